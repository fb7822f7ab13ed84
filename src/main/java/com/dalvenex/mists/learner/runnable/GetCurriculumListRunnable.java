/*
 * Fetches the learner's curricula with schedule and progress details and hands them to a listener
 * as KechengBean objects. GetCurriculum starts an AsyncTask that sends the GET with the token in
 * the background. Its onPostExecute then parses data.list on the main thread and calls success or
 * fail, so setListener must be called first. A missing required key such as studyLevel or period
 * fails the whole response rather than skipping the item.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.KechengBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurriculumListRunnable {

    String token;
    OnListener onListener;
    public void GetCurriculum() {
        new HttpTask().execute();
    }

    public GetCurriculumListRunnable(String token){
        this.token = token;
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<KechengBean> list);

        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {

            String result = OkHttpClientRequest.get().GetRequest("curriculumList?token="+token);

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
                    ArrayList<KechengBean> list=new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        JSONObject itemObject=array.getJSONObject(i);
                        KechengBean bean=new KechengBean();
                        bean.setCurriculumId(itemObject.getString("curriculumId"));
                        bean.setCurriculumStatus(itemObject.getInt("curriculumStatus"));
                        bean.setCurriculumTitle(itemObject.getString("curriculumTitle"));
                        bean.setStudyLevel(itemObject.getInt("studyLevel"));
                        bean.setCurriculumProgress(itemObject.getInt("curriculumProgress"));
                        // allTime joins start and end with an em dash, so a start of "A" and an
                        // end of "B" give "A—B". It is cleared below when startTime is empty.
                        bean.setAllTime(itemObject.getString("startTime")+"—"+itemObject.getString("endTime"));
                        // deviationProgress and trianPlanStatus are optional: a missing key leaves
                        // the bean's default, while every other field read here is required.
                        if (itemObject.has("deviationProgress")) {
                            bean.setDeviationProgress(itemObject.getString("deviationProgress"));
                        }

                        if (itemObject.has("trianPlanStatus")) {
                            bean.setTrianPlanStatus(itemObject.getInt("trianPlanStatus"));
                        }

                        // An empty startTime gives an empty allTime instead of "—" followed by the
                        // end time. endTime must still be present, because it was already read
                        // above.
                        if ("".equals(itemObject.getString("startTime"))){
                            bean.setAllTime("");
                        }
                        bean.setPeriod(itemObject.getString("period"));
                        list.add(bean);
                    }
                    onListener.success(list);
                }else {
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
