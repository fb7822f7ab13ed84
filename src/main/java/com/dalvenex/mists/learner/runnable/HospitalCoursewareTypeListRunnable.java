/*
 * Retrieves the courseware type list for a token from hospitalCoursewareTypeList and returns it as
 * LabelOrderBean items. The token is fixed in the constructor, and GetRes runs a fresh HttpTask
 * whose background step performs the GET. Its onPostExecute, on the UI thread, maps data.list into
 * beans and calls success with the list, or fail on any other code or parse error.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCoursewareTypeListRunnable {

    String token;
    /**
     * Read by HttpTask on the UI thread when the reply arrives, so setListener has to be called
     * before then.
     */
    OnListener onListener;

    public void GetRes() {
        //开启异步任务
        new HttpTask().execute();
    }

    public HospitalCoursewareTypeListRunnable(String token) {
        this.token = token;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(List<LabelOrderBean> list);

        void fail();
    }

    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // The token is appended to the query as given.
            return OkHttpClientRequest.get().GetRequest("hospitalCoursewareTypeList?token=" + token);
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
                // An empty data.list still counts as success and yields an empty list.
                if ("2000".equals(code)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<LabelOrderBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        LabelOrderBean bean = new LabelOrderBean();
                        // The bean id is the hospitalCoursewareType value and the title is
                        // coursewareTypeTitle. An entry missing either key makes the whole call
                        // fail, so no partial list is delivered.
                        bean.setId(json.getString("hospitalCoursewareType"));
                        bean.setTitle(json.getString("coursewareTypeTitle"));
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
