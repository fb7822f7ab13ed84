/*
 * Submits a case study report, identified by userCaseReportId together with a submit type, to the
 * SavehospitalCaseStudyReport endpoint. The outcome is reported through a no-argument success or
 * fail callback. GetRes starts a new HttpTask: doInBackground performs the GET on a worker thread.
 * onPostExecute then runs on the UI thread and maps the JSON code to one of the two callbacks.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class SavehospitalCaseStudyReportRunnable {
    String userCaseReportId, hospitalCaseSubmitType;
    OnListener onListener;

    /**
     * Call setListener before this, because onPostExecute calls the listener without a null
     * check.
     */
    public void GetRes() {

        new HttpTask().execute();
    }

    public SavehospitalCaseStudyReportRunnable(String userCaseReportId, String hospitalCaseSubmitType) {
        this.userCaseReportId = userCaseReportId;
        this.hospitalCaseSubmitType = hospitalCaseSubmitType;
    }

    public void setListener(OnListener listener) {
        onListener = listener;
    }

    public interface OnListener {
        void success();


        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Neither value is URL-encoded before concatenation, so both are placed into the query
            // string exactly as given.
            String content = OkHttpClientRequest.get().GetRequest("SavehospitalCaseStudyReport?userCaseReportId=" + userCaseReportId +
                    "&hospitalCaseSubmitType=" + hospitalCaseSubmitType);
            return content;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only the exact string "2000" counts as success, and any other code calls fail. A
                // reply the JSON parser rejects, or one missing code or msg, also ends in fail
                // through the catch. So every parsed or rejected reply leads to a single callback.
                if ("2000".equals(code)) {
                    onListener.success();
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
