/*
 * Sends a pushMessageBack GET request carrying the token, id and type given to the constructor,
 * then notifies the listener when the call returns. The response body is never read, so success()
 * marks completion of the request rather than an accepted report. setListener must come before
 * GetRes, because onPostExecute calls the listener on every completion.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

public class GetpushMessageBackRunnable {

    String token;
    String id;
    String type;
    OnListener onListener;
    public GetpushMessageBackRunnable(String token,String id,String type)
    {
        this.token=token;
        this.id=id;
        this.type=type;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success();

    }
    /**
     * Each call builds a new HttpTask, since one AsyncTask instance can execute only once;
     * repeated calls send repeated requests.
     */
    public void GetRes()
    {
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
                return OkHttpClientRequest
                        .get()
                        .GetRequest("pushMessageBack?token="+token+"&id="+id+"&type="+type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            onListener.success();
        }

        @Override
        protected void onCancelled() {

        }
    }
}
