/*
 * Fetches the teacher's view of one case study report from the hospitalCaseReportExamInfo endpoint
 * on an AsyncTask worker thread, then parses it on the main thread into one
 * CaseStudyReportTeacherBean per role. Usage matches the student version: construct it with a
 * token and report id, call setListener, then call GetRes, and read the result only in the
 * listener. Each role carries its own commentStatus and three subject lists: childList,
 * notMatchChildList and elseList. A code of 2000 leads to success, whose last argument is the
 * student's trueName; any other code or a JSONException leads to fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.CaseStudyReportTeacherBean;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例报告/老师版
 */
public class GetHospitalCaseStudyReportNTeacherRunnable {

    /**
     * Both values are read on the worker thread to build the query, so one instance always asks
     * for the same report.
     */
    String token;
    String userCaseReportId;

    public GetHospitalCaseStudyReportNTeacherRunnable(String token, String userCaseReportId) {
        this.token = token;
        this.userCaseReportId = userCaseReportId;
    }

    /**
     * An AsyncTask runs only once, so each call creates a fresh task. It must be started from the
     * main thread, and the result is delivered asynchronously.
     */
    public void GetRes() {
        new HttpTask().execute();
    }




    /**
     * The network call happens in doInBackground, off the UI thread. Parsing and both callbacks
     * happen in onPostExecute, on the main thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // This blocks until the response text is returned. The token and report id are
            // appended to the query string as given.
            String result = OkHttpClientRequest.get().GetRequest("hospitalCaseReportExamInfo?token="
                    +token+"&userCaseReportId="+userCaseReportId);
            return result;
        }

        @Override
        protected void onPostExecute(String result){
            try {
                Logs.logE("result", "result");
                // A missing key or a value of the wrong type throws JSONException. That is
                // printed below and reported to the listener through fail.
                JSONObject resJsonObject = new JSONObject(result);

                // getString turns a numeric code such as 2000 into "2000", so the comparison below
                // works whether the server sends a number or a string.
                String code = resJsonObject.getString("code");
                String msg = resJsonObject.getString("msg");

                //判断响应状态
                if ("2000".equals(code)){
                    // caseStudyReportBeans and roleList grow together, one entry per role, so
                    // index i in each refers to the same role.
                    List<CaseStudyReportTeacherBean> caseStudyReportBeans = new ArrayList<>();
                    List<String> roleList = new ArrayList<>();


                    JSONObject dataObject = resJsonObject.getJSONObject("data");
                    //总分
                    String totalScore = dataObject.getString("totalScore");
                    // 案例名
                    String hospitalCaseTitle = dataObject.getString("hospitalCaseTitle");
                    //审批状态（0：未批改 1：已批改 2：被驳回）
                    String commentStatus = dataObject.getString("commentStatus");
                    //姓名
                    String trueName = dataObject.getString("trueName");
                    JSONArray childList = dataObject.getJSONArray("childList");

                    for (int i = 0; i < childList.length(); i++){
                        JSONObject object = childList.getJSONObject(i);
                        CaseStudyReportTeacherBean caseStudyReportTeacherBean = new CaseStudyReportTeacherBean();
                        String score = object.getString("score");
                        String hospitalCaseRoleTitle = object.getString("hospitalCaseRoleTitle");
                        // These two ids are optional. Checking has() first avoids a JSONException,
                        // and when a key is absent the matching setter is never called.
                        if(object.has("hospitalExamId")){
                            caseStudyReportTeacherBean.setHospitalExamId(object.getString("hospitalExamId"));
                        }
                        if(object.has("userCaseEvaluationtId")){
                            caseStudyReportTeacherBean.setUserCaseEvaluationtId(object.getString("userCaseEvaluationtId"));
                        }
                        //评语
                        String comment = object.getString("comment");
                        //批改状态
                        String roleCommentStatus = object.getString("commentStatus");
                        caseStudyReportTeacherBean.setScore(score);
                        caseStudyReportTeacherBean.setHospitalCaseRoleTitle(hospitalCaseRoleTitle);
                        caseStudyReportTeacherBean.setComment(comment);
                        caseStudyReportTeacherBean.setCommentStatus(roleCommentStatus);
                        //角色名
                        roleList.add(object.getString("hospitalCaseRoleTitle"));
                        // childList, notMatchChildList and elseList are each required. A missing
                        // one throws, and the whole report then ends in fail.
                        JSONArray childArray = object.getJSONArray("childList");


                        List<CaseStudyReportTeacherBean.ChildList1> list1 = new ArrayList<>();
                        for (int j= 0; j<childArray.length(); j++){
                            JSONObject jsonObject = childArray.getJSONObject(j);
                            CaseStudyReportTeacherBean.ChildList1 subject = new CaseStudyReportTeacherBean.ChildList1();
                            subject.setScore(jsonObject.getString("score"));
                            subject.setExamSubjectTitle(jsonObject.getString("examSubjectTitle"));
                            // Only childList items require hospitalExamSubjectLinkId.
                            // notMatchChildList and elseList items are read without it, so a
                            // server must send it for this list alone.
                            subject.setHospitalExamSubjectLinkId(jsonObject.getString("hospitalExamSubjectLinkId"));
                            subject.setId(jsonObject.getString("id"));
                            subject.setSuggestScore(jsonObject.getString("suggestScore"));
                            subject.setMatchingDegree(jsonObject.getString("matchingDegree"));
                            list1.add(subject);
                        }

                        List<CaseStudyReportTeacherBean.ChildList2> list2 = new ArrayList<>();
                        JSONArray notMatchArray = object.getJSONArray("notMatchChildList");
                        for (int j= 0; j<notMatchArray.length(); j++){
                            JSONObject jsonObject = notMatchArray.getJSONObject(j);
                            CaseStudyReportTeacherBean.ChildList2 subject = new CaseStudyReportTeacherBean.ChildList2();
                            subject.setScore(jsonObject.getString("score"));
                            subject.setExamSubjectTitle(jsonObject.getString("examSubjectTitle"));
                            subject.setId(jsonObject.getString("id"));
                            subject.setSuggestScore(jsonObject.getString("suggestScore"));
                            subject.setMatchingDegree(jsonObject.getString("matchingDegree"));
                            list2.add(subject);
                        }

                        JSONArray elseArray = object.getJSONArray("elseList");
                        List<CaseStudyReportTeacherBean.ChildList3> list3 = new ArrayList<>();

                        for (int j= 0; j<elseArray.length(); j++){
                            JSONObject jsonObject = elseArray.getJSONObject(j);
                            CaseStudyReportTeacherBean.ChildList3 subject = new CaseStudyReportTeacherBean.ChildList3();
                            subject.setScore(jsonObject.getString("score"));
                            subject.setExamSubjectTitle(jsonObject.getString("examSubjectTitle"));
                            subject.setId(jsonObject.getString("id"));
                            subject.setSuggestScore(jsonObject.getString("suggestScore"));
                            subject.setMatchingDegree(jsonObject.getString("matchingDegree"));
                            list3.add(subject);
                        }
                        caseStudyReportTeacherBean.setChildList1List(list1);
                        caseStudyReportTeacherBean.setChildList2List(list2);
                        caseStudyReportTeacherBean.setChildList3List(list3);
                        caseStudyReportBeans.add(caseStudyReportTeacherBean);
                    }

                    // onListener is dereferenced without a check, so setListener must precede
                    // completion of the task, or a NullPointerException is thrown here.
                    onListener.success(caseStudyReportBeans, roleList, totalScore, hospitalCaseTitle, commentStatus, trueName);
                }else {
                    //code！= 2000,返回fail
                    onListener.fail();
                }



            } catch (JSONException e) {
                e.printStackTrace();
                // Any beans already built are dropped, and the listener sees only fail.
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

        void success(List<CaseStudyReportTeacherBean> caseList, List<String> role, String totalScore, String hospitalCaseTitle, String commentStatus, String trueName);

        void fail();
    }

    //创建监听对象
    OnListener onListener;

    // 提供设置监听的方法
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
