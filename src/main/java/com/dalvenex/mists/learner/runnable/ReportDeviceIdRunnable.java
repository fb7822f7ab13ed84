/*
 * Reports this device's id and device token to the server under the given user token, with all
 * three sent as query parameters of a reportDeviceId GET. The raw response string goes to the
 * listener unparsed, so judging success is left to the caller. setReportDeviceIdListener must be
 * called before GetRes, because onPostExecute invokes the listener on every completion.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

public class ReportDeviceIdRunnable {
    private String token;
    private String DeviceId;
    private String DeviceToken;
    private OnListener onListener;
    public ReportDeviceIdRunnable(String token,String DeviceId,String DeviceToken)
    {
        this.token=token;
        this.DeviceId=DeviceId;
        this.DeviceToken=DeviceToken;
    }

    public void setReportDeviceIdListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String result);
    }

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
                return OkHttpClientRequest.get().GetRequest("reportDeviceId?token="+token+"&DeviceId="+DeviceId+"&DeviceToken="+DeviceToken);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the listener may update views directly.
            onListener.success(result);
        }

        @Override
        protected void onCancelled() {

        }
    }

}
