/*
 * Requests temporary credentials from the getAssumeRole endpoint and hands AccessKeyId,
 * AccessKeySecret and SecurityToken to OnListener. No token or other parameter is sent. GetRes
 * runs the GET on a background AsyncTask, and onPostExecute parses the JSON on the main thread.
 * Code 2000 gives success with the three data fields, any other code gives fail(msg), and a parse
 * error gives fail with the exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAssumeRoleRunnable {
    OnListener onListener;

    public void GetRes(){
        HttpTask task = new HttpTask();
        task.execute();
    }

    /**
     * This must be called before the reply arrives, because onListener is used with no null check.
     */
    public void setAssumeRoleListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void fail(String error);
        void success(String AccessKeyId, String AccessKeySecret,String SecurityToken);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getAssumeRole?");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read on every path, so a reply without it throws and reaches fail even
                // when code is 2000.
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    String AccessKeyId = jsonObject2.getString("AccessKeyId");
                    String AccessKeySecret = jsonObject2.getString("AccessKeySecret");
                    // All three keys must exist in data. A missing one throws, so no partial
                    // success is sent.
                    String SecurityToken = jsonObject2.getString("SecurityToken");
                    onListener.success(AccessKeyId,AccessKeySecret,SecurityToken);
                }  else {
                    onListener.fail(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
