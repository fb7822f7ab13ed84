/*
 * Requests a new token from the "createToken?" endpoint on a background thread and reports it
 * through OnListener once the reply is parsed on the main thread. The caller sets the listener,
 * then calls GetRes; the listener then gets either success with the token or fail.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class CreateTokenRunnable {
    OnListener onListener;

    /**
     * Builds a new HttpTask on every call, because one AsyncTask instance can only be executed
     * once.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    /**
     * The listener is used unchecked in onPostExecute, so set it before calling GetRes.
     */
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String token);
        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        // 可变长的输入参数，与AsyncTask.exucute()对应
        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("createToken?");
        }


        @Override
        protected void onPostExecute(String result) {
            // A body that is not JSON, or that lacks code, msg or data.token, ends in the catch,
            // which logs it and calls fail.
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" gives success; any other code, e.g. "4001", calls fail without
                // reading data.
                if ("2000".equals(code)) {//查询成功
                    JSONObject data = jsonObject.getJSONObject("data");
                    String token = data.getString("token");
                    onListener.success(token);
                } else {
                    onListener.fail();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
            }
        }


        @Override
        protected void onPreExecute() {
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
        }


        @Override
        protected void onCancelled() {
        }
    }
}
