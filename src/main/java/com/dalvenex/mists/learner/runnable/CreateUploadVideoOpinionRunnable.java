/*
 * Asks the server to create a video upload slot tied to an opinion and hands the returned upload
 * credentials to a listener. GetRes runs a GET to createUploadVideo with the token, the opinion id
 * and a fixed type of 1 on an AsyncTask background thread. On the UI thread, onPostExecute reads
 * "code". For "2000" it pulls four strings from the "data" object and passes them to success.
 * Other codes pass "msg" to fail. setCreateUploadVideoListener must be called before the reply is
 * handled.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUploadVideoOpinionRunnable {
    String token;
    String opinionId;


    public CreateUploadVideoOpinionRunnable(String token, String opinionId) {
        this.token = token;
        this.opinionId = opinionId;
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

            return OkHttpClientRequest.get().GetRequest("createUploadVideo?token=" + token +"&opinionId="+ opinionId +"&type="+ 1);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)){
                    // All four keys are required. If "data" or any key is absent, getJSONObject or
                    // getString throws and the catch reports fail with the exception text, so
                    // success never receives a partial set.
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String uploadAddress = dataJson.getString("UploadAddress");
                    String videoId = dataJson.getString("VideoId");
                    String requestId = dataJson.getString("RequestId");
                    String uploadAuth = dataJson.getString("UploadAuth");

                    onListener.success(uploadAddress, videoId, requestId, uploadAuth);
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
    /** 创建视频上传器*/
    OnListener onListener;

    public interface OnListener{
        void success(String uploadAddress, String videoId, String requestId, String uploadAuth);
        void fail(String msg);
    }
    public void setCreateUploadVideoListener(OnListener onListener){
        this.onListener = onListener;
    }
}
