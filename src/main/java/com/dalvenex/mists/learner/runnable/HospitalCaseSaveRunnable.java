/*
 * Submits a caller-built form to hospitalCaseSave and tells the listener whether the server
 * accepted it. getRes starts a new HttpTask each time, which posts the stored FormBody off the UI
 * thread. onPostExecute then reads code and msg and calls success with no data, or fail with a
 * message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCaseSaveRunnable {

    private OnListener onListener;
    private FormBody formBody;

    public HospitalCaseSaveRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getRes() {
        //开启异步任务
        new HttpTask().execute();
    }

    public interface OnListener {
        /**
         * Success carries no payload; the server's msg is read but passed on only for failures.
         */
        void success();

        void fail(String msg);
    }


    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("hospitalCaseSave", formBody);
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
                // Both code and msg must be present before this branch is reached, since getString
                // throws for a missing key. That ends in fail with the exception message, even for
                // a reply whose code is "2000".
                if ("2000".equals(code)) {
                    onListener.success();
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
