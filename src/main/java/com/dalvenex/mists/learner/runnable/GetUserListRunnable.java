/*
 * Loads the role list of one hospital case, identified by id, and converts each entry into a
 * ChooseUserBean holding id, image and title. GetUser starts an AsyncTask whose doInBackground
 * sends the GET and whose onPostExecute parses the reply on the main thread. A 2000 reply delivers
 * the full list to success; other codes and JSON errors call fail. setListener has to run before
 * the reply is parsed.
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
 * 描述：获取病例角色列表
 */

public class GetUserListRunnable {
    String id;
    OnListener onListener;

    public void GetUser() {
        new HttpTask().execute();
    }

    /**
     * The id is placed into the request query unencoded, so it is expected to be URL-safe.
     */
    public GetUserListRunnable(String id) {
        this.id = id;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<ChooseUserBean> moduleBeans);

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
            return OkHttpClientRequest.get().GetRequest("hospitalCaseRoleList?id=" + id);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONArray data = object.getJSONArray("data");
                    ArrayList<ChooseUserBean> userBeans = new ArrayList<>();
                    // An empty data array still reaches success, with an empty list.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        ChooseUserBean roleBean = new ChooseUserBean();
                        // One entry missing id, image or title aborts the loop, and fail replaces
                        // the whole list.
                        roleBean.setId(obj.getString("id"));
                        roleBean.setHospitalCaseRoleImg(obj.getString("hospitalCaseRoleImg"));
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
