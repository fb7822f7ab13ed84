/*
 * Sends a form to the saveAppointmentOrder endpoint on a background thread and reports the
 * server's answer to a listener. The caller passes the listener and the form together to
 * setListener, then calls getRes, which starts a new HttpTask. The task posts the form through the
 * shared OkHttpClientRequest, then parses the JSON reply on the main thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAppointmentOrderRunnable {
    OnListener onListener;
    FormBody formBody;
    public SaveAppointmentOrderRunnable() {
    }
    public void getRes() {
        // Each call builds a new task because one AsyncTask instance can be executed only once.
        new HttpTask().execute();
    }
    /**
     * Must be called before getRes, because doInBackground reads formBody and onPostExecute calls
     * onListener without checking for null.
     */
    public void setListener(OnListener onListener, FormBody formBody) {
        this.onListener = onListener;
        this.formBody = formBody;
    }
    public interface OnListener{
        void fail(String msg);
        void success(String data);
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            String url = "saveAppointmentOrder";
            return OkHttpClientRequest.get().SentRequest(url, formBody);
        }
        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only the text "2000" counts as success, and success gets the reply's msg rather
                // than a data payload.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                }
                else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON, or that lacks code or msg, ends up here, and fail gets
                // the parser's message.
                onListener.fail(e.getMessage());
            }

        }
        @Override
        protected void onCancelled() {
        }
    }

}
