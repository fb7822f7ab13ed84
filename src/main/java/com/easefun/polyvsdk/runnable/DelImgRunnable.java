/*
 * Asks the server to delete one image of type surgery for a user token by sending a delImg GET
 * request from an AsyncTask worker thread when getRes is called.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class DelImgRunnable {

    private String token;
    private String img;

    public DelImgRunnable(String token, String img) {
        this.token = token;
        this.img = img;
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
            // Query order is token, a fixed type=surgery, then img; token abc and img 1.jpg give
            // delImg?token=abc&type=surgery&img=1.jpg, with values appended unencoded.
            String url = "delImg?token=" + token;
            url += "&type=surgery";
            url += "&img=" + img;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onCancelled() {

        }
    }

    public interface OnListener {
        void success(String bean);
    }
}
