/*
 * Loads the study records of a report from hospitalCaseStudyRecordList and turns each list entry
 * into a ChatItemBean, using the same item-type rules as the case view list. GetRes starts an
 * AsyncTask: doInBackground makes the blocking GET and returns the body, and onPostExecute parses
 * it on the main thread and calls the listener stored by setListener. Code "2000" gives success
 * with the beans in server order. Any other code or any parse error gives fail, and unlike the
 * view list, no report id is handed back.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHospitalReportListRunnable {
    private Context context;
    private OnListener onListener;
    private String token;
    private String hospitalCaseId;





    /**
     * The value stored as hospitalCaseId is sent to the server as userCaseReportId, so callers put
     * a report id in this argument.
     */
    public GetHospitalReportListRunnable(String token, String hospitalCaseId) {
        this.token = token;
        this.hospitalCaseId = hospitalCaseId;
    }


    public void GetRes() {
        new HttpTask().execute();
    }


    private class HttpTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The token and id are joined into the query without encoding.
            String str=OkHttpClientRequest.get().GetRequest("hospitalCaseStudyRecordList?token="+token+
                   "&userCaseReportId="+hospitalCaseId+"");

            return str;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                // A body that is not JSON throws here, and the listener gets fail.
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    ChatItemBean bean;
                    List<ChatItemBean> mData=new ArrayList<>();
                    // An empty list still yields success, with an empty list.
                    for (int i = 0; i <list.length(); i++) {
                        JSONObject object = list.getJSONObject(i);
                        bean=new ChatItemBean();
                        // userType, userName and userImg are required for each entry. One entry
                        // missing any of them fails the whole reply.
                        bean.setUserType(object.getString("userType"));
                        bean.setUserName(object.getString("userName"));
                        bean.setUserImg(object.getString("userImg"));
                        if (object.has("examSubjectTitle")){
                            bean.setExamSubjectTitle(object.getString("examSubjectTitle"));
                        }
                        if (object.has("isSetExamSubjectFile")){
                            bean.setIsSetExamSubjectFile(object.getString("isSetExamSubjectFile"));
                        }
                        if (object.has("examSubjectFileType")){
                            bean.setExamSubjectFileType(object.getString("examSubjectFileType"));

                        }
                        if (object.has("examSubjectFileSuffix")){
                            bean.setExamSubjectFileSuffix(object.getString("examSubjectFileSuffix"));
                        }

                        if (object.has("examSubjectAliPlayUrl")){
                            bean.setExamSubjectAliPlayUrl(object.getString("examSubjectAliPlayUrl"));
                        }
                        if (object.has("examSubjectFileTitle")){
                            bean.setExamSubjectFileTitle(object.getString("examSubjectFileTitle"));
                        }

                        if (object.has("examSubjectVideoCoverURL")){
                            bean.setExamSubjectVideoCoverURL(object.getString("examSubjectVideoCoverURL"));

                        }
                        bean.setHengPing(true);
                        // For example, isSetExamSubjectFile "1", examSubjectFileType "1",
                        // examSubjectFileSuffix "0" and userType "0" first gives type 1 and then
                        // 8. With no file the type is 0 (5), for a video 2 (7) and for a document
                        // 3 (6). The unguarded getString calls here require isSetExamSubjectFile
                        // and userType.
                        if ("0".equals(object.getString("isSetExamSubjectFile"))){
                            bean.setItemType(0);
                            if ("0".equals(object.getString("userType"))){
                                bean.setItemType(5);
                            }
                        }
                        if ("1".equals(object.getString("isSetExamSubjectFile"))){

                            if ("1".equals(object.getString("examSubjectFileType"))){
                                if ("1".equals(object.getString("examSubjectFileSuffix"))){
                                    bean.setItemType(2);
                                    JSONObject examSubjectVideoInfo = object.getJSONObject("examSubjectVideoInfo");//考题视频
                                    // The duration is read as a float and cast to int, so "30.5"
                                    // becomes "30". Text that is not a number becomes fail through
                                    // the catch below.
                                    JSONObject VideoBase = examSubjectVideoInfo.getJSONObject("VideoBase");
                                    //考题视频时长
                                    bean.setDuration(""+(int) Float.parseFloat(VideoBase.getString("Duration")));
                                    if ("0".equals(object.getString("userType"))){
                                        bean.setItemType(7);
                                    }
                                }
                                if ("0".equals(object.getString("examSubjectFileSuffix"))){
                                    bean.setItemType(1);
                                    // The image case requires examSubjectVideoCoverURL, because it
                                    // is read here without a has check.
                                    bean.setExamSubjectVideoCoverURL(object.getString("examSubjectVideoCoverURL"));
                                    if ("0".equals(object.getString("userType"))){
                                        bean.setItemType(8);
                                    }
                                }
                            }
                            if ("0".equals(object.getString("examSubjectFileType"))){
                                bean.setExamSubjectFileTitle(object.getString("examSubjectFileTitle"));

                                bean.setItemType(3);
                                if ("0".equals(object.getString("userType"))){
                                    bean.setItemType(6);
                                }
                            }
                        }
                        mData.add(bean);
                    }
                    onListener.success(mData);
                }
                else {
                    onListener.fail();
                }
            } catch (JSONException | NumberFormatException e) {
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

    /**
     * success carries only the bean list, and every non-"2000" code is reported as fail.
     */
    public interface OnListener {
        void success(List<ChatItemBean> mData);

        void fail();
    }
}
