/*
 * Fetches trainer comment info for one token and apply order id with a trainerCommentInfo GET on
 * an AsyncTask worker thread, then passes the raw, unparsed response text to the ResultListener on
 * the main thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class GetTrainerCommentInfoRunnable {
    private ResultListener resultListener;

    private String token;
    private String applyOrderId;


    public GetTrainerCommentInfoRunnable(String token, String applyOrderId) {
        this.token = token;
        this.applyOrderId = applyOrderId;
    }

    public void setListener(ResultListener listener) {
        resultListener = listener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String url = "trainerCommentInfo";
            url += "?token=" + token;
            url += "&applyOrderId=" + applyOrderId;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * A failed request reaches the listener as an empty string, so callers must handle both
         * JSON and "". setListener must run before getRes.
         */
        @Override
        protected void onPostExecute(String s) {
            resultListener.success(s);
        }

        @Override
        protected void onCancelled() {

        }
    }

    public interface ResultListener {
        void success(String result);
    }
}
