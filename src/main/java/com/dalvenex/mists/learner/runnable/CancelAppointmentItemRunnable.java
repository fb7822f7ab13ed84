/*
 * Sends a cancel request for one appointment item and reports the server's verdict to a listener
 * set by the caller. The caller builds the object with token, type and item id, sets the listener
 * through setCancelAppointmentListener, then calls GetRes, which runs the GET on an AsyncTask's
 * background thread. onPostExecute parses the reply on the UI thread. Code "2000" maps to success,
 * and anything else, including unparsable JSON, maps to fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAppointmentItemRunnable {
    String token;
    String type;
    String appointmentItemId;

    public CancelAppointmentItemRunnable(String token, String type, String appointmentItemId) {
        this.token = token;
        this.type = type;
        this.appointmentItemId = appointmentItemId;
    }

    /**
     * Starts a fresh HttpTask on each call, because one AsyncTask instance can execute only once.
     * Repeated calls therefore send repeated requests.
     */
    public void GetRes() {
        new HttpTask().execute();
    }
    /**
     * 开启子线程请求网络
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            //进行网络请求，并返回数据

            return OkHttpClientRequest.get().GetRequest("cancelAppointment?token=" + token +"&type="+ type +"&appointmentItemId="+ appointmentItemId);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                // A missing "code" or "msg" key throws JSONException, and the catch below turns it
                // into fail with the exception message.
                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)){

                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }

    } //- class HttpTask
    /** 取消预约监听器*/
    OnListener onListener;

    public interface OnListener{
        void success(String msg);
        void fail(String msg);
    }
    public void setCancelAppointmentListener(OnListener onListener){
        this.onListener = onListener;
    }
}
