/*
 * Loads every hospital case role and converts each entry into a ChooseUserBean with only id and
 * title, leaving the image unset. GetRes starts an AsyncTask: doInBackground sends a GET with no
 * parameters, and onPostExecute parses the JSON on the main thread. A 2000 reply gives success the
 * list, while other codes and parse errors call fail, so setListener must be called before the
 * task finishes.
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

/**
 * 描述：获取全部病例角色
 */

public class GethospitalCaseRoleListsRunnable {
    OnListener onListener;

    public void GetRes() {
        new HttpTask().execute();
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<ChooseUserBean> roleBeans);

        void fail();
    }

    /*异步任务*/
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            //第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 这个方法中处理异步任务
            return OkHttpClientRequest.get().GetRequest("hospitalCaseRoleLists");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                // msg is read only here; a reply without it goes to fail through the catch.
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONArray data = object.getJSONArray("data");
                    ArrayList<ChooseUserBean> userBeans = new ArrayList<>();
                    // An empty data array yields success with an empty list; an entry lacking id
                    // or title makes the whole call fail.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        ChooseUserBean roleBean = new ChooseUserBean();
                        roleBean.setId(obj.getString("id"));
                        roleBean.setHospitalCaseRoleTitle(obj.getString("hospitalCaseRoleTitle"));
                        userBeans.add(roleBean);
                    }
                    onListener.success(userBeans);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
