/*
 * Sends a cancel request for an appointment slot identified by time title, item id and item type,
 * and reports the outcome to a listener. GetRes starts an AsyncTask whose background step issues a
 * GET to cancelAppointment with all five constructor values in the query. Its onPostExecute reads
 * the JSON reply on the UI thread. The listener must be set with setCancelAppointmentListener
 * before the reply arrives, since onPostExecute calls it without a null check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAppointmentRunnable {

    String token;
    String type;
    String timeTitle;
    int itemId;
    int itemType;

    public CancelAppointmentRunnable(String token, String type, String timeTitle, int itemId, int itemType) {
        this.token = token;
        this.type = type;
        this.timeTitle = timeTitle;
        this.itemId = itemId;
        this.itemType = itemType;
    }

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

            String res = OkHttpClientRequest.get().GetRequest("cancelAppointment?token=" + token +"&type="+ type +"&timeTitle="+ timeTitle
                + "&itemId="+ itemId + "&itemType="+ itemType);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                // Only the exact string "2000" counts as success. "msg" is read first, so a reply
                // lacking it goes to the catch even when the code is 2000.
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
    /**
     * 取消预约监听器
     */
    OnListener onListener;

    public interface OnListener{
        void success(String msg);
        void fail(String msg);
    }
    public void setCancelAppointmentListener(OnListener onListener){
        this.onListener = onListener;
    }
}
