package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

/**
 * Counts one view of a courseware when its detail page opens. The answer is not read.
 */
public class PushViewNumRunnable {

    private String coursewareId;

    public PushViewNumRunnable(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("pushViewNum?coursewareId=" + coursewareId);
        }
    }
}
