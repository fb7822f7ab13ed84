/*
 * Fetches a token from the createToken endpoint on a background AsyncTask and passes it to
 * OnListener. onPostExecute parses the JSON reply on the main thread. It calls success with
 * data.token when code is 2000. It calls fail for any other code or when the JSON cannot be read.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTokenRunnable {
    /**
     * This is set by setListener and must be in place before the reply is parsed, because
     * onPostExecute calls it with no null check.
     */
    OnListener onListener;

    /**
     * A new HttpTask is built for each call because an AsyncTask instance can execute only once.
     */
    public void GetRes(){
        HttpTask task = new HttpTask();
        task.execute();
    }

    public void setListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void fail();
        void success(String token);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("createToken?");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is unused but still read, so a reply without a msg key throws and ends in
                // fail even when code is 2000.
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {

                    JSONObject data = jsonObject.getJSONObject("data");
                    String token = data.getString("token");
                    onListener.success(token);
                }  else {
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
