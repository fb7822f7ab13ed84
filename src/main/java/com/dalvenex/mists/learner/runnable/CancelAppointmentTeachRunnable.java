/*
 * Cancels a teaching appointment by item id and passes the server's message to a listener. GetRes
 * runs a GET to cancelAppointmentTeach that carries only the token and appointmentItemId.
 * onPostExecute runs on the UI thread and calls success when code is "2000" and fail otherwise. A
 * JSON parse error also ends in fail, with the exception text. setCancelAppointmentTeachListener
 * must be called before the reply is handled, because the listener is used without a null check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAppointmentTeachRunnable {
    String token;
    String type;
    String appointmentItemId;

    public CancelAppointmentTeachRunnable(String token, String appointmentItemId) {
        this.token = token;
        this.appointmentItemId = appointmentItemId;
    }

    /**
     * Each call builds a new HttpTask, because an AsyncTask instance runs only once.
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

            return OkHttpClientRequest.get().GetRequest("cancelAppointmentTeach?token=" + token +"&appointmentItemId="+ appointmentItemId);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)){

                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // e.getMessage() carries the parser's text, so the listener gets the same fail
                // path for malformed replies as for rejected ones.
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
    /**
     * 取消预约监听器
     */
    OnListener onListener;

    public interface OnListener{
        void success(String msg);
        void fail(String msg);
    }
    public void setCancelAppointmentTeachListener(OnListener onListener){
        this.onListener = onListener;
    }
}
