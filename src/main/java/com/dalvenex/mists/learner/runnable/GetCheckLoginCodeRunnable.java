/*
 * Sends a token and a login code to checkLoginCode on a background thread and passes the raw
 * response string, unparsed, to the listener on the main thread. Call setGetCheckLoginCodeListener
 * before GetRes, because onPostExecute uses the listener without a null check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

public class GetCheckLoginCodeRunnable {
    private OnListener onListener;
    private String token;
    private String code;

    public GetCheckLoginCodeRunnable(String token,String code){
        this.token=token;
        this.code=code;
    }

    public void setGetCheckLoginCodeListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        new HttpTask().execute();
    }


    public interface OnListener {
        void success(String res);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String url="checkLoginCode?token="+token+"&code="+code;
            String res = OkHttpClientRequest.get().GetRequest(url);

            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // There is no failure callback: whatever GetRequest returned is forwarded unchanged,
            // so the listener must judge success itself.
            onListener.success(res);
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
