/*
 * Fetches the hospital exam type list from the hospitalExamTypeList endpoint on a background
 * thread and hands it back as ChooseUserBean items. A caller registers an OnListener with
 * setListener, then calls GetRes, which starts a fresh HttpTask. The task's doInBackground does
 * the GET, and its onPostExecute parses the reply on the UI thread and calls one of success or
 * fail. The request sends no query parameters.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GethospitalExamTypeListRunnable {

    /**
     * Shared with HttpTask, which reads it in onPostExecute with no null check, so it must be set
     * before the task finishes.
     */
    OnListener onListener;

    /**
     * A new HttpTask is built on each call because an AsyncTask instance can be executed only
     * once; calling again starts a second, independent request.
     */
    public void GetRes() {
        //开启异步任务
        new HttpTask().execute();
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<ChooseUserBean> list);

        void fail();
    }

    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("hospitalExamTypeList?");
        }

        protected void onProgressUpdate(Integer... values) {
        }

        // 执行后 ，后台处理完成后，onPostExecute()方法将被UI线程调用，后台的计算结果将通过该方法传递到UI线程.
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" counts as success. Any other code, a missing code or msg key,
                // or a list entry lacking id or hospitalExamTypeTitle goes to fail. For example,
                // {"code":"2000","msg":"","data":{"list":[]}} yields success with an empty list.
                if ("2000".equals(code)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    ArrayList<ChooseUserBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ChooseUserBean bean = new ChooseUserBean();
                        bean.setId(json.getString("id"));
                        // The exam type title is stored in the bean's hospitalCaseRoleTitle field,
                        // so readers of ChooseUserBean find it there.
                        bean.setHospitalCaseRoleTitle(json.getString("hospitalExamTypeTitle"));
                        list.add(bean);
                    }
                    onListener.success(list);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
            }

        }

        // 将要执行时
        protected void onPreExecute() {
            // UI Thread
        }

        // 已取消执行时，当异步任务被取消的时候，该方法被UI线程调用，表示异步任务已经被取消
        @Override
        protected void onCancelled() {
        }
    }
}
