/*
 * Fetches one step of a hospital case study from the hospitalCaseStudyInfo endpoint and hands it
 * to an OnListener as a list holding one ChatItemBean. The constructor stores six query values and
 * setListener stores the callback. GetRes starts an AsyncTask whose doInBackground first registers
 * a response listener on OkHttpClientRequest and then issues a streamed GET. Results reach the
 * caller only through that response listener, which maps the reply to success, offlogin or fail;
 * doInBackground returns an empty string and onPostExecute ignores it. A JSON reply becomes one
 * bean whose item type is worked out from its file flags and userType.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.easefun.polyv.streameralone.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each GetRes call starts a new task built from the values given to the constructor, so one
 * instance can repeat the same request.
 */
public class GetHospitalCaseViewListRRRRunnable {
    private Context context;
    private OnListener onListener;
    private String token;
    private String hospitalCaseId;
    private String hospitalCaseRoleId;
    private String hospitalCaseType;
    private String examSubjectTitle;
    private String userCaseReportId;


    /**
     * The arguments are assigned in a different order from their declaration, but each goes to its
     * same-named field; none is checked for null or empty.
     */
    public GetHospitalCaseViewListRRRRunnable(String token, String hospitalCaseId,
                                              String hospitalCaseRoleId,String hospitalCaseType,String examSubjectTitle,String userCaseReportId) {
        this.token = token;
        this.hospitalCaseId = hospitalCaseId;
        this.examSubjectTitle=examSubjectTitle;
        this.hospitalCaseRoleId = hospitalCaseRoleId;
        this.hospitalCaseType=hospitalCaseType;
        this.userCaseReportId=userCaseReportId;
    }



    /**
     * setListener must be called before this, because every outcome path
     * calls onListener without a null check.
     */
    public void GetRes() {
        new HttpTask().execute();
    }


