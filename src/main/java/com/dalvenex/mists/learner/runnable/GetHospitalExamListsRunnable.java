/*
 * Fetches the hospital exam list for a token and turns each entry into a ChooseUserBean holding
 * its id and hospitalExamTitle. GetRes runs an AsyncTask that makes the GET in the background. Its
 * onPostExecute then parses the body and reports success or fail to the listener stored by
 * setListener. That listener must be set before the task finishes, because it is called without a
 * null check.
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

public class GetHospitalExamListsRunnable {
    private String token;
    /**
     * The field is package-private, so classes in this package can set it directly without calling
     * setListener.
     */
    OnListener onListener;

    public void GetRes() {
        new HttpTask().execute();
    }

    public GetHospitalExamListsRunnable(String token) {
        this.token=token;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("hospitalExamLists?token="+token);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data=jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    ArrayList<ChooseUserBean> mData=new ArrayList<>();
                    ChooseUserBean bean;
                    for (int i = 0; i <list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        bean=new ChooseUserBean();
                        bean.setId(item.getString("id"));
                        // The exam title goes into the bean's role-title property, so that
                        // property holds an exam title in lists built here.
                        bean.setHospitalCaseRoleTitle(item.getString("hospitalExamTitle"));
                        mData.add(bean);
                    }
                    onListener.success(mData);
                }
                else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    public void setListener(OnListener listener) {
        this.onListener = listener;
    }

    public interface OnListener {
        void success(ArrayList<ChooseUserBean> mData);

        void fail();
    }
}
