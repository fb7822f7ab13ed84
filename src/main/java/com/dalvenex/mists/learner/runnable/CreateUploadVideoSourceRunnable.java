/*
 * Asks the createUploadVideo endpoint for upload details and hands the four returned fields to
 * OnListener. The request sends the constructor's token and a fixed type=4. GetRes runs the GET on
 * a background AsyncTask, and onPostExecute parses the JSON on the main thread. Code 2000 gives
 * success with UploadAddress, VideoId, RequestId and UploadAuth from data. Any other code gives
 * fail with the server's msg, and unreadable JSON gives fail with the exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUploadVideoSourceRunnable {
    OnListener onListener;
    String token;
    public CreateUploadVideoSourceRunnable(String s) {
        this.token = s;
    }

    /**
     * Each call creates a new task, since an AsyncTask runs only once. The listener must be set
     * first because it is called without a null check.
     */
    public void GetRes(){
        HttpTask task = new HttpTask();
        task.execute();
    }

    public void setCreateUploadVideoListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void fail(String error);
        void success(String UploadAddress, String VideoId,String RequestId,String UploadAuth );
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("createUploadVideo?token="+ token+"&type=4");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read before the code check, so a reply without it throws, and the
                // listener gets fail even on code 2000.
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    String UploadAddress = jsonObject2.getString("UploadAddress");
                    String VideoId = jsonObject2.getString("VideoId");
                    String RequestId = jsonObject2.getString("RequestId");
                    // All four data keys must be present. One missing key throws, so no partial
                    // success is delivered.
                    String UploadAuth = jsonObject2.getString("UploadAuth");
                    onListener.success(UploadAddress,VideoId,RequestId,UploadAuth);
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
