/*
 * Submits a caller-built form to the saveAppointmentItem endpoint via SentRequest and returns the
 * raw response text to the listener. getRes starts a fresh AsyncTask each time, posting the same
 * FormBody held since construction. The response is not parsed here, and setListener must be
 * called before getRes because onPostExecute calls the listener unconditionally.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class SaveAppointmentItemRunnable {

    private FormBody formBody;
    private OnListener onListener;

    public SaveAppointmentItemRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }
    public interface OnListener {
        void success(String result);
    }

    public void getRes()
    {
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().SentRequest("saveAppointmentItem",formBody);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Delivered on the UI thread, whatever string SentRequest returned.
            onListener.success(result);
        }

        @Override
        protected void onCancelled() {

        }
    }
}
