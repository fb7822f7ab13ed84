/*
 * Posts a caller-built form to hospitalExamSaveCheck and reports which of two accepted codes the
 * server returned. getRes starts a new HttpTask per call, whose background step posts the stored
 * FormBody. onPostExecute then sorts the reply into success with a code and text, or fail with a
 * message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalExamSaveCheckRunnable {

    private OnListener onListener;
    private FormBody formBody;

    public HospitalExamSaveCheckRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    public interface OnListener {
        /**
         * The code is either "2000" or "7001". The second argument is empty for "2000" and an exam
         * subject title for "7001".
         */
        void success(String code, String msg);

        void fail(String msg);
    }

    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("hospitalExamSaveCheck", formBody);
        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    onListener.success(code, "");
                } else if("7001".equals(code)){
                    // Code "7001" is delivered through success, not fail, with
                    // data.examSubjectTitle as the text. If data or that key is missing, the
                    // JSONException path reports fail with the exception message instead.
                    onListener.success(code, jsonObject.getJSONObject("data").getString("examSubjectTitle"));
                }else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
