/*
 * Creates an exam subject type with a given title through a hospitalExamSubjectTypeAdd GET and
 * returns the new type's id. The token and title are fixed in the constructor, and GetRes runs a
 * new HttpTask that builds the query in the background. onPostExecute reads data.id on the UI
 * thread and calls success with it, or fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalExamSubjectTypeAddRunnable {

    private String token;
    private String examSubjectTypeTitle;
    /**
     * Set through setListener and read without a check in onPostExecute.
     */
    OnListener onListener;

    public void GetRes() {
        //开启异步任务
        new HttpTask().execute();
    }

    /**
     * The title is URL-encoded before it goes into the query string.
     */
    public HospitalExamSubjectTypeAddRunnable(String token, String examSubjectTypeTitle) {
        this.token = token;
        this.examSubjectTypeTitle = examSubjectTypeTitle;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String id);

        void fail();
    }

    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only the title goes through Uri.encode; the token is appended as given. A title such
            // as "A B" becomes "A%20B".
            return OkHttpClientRequest.get().GetRequest("hospitalExamSubjectTypeAdd?token=" + token + "&examSubjectTypeTitle=" + Uri.encode(examSubjectTypeTitle));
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
                jsonObject.getString("msg");
                // Code "2000" also requires data.id, and without it the JSONException path calls
                // fail. fail carries no reason, so callers cannot tell a server rejection from a
                // parse error.
                if ("2000".equals(code)) {
                    String id = jsonObject.getJSONObject("data").getString("id");
                    onListener.success(id);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
