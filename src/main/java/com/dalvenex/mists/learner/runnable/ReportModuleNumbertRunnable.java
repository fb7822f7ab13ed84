/*
 * Sends a module number for an appointment item to the reportModuleNumber endpoint and reports the
 * outcome through a two-method listener. GetRes runs the GET in the background; onPostExecute
 * reads code and msg and calls success(msg) for "2000" or fail(msg) otherwise. A reply that is not
 * JSON or lacks code or msg ends in fail with the exception message, so each completion reaches
 * one callback.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportModuleNumbertRunnable {

    String token;
    String appointmentItemId;
    /**
     * Kept as a String and sent as given; no range check is done here.
     */
    String moduleNumber;
    OnListener onListener;
    public ReportModuleNumbertRunnable(String token,String appointmentItemId,String moduleNumber)
    {
        this.token=token;
        this.appointmentItemId=appointmentItemId;
        this.moduleNumber=moduleNumber;
    }
    public void GetRes()
    {
        new HttpTask().execute();
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String msg);
        void fail(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
                return OkHttpClientRequest
                        .get()
                        .GetRequest("reportModuleNumber?token="+token+"&appointmentItemId="+appointmentItemId+"&moduleNumber="+moduleNumber);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonobject = new JSONObject(result);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                // Only code and msg decide the outcome; a data field, if present, is not read.
                if ("2000".equals(code)) {

                    onListener.success(msg);
                }
                else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
