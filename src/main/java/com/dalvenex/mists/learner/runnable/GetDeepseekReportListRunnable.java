/*
 * Loads the user's report list from getDeepseekReportList and flattens it into one list of
 * DpListBean. The reply's data is an array of month groups, each with a monthTitle and a list of
 * reports. onPostExecute turns every report into a bean carrying its month title, id and chat
 * title. GetRes runs the request on a background AsyncTask, and the listener receives the whole
 * list or fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.DpListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeepseekReportListRunnable {
    OnListener onListener;
    String token;
    public GetDeepseekReportListRunnable(String s) {
        this.token = s;
    }

    public void GetRes(){
        HttpTask task = new HttpTask();
        task.execute();
    }

    public void setListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void fail();
        void success(List<DpListBean> list);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getDeepseekReportList?token="+token);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // For example, data [{monthTitle "A", list [r1, r2]}, {monthTitle "B", list
                    // [r3]}] gives three beans in the order r1, r2, r3, with showTitle set on r1
                    // and r3 only.
                    JSONArray monthArray = jsonObject.getJSONArray("data");
                    List<DpListBean> list = new ArrayList<>();
                    for(int i=0;i<monthArray.length();i++){
                        JSONObject month = monthArray.getJSONObject(i);
                        // A month whose list is empty adds no bean, so its title never appears.
                        JSONArray reportArray = month.getJSONArray("list");
                        for(int j=0;j<reportArray.length();j++){
                            JSONObject report = reportArray.getJSONObject(j);
                            DpListBean bean = new DpListBean();
                            // Only the first report of each month sets the flag. The other beans
                            // keep the default from DpListBean.
                            if(j==0){
                                bean.setShowTitle(true);
                            }
                            // A missing monthTitle, userDeepseekReportId or deepseekChatTitle
                            // throws. The partly built list is then dropped, and the listener gets
                            // fail.
                            bean.setMonthTitle(month.getString("monthTitle"));
                            bean.setUserDeepseekReportId(report.getString("userDeepseekReportId"));
                            bean.setDeepseekChatTitle(report.getString("deepseekChatTitle"));

                            list.add(bean);
                        }

                    }
                    // Success is sent even when data is an empty array, in which case the list is
                    // empty.
                    onListener.success(list);
                } else {
                    onListener.fail();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
