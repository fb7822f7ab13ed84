/*
 * Sends the form given to the constructor to the saveGuideAppointment endpoint and reports the
 * server's verdict to a listener. setListener has to be called before getRes, because
 * onPostExecute calls the listener without a null check. The request runs in doInBackground
 * through the shared OkHttpClientRequest, and the JSON reply is read on the main thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveGuideAppointmentRunnable {
    private OnListener onListener;
    private FormBody formBody;
    public SaveGuideAppointmentRunnable(FormBody formBody) {
        this.formBody = formBody;
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }
    public void getRes() {
        // Starts a new task each time, because an AsyncTask instance cannot be executed twice.
        new HttpTask().execute();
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
            String url = "saveGuideAppointment";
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
                // Success is decided by the text "2000" alone. Either callback gets the reply's
                // msg, not its data.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                }
                else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A non-JSON reply, or one without code or msg, is reported through fail with the
                // parser's message.
                onListener.fail(e.getMessage());
            }

        }
        @Override
        protected void onCancelled() {
        }
    }
}
