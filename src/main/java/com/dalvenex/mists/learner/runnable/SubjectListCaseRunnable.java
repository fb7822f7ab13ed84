/*
 * Fetches the subject list using the token in LearnerApplication.TOKEN and a fixed type of 1,
 * turning each entry into a ChooseUserBean. GetRes starts a new HttpTask: the GET runs on a worker
 * thread, then onPostExecute parses the reply on the UI thread and hands the list to the single
 * success callback. setListener must be called before the reply arrives, as the listener is used
 * without a null check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListCaseRunnable {

    private OnListener onListener;

    public void setListener(OnListener listener) {
        onListener = listener;

    }

    public interface OnListener {
        void success(List<ChooseUserBean> data);

    }

    public void GetRes() {
        new HttpTask().execute();

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("subjectList?token=" + LearnerApplication.TOKEN + "&type=1");
        }

        @Override
        protected void onPostExecute(String s) {
            // The list is created before parsing so that the catch block can still pass it on. If
            // parsing fails midway, the listener receives the beans built so far, possibly none.
            List<ChooseUserBean> beans = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        ChooseUserBean caseItemBean = new ChooseUserBean();
                        caseItemBean.setId(obj.getString("id"));
                        // The studentSubjectTitle field of each entry is stored in the bean's
                        // hospital case role title property.
                        caseItemBean.setHospitalCaseRoleTitle(obj.getString("studentSubjectTitle"));
                        beans.add(caseItemBean);
                    }
                    // A code other than "2000" leads to no callback at all.
                    onListener.success(beans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.success(beans);
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
