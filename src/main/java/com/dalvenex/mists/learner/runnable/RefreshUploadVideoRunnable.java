/*
 * Requests fresh upload credentials for an existing video id and hands the upload address, video
 * id, request id and upload auth to the listener. GetRes sends the GET off the UI thread;
 * onPostExecute parses data and calls success on code "2000", otherwise fail with the server msg.
 * A missing field or malformed reply goes to fail with the JSONException message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshUploadVideoRunnable {

    String token;
    String videoId;
    OnListener onListener;
    public RefreshUploadVideoRunnable(String token,String videoId,String title)
    {
        this.token=token;
        this.videoId=videoId;
    }
    public void GetRes()
    {
        new HttpTask().execute();
    }
    /**
     * Must be called before GetRes, since onPostExecute calls the listener on every path.
     */
    public void setCreateUploadVideoListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String UploadAddress,String videoId,String requestId, String UploadAuth);
        void fail(String errorMsg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
                return OkHttpClientRequest
                        .get()
                        .GetRequest("refreshUploadVideo?token="+token+"&videoId="+videoId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonobject = new JSONObject(result);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject dataObject = jsonobject.getJSONObject("data");
                    // Keys are read with the capitalised spelling shown; getString throws on a
                    // case mismatch, which sends the reply to fail.
                    String UploadAddress = dataObject.getString("UploadAddress");
                    // The id passed on is the one the server returns in VideoId, not the videoId
                    // field sent in the request.
                    String VideoId = dataObject.getString("VideoId");
                    String RequestId = dataObject.getString("RequestId");
                    String UploadAuth = dataObject.getString("UploadAuth");
                    onListener.success(UploadAddress,VideoId,RequestId,UploadAuth);
                }
                else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
