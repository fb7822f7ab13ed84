/*
 * Posts a caller-built form to hospitalCourseVideosCommentSave on an AsyncTask worker thread, then
 * hands the raw response text to OnListener on the main thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class SaveEvaluationPaperRunnable {

    private OnListener onListener;
    /**
     * Sent as given; calling GetRes again posts the same form once more.
     */
    private FormBody formBody;

    public SaveEvaluationPaperRunnable(FormBody formBody) {
        this.formBody=formBody;
    }

    public void setListener(OnListener listener) {
        onListener = listener;
    }

    /**
     * setListener must be called first. onPostExecute passes the raw response, or an
     * empty string when the POST fails.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Relative path; OkHttpClientRequest prefixes it with HttpConfig.HTTPURL.
            String url = "hospitalCourseVideosCommentSave";
            return OkHttpClientRequest.get().SentRequest(url, formBody);
        }

        @Override
        protected void onPostExecute(String s) {
            onListener.success(s);
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    public interface OnListener {
        void success(String json);
    }
}
