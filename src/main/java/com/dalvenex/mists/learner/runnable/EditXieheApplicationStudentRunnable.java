/*
 * Updates a student application's video and roll status on the server and reports the result
 * message to a listener. GetRes, documented above it, starts an AsyncTask that sends a GET to
 * editXieheApplicationStudent with the token, both statuses and the record id. onPostExecute runs
 * on the UI thread. It maps code "2000" to success, and any other code, or a reply that fails to
 * parse, to fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EditXieheApplicationStudentRunnable {

    String id;
    String token;
    String videoStatus;
    String rollStatus;

    /**
     * The constructor takes token first and then id, while the query puts id last. Callers must
     * pass arguments in the constructor's order.
     */
    public EditXieheApplicationStudentRunnable(String token, String id, String videoStatus, String rollStatus) {
        this.id = id;
        this.token = token;
        this.videoStatus = videoStatus;
        this.rollStatus = rollStatus;
    }

    /**
     * New task per call, because an AsyncTask cannot be executed twice. The listener, set through
     * setListener, must be in place first.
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

            return OkHttpClientRequest.get().GetRequest("editXieheApplicationStudent?token=" + token + "&videoStatus=" + videoStatus +"&rollStatus="+ rollStatus + "&id="+ id);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                // msg is read before this check, so a reply missing "msg" reaches the catch even
                // with code 2000.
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

    private OnListener onListener;

    public interface OnListener {
        void success(String msg);

        void fail(String msg);
    }

    public void setListener(OnListener onListener){
        this.onListener = onListener;
    }
}
