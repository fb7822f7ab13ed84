/*
 * Loads the themes of one curriculum and their info items, turning the nested JSON into
 * TimeTitleBean objects that each hold a list of TimeTitleItemBean. GetCurriculum starts an
 * AsyncTask that sends the GET in the background. Its onPostExecute parses the reply on the main
 * thread and reports through the OnListener from setListener, which must be in place before the
 * response arrives. The isOver flag given to the constructor decides whether themes with status 2
 * are kept. The curriculum progress is passed alongside the list.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.TimeTitleBean;
import com.dalvenex.mists.learner.bean.TimeTitleItemBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCurriculumCourseListRunnable {

    String token;
    String curriculumId;
    /**
     * When true every theme is returned; when false, themes whose curriculumThemeStatus is 2 are
     * left out of the result.
     */
    private boolean isOver;
    OnListener onListener;
    public void GetCurriculum() {
        new HttpTask().execute();
    }

    public GetCurriculumCourseListRunnable(String token,String curriculumId, boolean isOver){
        this.token = token;
        this.curriculumId=curriculumId;
        this.isOver=isOver;
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<TimeTitleBean> list, int progress);

        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String url="curriculumCourseList?token="+token+"&curriculumId="+curriculumId;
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
                    ArrayList<TimeTitleBean> list=new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        JSONObject itemObject=array.getJSONObject(i);
                        TimeTitleBean bean=new TimeTitleBean();
                        bean.setCurriculumThemeId(itemObject.getString("curriculumThemeId"));
                        // Curriculum id, progress and title are read from the enclosing data
                        // object, not from the item, so every bean in one response carries the
                        // same three values.
                        bean.setCurriculumId(dataObject.getString("curriculumId"));
                        bean.setCurriculumProgress(dataObject.getInt("curriculumProgress"));
                        bean.setCurriculumTitle(dataObject.getString("curriculumTitle"));
                        bean.setCurriculumThemeKso(itemObject.getInt("curriculumThemeKso"));
                        bean.setCurriculumThemeStatus(itemObject.getInt("curriculumThemeStatus"));
                        bean.setCurriculumThemeTitle(itemObject.getString("curriculumThemeTitle"));
                        JSONArray infoArray=itemObject.getJSONArray("infoList");
                        ArrayList<TimeTitleItemBean> infoList=new ArrayList<>();
                        for (int j=0;j<infoArray.length();j++){
                            JSONObject infoObject=infoArray.getJSONObject(j);
                            TimeTitleItemBean infoBean=new TimeTitleItemBean();
                            infoBean.setCurriculumInfoStatus(infoObject.getInt("curriculumInfoStatus"));
                            infoBean.setCurriculumInfoTitle(infoObject.getString("curriculumInfoTitle"));
                            infoBean.setCurriculumInfoId(infoObject.getInt("curriculumInfoId"));
                            // unRead defaults to 0 and is overwritten only when the item has the
                            // key, so a missing count never raises a JSONException.
                            infoBean.setUnRead(0);
                            if (infoObject.has("unRead")){
                                infoBean.setUnRead(infoObject.getInt("unRead"));
                            }

                            // The theme's curriculumThemeKso decides which extra flag each info
                            // item must carry: 0 reads isMustStudy, 1 reads isExamItem, and any
                            // other value reads neither. If the required key is missing, the
                            // exception sends the whole response to fail().
                            if (itemObject.getInt("curriculumThemeKso")==0) {
                                infoBean.setIsMustStudy(infoObject.getInt("isMustStudy"));
                            }

                            if (itemObject.getInt("curriculumThemeKso")==1) {
                                infoBean.setIsExamItem(infoObject.getInt("isExamItem"));
                            }
                            infoList.add(infoBean);
                        }
                        bean.setTitleItemBeanList(infoList);


                        // The infos of every theme are parsed before this filter. So a status-2
                        // theme with a malformed info item still fails the request, even when
                        // isOver is false and the theme would have been dropped.
                        if (isOver) {
                            list.add(bean);
                        }else {
                            if (itemObject.getInt("curriculumThemeStatus")!=2) {
                                list.add(bean);
                            }
                        }




                    }
                    // The progress argument is the same curriculumProgress already stored on each
                    // bean. When the list is empty, this argument is the only way the caller gets
                    // that value.
                    onListener.success(list,dataObject.getInt("curriculumProgress"));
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
