/*
 * Uploads an image and reports the img and imgurl values from the server's reply. The constructor
 * keeps the token and the image argument. GetRes starts a new HttpTask, which calls uploadfile on
 * a worker thread with the upImg endpoint and the hospitalExamSubject tag. onPostExecute then
 * reads the JSON reply on the UI thread. The listener must be set before the reply arrives.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class UpImgRunnable {
    String token, img;
    OnListener onListener;

    public UpImgRunnable(String token, String img) {
        this.token = token;
        this.img = img;
    }

    public void GetRes() {

        new HttpTask().execute();
    }

    public void setListener(OnListener listener) {
        onListener = listener;
    }

    public interface OnListener {
        void success(String img, String imgUrl);


        void fail(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().uploadfile("upImg", token, img,"hospitalExamSubject");
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // On code "2000", the data object must hold string fields img and imgurl, which
                // reach success in that order. Any other code passes the server's msg to fail. A
                // JSON error passes the exception message to fail instead.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    onListener.success(data.getString("img"), data.getString("imgurl"));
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
    }

}
