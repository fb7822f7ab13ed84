/*
 * Sends a hospitalCaseDeal GET with a token, an id and a type, and reports the server's msg back
 * through OnListener. The constructor fixes the three query values. setListener must come before
 * GetRes finishes. Each GetRes starts a new HttpTask, which requests off the UI thread and
 * interprets the reply in onPostExecute.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCaseDealRunnable {

    String token;
    String id;
    String type;
    OnListener onListener;


    public HospitalCaseDealRunnable(String token, String id, String type) {
        this.token = token;
        this.id = id;
        this.type = type;
    }

    public void GetRes() {
        //开启异步任务
        new HttpTask().execute();
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String msg);

        void fail(String msg);
    }

    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // The three values are joined into the query string as given; for example, token t, id
            // 5 and type 1 give hospitalCaseDeal?token=t&id=5&type=1.
            return OkHttpClientRequest.get().GetRequest("hospitalCaseDeal?token=" + token + "&id=" + id + "&type=" + type);
        }

        protected void onProgressUpdate(Integer... values) {
        }

        // 执行后 ，后台处理完成后，onPostExecute()方法将被UI线程调用，后台的计算结果将通过该方法传递到UI线程.
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Both branches pass the server's msg. A JSON error passes the exception message
                // instead, so fail can receive text that did not come from the server.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        // 将要执行时
        protected void onPreExecute() {
            // UI Thread
        }

        // 已取消执行时，当异步任务被取消的时候，该方法被UI线程调用，表示异步任务已经被取消
        @Override
        protected void onCancelled() {
        }
    }
}
