/*
 * Loads the steps of a hospital case from hospitalCaseViewList and turns each list entry into a
 * ChatItemBean. GetRes runs an AsyncTask: doInBackground makes the blocking GET and returns the
 * raw body, and onPostExecute parses it on the main thread and calls the listener stored by
 * setListener. Code "2000" gives success with the beans in server order plus the report id. Any
 * other code, a missing required field or a bad duration gives fail for the whole list.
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

public class GetHospitalCaseViewListRunnable {
    private Context context;
    private OnListener onListener;
    private String token;
    private String hospitalCaseId;
    private String isAddViewNum;
    private String hospitalCaseRoleId;
    private String userCaseReportld;


    /**
     * isAddViewNum and userCaseReportld are sent as given, and userCaseReportld goes out under the
     * query name userCaseReportId.
     */
    public GetHospitalCaseViewListRunnable(String token, String hospitalCaseId,
                                           String hospitalCaseRoleId,String isAddViewNum,String userCaseReportld) {
        this.token = token;
        this.hospitalCaseId = hospitalCaseId;
        this.isAddViewNum=isAddViewNum;
        this.hospitalCaseRoleId = hospitalCaseRoleId;
        this.userCaseReportld=userCaseReportld;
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
            // The call blocks, which AsyncTask allows here because doInBackground runs off the
            // main thread. Values are joined into the query without encoding, so a null field is
            // sent as the text "null".
            String str=OkHttpClientRequest.get().GetRequest("hospitalCaseViewList?token="+token+
                    "&hospitalCaseId="+hospitalCaseId+"&hospitalCaseRoleId="+hospitalCaseRoleId+"&isAddViewNum="+isAddViewNum+"&userCaseReportId="+userCaseReportld);

            return str;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                // A body that is not JSON makes this constructor throw JSONException, and the
                // listener then gets fail.
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // userCaseReportId is required in this reply, so a reply without it fails even
                    // when the list itself is valid.
                    String userCaseReportId=data.getString("userCaseReportId");
                    JSONArray list = data.getJSONArray("list");
                    ChatItemBean bean;
                    List<ChatItemBean> mData=new ArrayList<>();
                    // An empty list still yields success, with an empty list and the report id.
                    for (int i = 0; i <list.length(); i++) {
                        JSONObject object = list.getJSONObject(i);
                        bean=new ChatItemBean();
                        // userType, userName and userImg are required for each entry. If one entry
                        // lacks any of them, the whole reply fails, not only that entry.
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
                        // The item type follows the same rule as the study info reply: no file
                        // gives 0 (5), video gives 2 (7), image gives 1 (8) and document gives 3
                        // (6), where the value in brackets applies when userType is "0". These
                        // getString calls need isSetExamSubjectFile, so an entry without that key
                        // throws here despite the has check above.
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
                                    // Duration is truncated toward zero after float parsing, so
                                    // "8.9" becomes "8". Text that is not a number goes to the
                                    // catch below as fail.
                                    JSONObject VideoBase = examSubjectVideoInfo.getJSONObject("VideoBase");
                                    //考题视频时长
                                    bean.setDuration(""+(int) Float.parseFloat(VideoBase.getString("Duration")));
                                    if ("0".equals(object.getString("userType"))){
                                        bean.setItemType(7);
                                    }
                                }
                                if ("0".equals(object.getString("examSubjectFileSuffix"))){
                                    bean.setItemType(1);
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
                    onListener.success(mData,userCaseReportId);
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
     * This listener has no offlogin, so "4001" and every other code except "2000" are reported as
     * fail.
     */
    public interface OnListener {
        void success(List<ChatItemBean> mData,String userCaseReportId);

        void fail();
    }
}
