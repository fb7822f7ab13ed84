/*
 * Cancels an appointment time slot and reports only success or failure, with no message, to a
 * listener. GetRes starts an AsyncTask that sends a GET to cancelAppointment with token, type,
 * time title and item id, all of them strings here. When the reply arrives on the UI thread,
 * onPostExecute parses the JSON and may show "msg" as a long toast. It then calls success for code
 * "2000" and fail for any other code or any parse failure. setCancelAppointmentTimeListener must
 * be called first, because the listener is used without a null check.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAppointmentTimeRunnable {

    private String token;
    private String type;
    private String timeTitle;
    private String itemId;
    private Context context;

    public CancelAppointmentTimeRunnable(String token, String type, String timeTitle, String itemId) {
        this.token = token;
        this.type = type;
        this.timeTitle = timeTitle;
        this.itemId = itemId;
    }

    /**
     * A new task is built per call, since an AsyncTask instance can execute only once.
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

            return OkHttpClientRequest.get().GetRequest("cancelAppointment?token=" + token +"&type="+ type +"&timeTitle="+ timeTitle + "&itemId="+ itemId + "");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // "msg" is read before the branch, so a reply without it skips both the toast and
                // the code check and lands in the catch's fail.
                String msg = jsonObject.getString("msg");
                // context is never assigned, so only toast when one is available
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }

                if ("2000".equals(code)){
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
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }

    } //- class HttpTask
    /**
     * 取消预约监听器
     */
    private OnListener onListener;

    public interface OnListener{
        void success();
        void fail();
    }
    public void setCancelAppointmentTimeListener(OnListener onListener){
        this.onListener = onListener;
    }
}
