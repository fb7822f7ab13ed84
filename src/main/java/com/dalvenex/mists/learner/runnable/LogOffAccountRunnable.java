/*
 * Posts a caller-built form to the logOffAccount endpoint through OkHttpClientRequest.SentRequest
 * and passes the raw response string to the listener without parsing it. Get starts a new
 * AsyncTask each time. setLogOffAccountListener must come first, because onPostExecute calls the
 * listener whatever the result.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class LogOffAccountRunnable {
    private OnListener onListener;
    /**
     * Held as given and sent on every Get call, so repeated calls post the same fields.
     */
    private FormBody formBody;

    public LogOffAccountRunnable(FormBody formBody) {
        this.formBody = formBody;
    }
    public void setLogOffAccountListener(OnListener onListener) {
        this.onListener = onListener;
    }
    public interface OnListener {
        void success(String result);
    }

    public void  Get()
    {
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().SentRequest("logOffAccount",formBody);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            onListener.success(result);
        }

        @Override
        protected void onCancelled() {

        }
    }
}
