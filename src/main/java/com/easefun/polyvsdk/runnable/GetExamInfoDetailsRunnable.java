package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

/**
 * Fetches the exam report (push type 3), with the analysis list of one appointment and hands the raw response to the listener.
 * GetPracticeInfoDetailsRunnable fetches the practice report the same way from another path.
 */
public class GetExamInfoDetailsRunnable {

    private OnListener onListener;
    private String path;
    private String appointmentId;
    private String token;

    public GetExamInfoDetailsRunnable(String appointmentId, String token) {
        this("appointmentExamInfo", appointmentId, token);
    }

    protected GetExamInfoDetailsRunnable(String path, String appointmentId, String token) {
        this.path = path;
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
            String url = path;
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
