/*
 * Sends a one-off GET to the reportTimeSave endpoint with the stored token. GetRes builds a fresh
 * HttpTask on each call, because an AsyncTask instance can be executed only once.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

public class ReportTimeSaveRunnable {

    String token;

    public ReportTimeSaveRunnable(String token) {
        this.token = token;
    }

    public void GetRes() {
        new HttpTask().execute();

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("reportTimeSave?token=" + token);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The response body is never parsed here; onPostExecute runs on the UI thread and
                // only writes a fixed log entry, whatever the server returned.
                Logs.logE("result", "result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
