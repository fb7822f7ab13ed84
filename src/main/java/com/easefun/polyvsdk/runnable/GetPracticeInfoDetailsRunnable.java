package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

/**
 * Fetches the practice report (push type 2) of one appointment and hands the raw response to the listener.
 */
public class GetPracticeInfoDetailsRunnable {

    private OnListener onListener;
    private String appointmentId;
    private String token;

    public GetPracticeInfoDetailsRunnable(String appointmentId, String token) {
        this.appointmentId = appointmentId;
        this.token = token;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getCheckDetails() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = "appointmentPracticeInfo";
            url += "?appointmentId=" + appointmentId;
            url += "&token=" + token;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onPostExecute(String s) {
            onListener.success(s);
        }
    }

    public interface OnListener {
        void success(String result);
    }
}
