/*
 * Sends a save request for a case study report in the background and reports success or failure
 * through OnListener. GetRes starts an AsyncTask; doInBackground builds a GET path from the three
 * constructor values. The response is parsed on the main thread: code "2000" means success, and
 * any other code or JSON error means failure.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SavehospitalCaseStudyReportRunnable {
    String token;
    String userCaseReportId;
    String hospitalCaseSubmitType;

    /**
     * setListener must be called before the task finishes, because onPostExecute calls the
     * listener without checking it.
     */
    public void GetRes() {
        new SavehospitalCaseStudyReportRunnable.HttpTask().execute();
    }

    public SavehospitalCaseStudyReportRunnable(String userCaseReportId, String hospitalCaseSubmitType, String token) {
        this.userCaseReportId = userCaseReportId;
        this.hospitalCaseSubmitType = hospitalCaseSubmitType;
        this.token=token;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            OkHttpClientRequest request = OkHttpClientRequest.get();
            // A relative path; each value is inserted exactly as given, so a null becomes the text
            // "null".
            String url = "SavehospitalCaseStudyReport?userCaseReportId="+userCaseReportId+ "&hospitalCaseSubmitType="+hospitalCaseSubmitType+
                    "&token="+token;
            return request.GetRequest(url);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                // getString throws when "code" or "msg" is absent, so such a response goes through
                // the catch to fail().
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Comparing the constant string first keeps a string code check; a numeric 2000 is
                // read by getString as "2000" and also matches.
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
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    public interface OnListener {
        void success();

        void fail();
    }


    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    OnListener onListener;
}
