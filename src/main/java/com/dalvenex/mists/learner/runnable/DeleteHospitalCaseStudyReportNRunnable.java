/*
 * Asks the deleteHospitalCaseStudyReport endpoint to delete one case report, identified by the
 * token and id passed to the constructor, on a background AsyncTask. The caller gets no result
 * back. The class keeps no listener, and onPostExecute only parses code and msg from the reply,
 * printing the stack trace if the JSON cannot be read.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteHospitalCaseStudyReportNRunnable {
    String token = "";
    String userCaseReportId;

    public DeleteHospitalCaseStudyReportNRunnable(String token, String s) {
        this.token = token;
        this.userCaseReportId = s;
    }

    public void GetRes() {
        // Each GetRes call builds a new task because an AsyncTask instance executes only once, so
        // repeated calls send repeated delete requests.
        DeleteHospitalCaseStudyReportNRunnable.HttpTask task = new DeleteHospitalCaseStudyReportNRunnable.HttpTask();
        task.execute();
    }

    public interface OnListener {
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            // The token and id are joined into the query as given.
            String url = "deleteHospitalCaseStudyReport?token=" + token + "&userCaseReportId=" + userCaseReportId;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                } else {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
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
