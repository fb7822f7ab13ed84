/*
 * Sends a background GET to reportHospitalcaseFileView with a case type, case id, token,
 * courseware id and file id, all fixed at construction. getRes starts a new HttpTask each time,
 * and doInBackground builds the query from the stored fields. onPostExecute does nothing with the
 * returned string.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class ReportHospitalcaseFileViewRunnable {
    private String hospitalcaseType;
    private String hospitalcaseId;
    private String token;
    private String hospitalCoursewareId;
    private String hospitalCoursewareFileId;
    private ResultListener resultListener;

    /**
     * token is the fourth argument and the file id the fifth, while the query lists token third,
     * so callers should follow this signature, not the URL order.
     */
    public ReportHospitalcaseFileViewRunnable(String hospitalcaseType, String hospitalcaseId, String hospitalCoursewareId, String token, String hospitalCoursewareFileId) {
        this.hospitalcaseType = hospitalcaseType;
        this.hospitalcaseId = hospitalcaseId;
        this.hospitalCoursewareId = hospitalCoursewareId;
        this.hospitalCoursewareFileId = hospitalCoursewareFileId;
        this.token = token;
    }

    public void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    public interface ResultListener {
        void success(String result);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Values are concatenated unchanged. A null field becomes the text "null", for example
            // "&hospitalCoursewareFileId=null".
            return OkHttpClientRequest.get().GetRequest("reportHospitalcaseFileView?hospitalCaseType=" + hospitalcaseType + "&hospitalCaseId=" + hospitalcaseId + "&token=" + token + "&hospitalCoursewareId=" + hospitalCoursewareId + "&hospitalCoursewareFileId=" + hospitalCoursewareFileId);
        }

        /**
         * The response string is dropped here, so no outcome reaches the caller.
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
