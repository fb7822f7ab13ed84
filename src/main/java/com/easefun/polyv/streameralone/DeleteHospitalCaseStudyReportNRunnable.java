/*
 * Sends a request that deletes one case study report, identified by the token and report id passed
 * to the constructor. GetRes runs the GET on a background thread; onPostExecute then parses the
 * reply on the main thread, reads code and msg, and prints the stack trace if the reply is not
 * valid JSON or lacks either key.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class DeleteHospitalCaseStudyReportNRunnable {
    String token;
    String userCaseReportId;
    OnListener onListener;

    /**
     * Both values are appended to the query as given, e.g. token "t" and id "9" give
     * "deleteHospitalCaseStudyReport?token=t&userCaseReportId=9".
     */
    public DeleteHospitalCaseStudyReportNRunnable(String token, String userCaseReportId) {
        this.token=token;
        this.userCaseReportId=userCaseReportId;
    }

    /**
     * A fresh task per call lets GetRes be called more than once.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    public interface OnListener {

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        // 可变长的输入参数，与AsyncTask.exucute()对应
        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("deleteHospitalCaseStudyReport?token="+ token+"&userCaseReportId="+ userCaseReportId);
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {//查询成功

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