    private class HttpTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The anonymous listener reads onListener and userCaseReportId from the enclosing
            // instance when the reply arrives, so a setListener call made after GetRes but before
            // the reply decides which callback is told.
            OkHttpClientRequest.get().setListener(new OkHttpClientRequest.OnListener() {
                @Override
                public void success(boolean isJson,String str) {
                    // When isJson is false, str is shown as the title of a plain item with item
                    // type 0, empty user name and image, and the caller's own userCaseReportId is
                    // passed back.
                    if (isJson){
                        try {
                            Logs.logE("result",""+str);
                            JSONObject jsonObject = new JSONObject(str);
                            int strSize=str.length();
                            int jsonSize=jsonObject.toString().length();
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("msg");
                            // A reply without code or msg throws in the getString calls above and
                            // ends in fail through the catch. Only "2000" builds data, "4001"
                            // becomes offlogin and every other code becomes fail.
                            if ("2000".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                ChatItemBean bean;
                                List<ChatItemBean> mData=new ArrayList<>();

                                bean=new ChatItemBean();
                                // hospitalExamAnswerType is required: if it is absent, getInt
                                // throws and the whole reply is reported as fail, while the fields
                                // below are copied only when present.
                                bean.setHospitalExamAnswerType(data.getInt("hospitalExamAnswerType"));
                                if (data.has("isChangeRole")){
                                    bean.setIsChangeRole(data.getInt("isChangeRole"));
                                }
                                if (data.has("hospitalCaseRoleId")){
                                    bean.setHospitalCaseRoleId(data.getString("hospitalCaseRoleId"));
                                }
                                if (data.has("hospitalCaseRoleTitle")){
                                    bean.setHospitalCaseRoleTitle(data.getString("hospitalCaseRoleTitle"));
                                }
                                if (data.has("userType")){
                                    bean.setUserType(data.getString("userType"));
                                }
                                if (data.has("userName")){
                                    bean.setUserName(data.getString("userName"));
                                }
                                if (data.has("userImg")){
                                    bean.setUserImg(data.getString("userImg"));
                                }
                                if (data.has("examSubjectTitle")){
                                    bean.setExamSubjectTitle(data.getString("examSubjectTitle"));
                                }
                                if (data.has("isSetExamSubjectFile")){
                                    bean.setIsSetExamSubjectFile(data.getString("isSetExamSubjectFile"));
                                }
                                if (data.has("examSubjectFileType")){
                                    bean.setExamSubjectFileType(data.getString("examSubjectFileType"));

                                }
                                if (data.has("examSubjectFileSuffix")){
                                    bean.setExamSubjectFileSuffix(data.getString("examSubjectFileSuffix"));
                                }

                                if (data.has("examSubjectAliPlayUrl")){
                                    bean.setExamSubjectAliPlayUrl(data.getString("examSubjectAliPlayUrl"));
                                }
                                if (data.has("examSubjectFileTitle")){
                                    bean.setExamSubjectFileTitle(data.getString("examSubjectFileTitle"));
                                }
                                if (data.has("examSubjectVideoCoverURL")){
                                    bean.setExamSubjectVideoCoverURL(data.getString("examSubjectVideoCoverURL"));

                                }
                                bean.setHengPing(true);

                                // Item type follows isSetExamSubjectFile, examSubjectFileType,
                                // examSubjectFileSuffix and userType. Flag "0" gives 0, or 5 when
                                // userType is "0". Flag "1" with type "1" and suffix "1" gives 2
                                // (7), type "1" and suffix "0" gives 1 (8), and type "0" gives 3
                                // (6). Any other combination leaves the item type unset here. The
                                // inner reads use getString without has checks, so for example
                                // flag "0" with no userType key throws and the reply becomes fail.
                                if (data.has("isSetExamSubjectFile")){
                                    if ("0".equals(data.getString("isSetExamSubjectFile"))){
                                        bean.setItemType(0);
                                        if ("0".equals(data.getString("userType"))){
                                            bean.setItemType(5);
                                        }
                                    }
                                }
                                if (data.has("isSetExamSubjectFile")){
                                    if ("1".equals(data.getString("isSetExamSubjectFile"))){

                                        if ("1".equals(data.getString("examSubjectFileType"))) {
                                            if ("1".equals(data.getString("examSubjectFileSuffix"))) {
                                                bean.setItemType(2);
                                                // Only the video case (type "1", suffix "1") needs
                                                // examSubjectVideoInfo with a nested VideoBase
                                                // object. If either is missing, getJSONObject throws
                                                // and the reply becomes fail.
                                                JSONObject examSubjectVideoInfo = data.getJSONObject("examSubjectVideoInfo");//考题视频
                                                // Duration is parsed as a float and then cast to
                                                // int, which drops the fraction: "12.7" gives 12.7f
                                                // and then "12". Text that is not a number throws
                                                // NumberFormatException, which the catch below turns
                                                // into fail.
                                                JSONObject VideoBase = examSubjectVideoInfo.getJSONObject("VideoBase");
                                                //考题视频时长
                                                bean.setDuration(""+(int) Float.parseFloat(VideoBase.getString("Duration")));
                                                if ("0".equals(data.getString("userType"))){
                                                    bean.setItemType(7);
                                                }
                                            }
                                            if ("0".equals(data.getString("examSubjectFileSuffix"))){
                                                bean.setItemType(1);
                                                // The cover URL is read again without a has check,
                                                // so this image case needs examSubjectVideoCoverURL
                                                // even though the earlier copy treated it as
                                                // optional.
                                                bean.setExamSubjectVideoCoverURL(data.getString("examSubjectVideoCoverURL"));
                                                if ("0".equals(data.getString("userType"))){
                                                    bean.setItemType(8);
                                                }
                                            }
                                        }
                                        if ("0".equals(data.getString("examSubjectFileType"))){
                                            // In the same way, the document case needs
                                            // examSubjectFileTitle here, or the reply becomes
                                            // fail.
                                            bean.setExamSubjectFileTitle(data.getString("examSubjectFileTitle"));

                                            bean.setItemType(3);
                                            if ("0".equals(data.getString("userType"))){
                                                bean.setItemType(6);
                                            }
                                        }
                                    }
                                }
                                mData.add(bean);
                                // This defaults to the empty string when data has no
                                // userCaseReportId. The non-JSON branch instead hands back the
                                // value given to the constructor.
                                String userCaseReportld="";
                                if (data.has("userCaseReportId")) {
                                    userCaseReportld = data.getString("userCaseReportId");
                                }
                                onListener.success(mData,userCaseReportld);
                            }else if ("4001".equals(code)) {
                                onListener.offlogin();
                            }
                            else {
                                onListener.fail();
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            onListener.fail();
                        }
                    }else {
                        List<ChatItemBean> mData=new ArrayList<>();
                        ChatItemBean bean;
                        bean=new ChatItemBean();
                        bean.setItemType(0);
                        bean.setExamSubjectTitle(str);
                        bean.setUserImg("");
                        bean.setUserName("");
                        mData.add(bean);
                        onListener.success(mData,userCaseReportId);
                    }


                }

                @Override
                public void fail() {
                    // A failure reported by OkHttpClientRequest passes straight through to the
                    // caller as fail.
                    onListener.fail();
                }
            });
            // The listener is in place before the stream starts, so its head can't reach the last one.
            // Query values are appended as they are, so a null field is sent as the text "null".
            OkHttpClientRequest.get().GetRequestStream("hospitalCaseStudyInfo?token="+token+
                    "&hospitalCaseId="+hospitalCaseId+"&hospitalCaseRoleId="+hospitalCaseRoleId+"&hospitalCaseType="+hospitalCaseType+
                    "&examSubjectTitle="+examSubjectTitle+"&userCaseReportId="+userCaseReportId);
            // The value is ignored, because onPostExecute does nothing with it.
            return "";
        }




        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onCancelled() {
        }
    }

    public void setListener(OnListener listener) {
        this.onListener = listener;
    }

    /**
     * offlogin is called only for code "4001". In this class, success always receives a list with
     * exactly one bean.
     */
    public interface OnListener {
        void success(List<ChatItemBean> mData,String userCaseReportId);

        void fail();
        void offlogin();
    }
}
