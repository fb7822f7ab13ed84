/*
 * Fetches one case study report from the hospitalCaseStudyReportInfo endpoint on an AsyncTask
 * worker thread, then parses it on the main thread into one CaseStudyReportBean per role. The
 * caller constructs it with a token and report id, calls setListener, and then calls GetRes. The
 * outcome arrives only through the listener. A code of 2000 leads to success with the beans, the
 * role titles and four top-level fields, while any other code or a JSONException leads to fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.CaseStudyReportBean;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例报告
 */
public class GetHospitalCaseStudyReportNRunnable {

    /**
     * Both values are fixed at construction and are read on the worker thread when the query
     * string is built, so each instance always requests the same report.
     */
    String token;
    String userCaseReportId;

    public GetHospitalCaseStudyReportNRunnable(String token, String userCaseReportId) {
        this.token = token;
        this.userCaseReportId = userCaseReportId;
    }

    /**
     * A new HttpTask is created on each call because an AsyncTask instance can be executed only
     * once. Call this on the main thread; it returns at once, and the result comes later through
     * the listener.
     */
    public void GetRes() {
        new HttpTask().execute();
    }




    /**
     * doInBackground runs on a worker thread and only fetches the raw text. onPostExecute receives
     * that text on the main thread, so the listener callbacks run on the UI thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // This is a blocking call, which is why it sits in doInBackground. The token and
            // report id are concatenated into the query exactly as given.
            String result = OkHttpClientRequest.get().GetRequest("hospitalCaseStudyReportInfo?token="
                    +token+"&userCaseReportId="+userCaseReportId);
            return result;
        }

        @Override
        protected void onPostExecute(String result){
            try {
                Logs.logE("result", "result");
                // A missing key or a value of the wrong type throws JSONException. That is
                // printed below, and fail is called in that case.
                JSONObject resJsonObject = new JSONObject(result);

                // Android's getString converts a numeric value to text, so a JSON code of 2000
                // becomes "2000" and matches the string comparison below.
                String code = resJsonObject.getString("code");
                String msg = resJsonObject.getString("msg");

                //判断响应状态
                if ("2000".equals(code)){
                    // These two lists stay parallel. Index i of roleList is the role title of the
                    // bean at index i, because both are appended once per childList element.
                    List<CaseStudyReportBean> caseStudyReportBeans = new ArrayList<>();
                    List<String> roleList = new ArrayList<>();


                    JSONObject dataObject = resJsonObject.getJSONObject("data");
                    //总分
                    String totalScore = dataObject.getString("totalScore");
                    // 案例名
                    String hospitalCaseTitle = dataObject.getString("hospitalCaseTitle");
                    //审批状态（0：未批改 1：已批改 2：被驳回）
                    String commentStatus = dataObject.getString("commentStatus");
                    //批改人
                    String commentAdminName = dataObject.getString("commentAdminName");
                    JSONArray childList = dataObject.getJSONArray("childList");

                    // Each top-level childList element is one role. An empty childList still
                    // reaches success, with two empty lists.
                    for (int i = 0; i < childList.length(); i++){
                        JSONObject object = childList.getJSONObject(i);
                        CaseStudyReportBean caseStudyReportBean = new CaseStudyReportBean();
                        String score = object.getString("score");
                        String hospitalCaseRoleTitle = object.getString("hospitalCaseRoleTitle");
                        //评语
                        String comment = object.getString("comment");
                        caseStudyReportBean.setScore(score);
                        caseStudyReportBean.setHospitalCaseRoleTitle(hospitalCaseRoleTitle);
                        caseStudyReportBean.setComment(comment);
                        //角色名
                        roleList.add(object.getString("hospitalCaseRoleTitle"));
                        // Both nested arrays, childList and elseList, are required here; an empty
                        // array simply gives the bean an empty list.
                        JSONArray childList1 = object.getJSONArray("childList");
                        List<CaseStudyReportBean.ChildList1> childList1List = new ArrayList<>();

                        for (int j = 0; j < childList1.length(); j++){
                            JSONObject object1 = childList1.getJSONObject(j);
                            CaseStudyReportBean.ChildList1 childList1Bean = new CaseStudyReportBean.ChildList1();
                            childList1Bean.setResultScore(object1.getString("resultScore"));
                            childList1Bean.setExamSubjectTitle(object1.getString("examSubjectTitle"));
                            childList1List.add(childList1Bean);
                        }
                        caseStudyReportBean.setChildList1List(childList1List);

                        JSONArray elseList = object.getJSONArray("elseList");
                        List<CaseStudyReportBean.ChildList2> childList2List = new ArrayList<>();

                        for (int j = 0; j < elseList.length(); j++){
                            JSONObject object2 = elseList.getJSONObject(j);
                            CaseStudyReportBean.ChildList2 childList2 = new CaseStudyReportBean.ChildList2();
                            childList2.setResultScore(object2.getString("resultScore"));
                            childList2.setExamSubjectTitle(object2.getString("examSubjectTitle"));
                            childList2List.add(childList2);
                        }
                        caseStudyReportBean.setChildList2List(childList2List);
                        caseStudyReportBeans.add(caseStudyReportBean);
                    }

                    // onListener is used without a null check, so setListener must be called
                    // before the task finishes, or this throws NullPointerException on the main
                    // thread.
                    onListener.success(caseStudyReportBeans, roleList, totalScore, hospitalCaseTitle, commentStatus, commentAdminName);
                }else {
                    //code！= 2000,返回fail
                    onListener.fail();
                }



            } catch (JSONException e) {
                e.printStackTrace();
                // Beans parsed before the failing key are discarded; the listener receives only
                // fail, with no partial data.
                onListener.fail();
            }
        }

        // 当后台的操作进行到执行进度查询的时候，调用此方法
        // 我们可以在此方法中动态的更新进度条的执行情况
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        //onCancelled() 方法用于在取消执行中的任务时更改 UI
        @Override
        protected void onCancelled() {
        }
    }


    //创建监听
    public interface OnListener {

        void success(List<CaseStudyReportBean> caseList, List<String> role, String totalScore, String hospitalCaseTitle, String commentStatus, String commentAdminName);

        void fail();
    }

    //创建监听对象
    OnListener onListener;

    // 提供设置监听的方法
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
