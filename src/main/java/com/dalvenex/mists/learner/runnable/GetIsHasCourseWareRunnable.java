/*
 * Asks the server whether one hospital case has courseware and hands the reply's isHasCourseWare
 * value to a listener as a string. The constructor stores the token, id and case type. GetRes
 * starts an AsyncTask that sends the GET in doInBackground and parses the JSON on the main thread
 * in onPostExecute. setListener must be called first, since the listener is used without a null
 * check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查询病例是否有课件
 */

public class GetIsHasCourseWareRunnable {
    private String token;
    private String id;
    private String hospitalCaseType;
    private OnListener onListener;

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String info);
    }

    public GetIsHasCourseWareRunnable(String token, String id, String hospitalCaseType) {
        this.token = token;
        this.id = id;
        this.hospitalCaseType = hospitalCaseType;
    }

    /**
     * Builds a fresh task on each call, because an AsyncTask instance executes only once; two
     * calls send two requests.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            //第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 这个方法中处理异步任务
            String value = OkHttpClientRequest.get()
                    .GetRequest("hospitalCaseInfo?token=" + token
                            + "&type=0&id=" + id + "&hospitalCaseType=" + hospitalCaseType);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                // getString on code and msg sends a reply missing either key straight to the catch
                // block.
                String code = object.getString("code");
                String msg = object.getString("msg");
                // Any code other than "2000" returns without calling the listener.
                if("2000".equals(code)){
                    JSONObject object1 = object.getJSONObject("data");
                    String isHasCourseWare = object1.getString("isHasCourseWare");
                    onListener.success(isHasCourseWare);
                }
            } catch (JSONException e) {
                // A parse failure is reported to the listener as an empty string.
                onListener.success("");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // 更新进度
        }

        @Override
        protected void onCancelled() {
        }
    }
}
