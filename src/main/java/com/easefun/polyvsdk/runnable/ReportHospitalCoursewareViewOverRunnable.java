/*
 * Sends a background GET to reportHospitalCoursewareViewOver with an infoViewRecordId and token,
 * such as the id GetHospitalCaseCoursewareMenuListRunnable passes to success. The call is
 * fire-and-forget: getRes starts the task and onPostExecute drops the response.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class ReportHospitalCoursewareViewOverRunnable {
    private String token;
    private String infoViewRecordId;

    /**
     * The id comes first and the token second, the reverse of the field declarations.
     */
    public ReportHospitalCoursewareViewOverRunnable(String infoViewRecordId, String token) {
        this.infoViewRecordId = infoViewRecordId;
        this.token = token;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    public interface OnListener {
        void success(String result);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("reportHospitalCoursewareViewOver?infoViewRecordId=" + infoViewRecordId + "&token=" + token);
        }

        /**
         * The response is discarded here, so the caller never learns whether the report succeeded.
         */
        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }


    }
}
