/*
 * Posts a trainer comment form to saveTrainerComment on an AsyncTask worker thread. On the main
 * thread it reports success with the server's msg when the reply code is 2000, otherwise fail with
 * that msg, or with the JSON exception's message.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存陪训与评价接口
 */
public class SaveTrainerCommentRunnable {
    OnListener onListener;
    FormBody formBody;

    public void getRes() {
        new HttpTask().execute();
    }

    /**
     * Listener and form are set together, and this must come before getRes, since doInBackground
     * posts formBody and onPostExecute calls onListener.
     */
    public void setListener(OnListener onListener, FormBody formBody) {
        this.onListener = onListener;
        this.formBody = formBody;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String url = "saveTrainerComment";
            return OkHttpClientRequest.get().SentRequest(url, formBody);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                // An empty response from a failed POST makes this constructor throw, so network
                // errors reach fail with the exception's message rather than a server msg.
                JSONObject response = new JSONObject(s);
                String code = response.getString("code");
                // Both code and msg are required; on success the listener receives only msg, not
                // the full response.
                String msg = response.getString("msg");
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

        @Override
        protected void onCancelled() {

        }
    }

    public interface OnListener {
        void success(String result);

        void fail(String msg);
    }
}
