/*
 * Fetches the user info for a token and passes the integer reportStatus from the reply's data
 * object to a listener. GetUserInfo starts an AsyncTask: the GET runs in doInBackground, and
 * onPostExecute parses the JSON on the main thread. It then calls the listener set through
 * setGetUserInfoListener, which must be set beforehand.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查询用户是否已写报告
 */

public class GetUserInfoIndexRunnable {
    private String token;
    private OnListener onListener;

    public void setGetUserInfoListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(int isHasCourseWare);
    }

    public GetUserInfoIndexRunnable(String token) {
        this.token = token;
    }

    /**
     * Each call creates a new task, since an AsyncTask runs only once.
     */
    public void GetUserInfo() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            //第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 这个方法中处理异步任务
            String value = OkHttpClientRequest.get()
                    .GetRequest("getUserInfo?token=" + token);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject object = null;
            try {
                Logs.logE("result", "result");
                object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject object1 = object.getJSONObject("data");
                    // getInt takes a number or a numeric string; anything else throws into the
                    // catch.
                    int isHasCourseWare = object1.getInt("reportStatus");
                    onListener.success(isHasCourseWare);
                }
            } catch (JSONException e) {
                // As with a non-2000 code, a parse error ends with no callback at all.
                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // 更新进度
        }

        @Override
        protected void onCancelled() {
        }
    }
}
