/*
 * Posts a caller-built form to hospitalExamSave and returns the new exam's id and info list on
 * success. Each getRes runs a new HttpTask that sends the stored FormBody in the background.
 * onPostExecute then reads code and msg, and either pulls both values out of data or reports the
 * code and msg to fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalExamSaveRunnable {

    private OnListener onListener;
    private FormBody formBody;

    public HospitalExamSaveRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    public interface OnListener {
        /**
         * infoList arrives as a string, not a parsed array, so the caller must parse it itself.
         */
        void success(String hospitalExamId, String infoList);

        /**
         * The code is the server's code for rejected requests and an empty string when the reply
         * could not be parsed, which lets callers tell the two cases apart.
         */
        void fail(String code, String msg);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("hospitalExamSave", formBody);
        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // getString returns the infoList value as text even when it is a JSON array,
                    // so [1,2] arrives as "[1,2]". data is looked up twice, but both values come
                    // from the same object.
                    onListener.success(jsonObject.getJSONObject("data").getString("hospitalExamId"), jsonObject.getJSONObject("data").getString("infoList").toString());
                } else {
                    onListener.fail(code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail("",e.getMessage());
            }
        }

        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
