/*
 * Builds a flat, typed row list for a case study report. The JSON is a fixed literal returned from
 * doInBackground rather than a server response, and it is parsed on the main thread in
 * onPostExecute. For each role it appends a header item (type 2) and then one row item (type 3)
 * per subject, first for childList and then for elseList; a header is added only when its array is
 * non-empty. The role titles go into a separate list. The result is delivered through success
 * after setListener and GetRes, in the same way as the network versions.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.CaseStudyReportBean;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例报告（使用内置示例数据）
 */
public class GetHospitalCaseStudyReportRunnable {

    /**
     * The token and report id are stored but never read, since doInBackground returns a fixed
     * literal instead of building a request.
     */
    String token;
    String userCaseReportId;

    public GetHospitalCaseStudyReportRunnable(String token, String userCaseReportId) {
        this.token = token;
        this.userCaseReportId = userCaseReportId;
    }

    /**
     * A fresh HttpTask is needed for each call because an AsyncTask executes only once. Start it
     * from the main thread; the listener receives the parsed rows afterward.
     */
    public void GetRes() {
        new HttpTask().execute();
    }




    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // This literal follows the same shape as the student report response. Numbers such as
            // code 2000 and score 0 are JSON numbers, and getString turns them into "2000" and "0"
            // below.
            String result = "{\n" +
                    "    \"code\": 2000,\n" +
                    "    \"msg\": \"获取成功\",\n" +
                    "    \"data\": {\n" +
                    "        \"totalScore\": 0,\n" +
                    "        \"commentStatus\": 0,\n" +
                    "        \"hospitalCaseTitle\": \"新增案例1\",\n" +
                    "        \"commentAdminName\": \"\",\n" +
                    "        \"childList\": [\n" +
                    "            {\n" +
                    "                \"score\": 0,\n" +
                    "                \"hospitalCaseRoleTitle\": \"产科医生\",\n" +
                    "                \"comment\": \"\",\n" +
                    "                \"childList\": [\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"222\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    },\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"2222\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    },\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"q\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    }\n" +
                    "                ],\n" +
                    "                \"elseList\": [\n" +
                    "  {\n" +
                    "                        \"examSubjectTitle\": \"222\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    },\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"2222\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    }\n" +
                    "                ]\n" +
                    "            }\n" +
                    "       , {\n" +
                    "                \"score\": 0,\n" +
                    "                \"hospitalCaseRoleTitle\": \"产科医生\",\n" +
                    "                \"comment\": \"\",\n" +
                    "                \"childList\": [\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"222\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    },\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"2222\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    },\n" +
                    "                    {\n" +
                    "                        \"examSubjectTitle\": \"q\",\n" +
                    "                        \"resultScore\": 0\n" +
                    "                    }\n" +
                    "                ],\n" +
                    "                \"elseList\": [\n" +
                    "\n" +
                    "                ]\n" +
                    "            }\n" +
                    "         ]\n" +
                    "    },\n" +
                    "    \"time\": 1726019519\n" +
                    "}";
            return result;
        }

        @Override
        protected void onPostExecute(String result){
            try {
                Logs.logE("result", "result");
                JSONObject resJsonObject = new JSONObject(result);

                // The code is a JSON number in the literal, and getString yields "2000", so the
                // success branch is taken.
                String code = resJsonObject.getString("code");
                String msg = resJsonObject.getString("msg");

                //判断响应状态
                if ("2000".equals(code)){
                    // Unlike the network versions, this list does not hold one bean per role. It
                    // holds the header and row items built below, so its size is unrelated to
                    // roleList.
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

                    // Worked example with the literal: role one gives a header, 3 childList rows,
                    // a header and 2 elseList rows, which is 7 items. Role two gives a header and
                    // 3 rows, with no elseList header because that array is empty, which is 4
                    // items. success therefore gets 11 items and 2 role titles.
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
                        // Each subject is stored twice: in the role bean's nested list and as a
                        // separate type 3 row in caseStudyReportBeans, with examSubjectTitle
                        // placed in hospitalCaseTitle.
                        JSONArray childList1 = object.getJSONArray("childList");
                        List<CaseStudyReportBean.ChildList1> childList1List = new ArrayList<>();
                        // 分组标题项
                        if (childList1.length() > 0){
                            CaseStudyReportBean caseStudyReportBean1 = new CaseStudyReportBean();
                            caseStudyReportBean1.setItemType(2);
                            caseStudyReportBeans.add(caseStudyReportBean1);
                        }

                        // A new bean per subject keeps each row a separate list entry. Reusing one
                        // instance would make every row show the last subject.
                        for (int j = 0; j < childList1.length(); j++){
                            CaseStudyReportBean caseStudyReportBean1 = new CaseStudyReportBean();
                            JSONObject object1 = childList1.getJSONObject(j);
                            CaseStudyReportBean.ChildList1 childList1Bean = new CaseStudyReportBean.ChildList1();
                            childList1Bean.setResultScore(object1.getString("resultScore"));
                            childList1Bean.setExamSubjectTitle(object1.getString("examSubjectTitle"));
                            childList1List.add(childList1Bean);
                            caseStudyReportBean1.setResultScore(object1.getString("resultScore"));
                            caseStudyReportBean1.setHospitalCaseTitle(object1.getString("examSubjectTitle"));
                            caseStudyReportBean1.setItemType(3);
                            caseStudyReportBeans.add(caseStudyReportBean1);
                        }

                        JSONArray elseList = object.getJSONArray("elseList");
                        List<CaseStudyReportBean.ChildList2> childList2List = new ArrayList<>();
                        if (elseList.length() > 0){
                            CaseStudyReportBean caseStudyReportBean1 = new CaseStudyReportBean();
                            caseStudyReportBean1.setItemType(2);
                            caseStudyReportBeans.add(caseStudyReportBean1);
                        }

                        for (int j = 0; j < elseList.length(); j++){
                            JSONObject object2 = elseList.getJSONObject(j);
                            CaseStudyReportBean.ChildList2 childList2 = new CaseStudyReportBean.ChildList2();
                            CaseStudyReportBean caseStudyReportBean1 = new CaseStudyReportBean();
                            caseStudyReportBean1.setResultScore(object2.getString("resultScore"));
                            caseStudyReportBean1.setHospitalCaseTitle(object2.getString("examSubjectTitle"));
                            // The item is added before its type is set. This still gives it
                            // itemType 3, because the list holds a reference to the same object.
                            caseStudyReportBeans.add(caseStudyReportBean1);
                            childList2.setResultScore(object2.getString("resultScore"));
                            childList2.setExamSubjectTitle(object2.getString("examSubjectTitle"));
                            caseStudyReportBean1.setItemType(3);
                            childList2List.add(childList2);
                        }
                        // The nested lists are attached only when non-empty, so a role with an
                        // empty array keeps whatever default the bean has for that list.
                        if (childList1List.size() > 0){
                            caseStudyReportBean.setChildList1List(childList1List);
                        }
                        if (childList2List.size() > 0){
                            caseStudyReportBean.setChildList2List(childList2List);
                        }
                    }

                    // onListener has no null check, so setListener must be called before the task
                    // completes.
                    onListener.success(caseStudyReportBeans, roleList, totalScore, hospitalCaseTitle, commentStatus, commentAdminName);
                }else {
                    //code！= 2000,返回fail
                    onListener.fail();
                }



            } catch (JSONException e) {
                // This handler only prints the trace, so on a JSONException the listener receives
                // neither success nor fail.
                e.printStackTrace();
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
