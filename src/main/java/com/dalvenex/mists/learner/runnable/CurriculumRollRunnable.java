/*
 * Posts a prepared form to curriculumRoll and reports the server's answer to a listener. Unlike
 * the GET-based runners beside it, the request body is the FormBody passed to the constructor, and
 * SentRequest sends it on an AsyncTask background thread. onPostExecute parses the reply on the UI
 * thread. Code "2000" calls success with "msg", any other code calls fail, and a JSON error calls
 * fail with the exception text.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumRollRunnable {

    /**
     * The same FormBody is sent on every GetRes call, so several calls resend identical data.
     */
    private FormBody formBody;
    public CurriculumRollRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    /** 确认入库监听器 */
    private OnListener onListener;

    public interface OnListener{
        void success(String msg);// 提交成功
        void fail(String msg);// 提交失败
    }
    public void setListener(OnListener onListener){
        this.onListener = onListener;
    }

    /**
     * Starts a new AsyncTask each time, as one instance executes only once.
     * setListener must be called before this.
     */
    public void GetRes(){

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
            return OkHttpClientRequest.get().SentRequest("curriculumRoll", formBody);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                // Only the string "2000" is accepted as success. A reply missing "code" or "msg"
                // has already thrown before this point.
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
}
