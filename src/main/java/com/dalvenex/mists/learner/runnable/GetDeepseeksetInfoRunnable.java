/*
 * Fetches three setting flags from getDeepseeksetInfo using the constructor's token. It stores
 * floatStatus, myStatus and voiceStatus in static fields of LearnerApplication, where other code
 * reads them. GetRes runs the GET on a background AsyncTask, and onPostExecute parses the reply on
 * the main thread. The listener receives floatStatus on code 2000, and fail for any other code or
 * a JSON error.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeepseeksetInfoRunnable {
    OnListener onListener;
    String token;
    public GetDeepseeksetInfoRunnable(String s) {
        this.token = s;
    }

    public void GetRes(){
        // A new task is made per call because an AsyncTask instance can execute only once.
        HttpTask task = new HttpTask();
        task.execute();
    }

    public void setListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void fail();
        void success(int i);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getDeepseeksetInfo?token="+token);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                    // success runs before the statics below are written, so a listener that reads
                    // LearnerApplication during success still sees the previous values.
                    onListener.success(jsonObject2.getInt("floatStatus"));

                    LearnerApplication.floatStatus = jsonObject2.getInt("floatStatus");
                    // If myStatus or voiceStatus is missing, the exception comes after success has
                    // already run. The listener then also gets fail, and only floatStatus has been
                    // updated.
                    LearnerApplication.myStatus = jsonObject2.getInt("myStatus");
                    LearnerApplication.voiceStatus = jsonObject2.getInt("voiceStatus");
                } else {
                    onListener.fail();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
