/*
 * Requests the unlock conditions for one curriculum info item and flattens them into one list of
 * TimeTitleItemBean. GetCurriculum runs the GET on a background thread. onPostExecute walks each
 * group's condition array on the main thread and calls success with the flat list, or fail with a
 * code and a message. The listener from setListener must be set before the response is handled.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.TimeTitleItemBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurriculumCoursePopListRunnable {

    String token;
    String curriculumId;
    String curriculumInfoId;
    OnListener onListener;
    public void GetCurriculum() {
        new HttpTask().execute();
    }

    public GetCurriculumCoursePopListRunnable(String token,String curriculumId,String curriculumInfoId){
        this.token = token;
        this.curriculumId=curriculumId;
        this.curriculumInfoId=curriculumInfoId;
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<TimeTitleItemBean> list);

        /**
         * fail receives 1 with the server's msg when the code is not "2000". It receives -100 with
         * an empty message when the reply cannot be parsed or lacks a required key.
         */
        void fail(int code, String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String url="unlockCondition?token="+token+"&curriculumId="+curriculumId+"&curriculumInfoId="+curriculumInfoId;
            String result = OkHttpClientRequest.get().GetRequest(url);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object=new JSONObject(result);
                String code=object.getString("code");
                String msg=object.getString("msg");
                if ("2000".equals(code)){
                    JSONObject dataObject=object.getJSONObject("data");
                    JSONArray array=dataObject.getJSONArray("list");
                    ArrayList<TimeTitleItemBean> list=new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        JSONObject itemObject=array.getJSONObject(i);
                        JSONArray conditionArray=itemObject.getJSONArray("condition");
                        for (int j=0;j<conditionArray.length();j++){
                            JSONObject jObject=conditionArray.getJSONObject(j);
                            TimeTitleItemBean bean1=new TimeTitleItemBean();
                            // The group title goes only on the first condition of a group, and
                            // only when there is more than one group; with a single group no bean
                            // gets a title. For example, two groups of three conditions each give
                            // six beans, with titles on the first and the fourth.
                            if (j==0&&array.length()>1) {
                                bean1.setTitle(itemObject.getString("title"));
                            }
                            bean1.setCurriculumInfoStatus(jObject.getInt("curriculumInfoStatus"));
                            bean1.setCurriculumInfoTitle(jObject.getString("curriculumInfoTitle"));
                            bean1.setCurriculumThemeId(jObject.getInt("curriculumThemeId"));
                            // args numbers the conditions from 1 within each group, so it starts
                            // again at 1 for every group.
                            bean1.setArgs(j+1);
                            list.add(bean1);
                        }
                    }

                    onListener.success(list);
                }else {
                    onListener.fail(1,msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(-100,"");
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
