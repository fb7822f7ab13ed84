/*
 * Changes the release type of a curriculum record on the server and passes the server's message to
 * a listener. GetRes, documented above, sends a GET to editXieheCurriculum with token, id and
 * releaseType from an AsyncTask's background thread. onPostExecute reads the JSON reply on the UI
 * thread. Code "2000" leads to success, other codes lead to fail with "msg", and parse errors lead
 * to fail with the exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class EditXieheCurriculumRunnable {
    String token;
    String id;
    String releaseType;


    public EditXieheCurriculumRunnable(String token, String id, String releaseType) {
        this.token = token;
        this.id = id;
        this.releaseType = releaseType;
    }

    /**
     * New task per call, since an AsyncTask runs only once. The listener is set via
     * setListener and must be set before this call.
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

            return OkHttpClientRequest.get().GetRequest("editXieheCurriculum?token=" + token + "&id="+ id + "&releaseType="+ releaseType);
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
                // The listener is called here without a null check, as on the other paths, which
                // is why setListener must come before GetRes.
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
    OnListener onListener;

    public interface OnListener{
        void success(String msg);
        void fail(String msg);
    }
    public void setListener(OnListener onListener){
        this.onListener = onListener;
    }
}
