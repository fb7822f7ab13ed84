/*
 * Sends the form given to the constructor to the saveUploadVideo endpoint in the background and
 * reports the outcome to a listener. setListener must precede getRes, because onPostExecute calls
 * the listener without a check. The form goes through the shared OkHttpClientRequest, and the JSON
 * reply is read on the main thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveUploadVideoRunnable {
    private OnListener onListener;
    private FormBody formBody;
    public SaveUploadVideoRunnable(FormBody formBody) {
        this.formBody = formBody;
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }
    public void getRes() {
        // A fresh task is built per call, since an AsyncTask executes only once.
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
            String url = "saveUploadVideo";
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
                // The text "2000" means success and every other code means failure. Both callbacks
                // get msg.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                }
                else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // If the reply is not JSON, or lacks code or msg, fail gets the parser's message
                // instead.
                onListener.fail(e.getMessage());
            }

        }
        @Override
        protected void onCancelled() {
        }
    }

}
