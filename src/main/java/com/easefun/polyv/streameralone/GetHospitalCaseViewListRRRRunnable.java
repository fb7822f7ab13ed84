/*
 * Asks for one case-study step with a streamed GET built from the eight constructor values, and
 * turns each reply into a one-item ChatItemBean list for the listener. doInBackground only
 * registers a callback on the object from OkHttpClientRequest.get() and starts GetRequestStream,
 * so every result reaches OnListener through that callback. With flag true the callback parses
 * result as JSON and maps code "2000" to success, "4001" to offlogin and any other code, or a
 * parse error, to fail; with flag false it wraps the raw text as a plain item. setListener must be
 * called before GetRes.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class GetHospitalCaseViewListRRRRunnable {
    private String hospitalCaseId;
    private String examSubjectTitle;
    private String hospitalCaseRoleId;
    private String hospitalCaseType;
    private String token;
    private String userCaseReportId;
    private String channelId;
    private String saveSelfViewImage;
    private OnListener onListener;
    private Context context;

    /**
     * The values are kept as given and read only when the query is built, so they are fixed for
     * this object; they are appended in a fixed order, e.g. token "t" and hospitalCaseId "7" start
     * the query as "hospitalCaseStudyInfo?token=t&hospitalCaseId=7".
     */
    public GetHospitalCaseViewListRRRRunnable(String token, String hospitalCaseId,String hospitalCaseRoleId,String hospitalCaseType,String examSubjectTitle,String userCaseReportId,String channelId,String saveSelfViewImage) {
        this.token=token;
        this.hospitalCaseId=hospitalCaseId;
        this.examSubjectTitle=examSubjectTitle;
        this.hospitalCaseRoleId=hospitalCaseRoleId;
        this.hospitalCaseType=hospitalCaseType;
        this.userCaseReportId=userCaseReportId;
        this.channelId=channelId;
        this.saveSelfViewImage= saveSelfViewImage;
    }

    /**
     * Each call starts a fresh HttpTask, because one AsyncTask instance can be executed only once.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * success always receives a list holding exactly one item; offlogin is called only for code
     * "4001".
     */
    public interface OnListener {
        void success(List<ChatItemBean> chatItemBeanList,String userCaseReportId);
        void fail();
        void offlogin();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        // 可变长的输入参数，与AsyncTask.exucute()对应
        @Override
        protected String doInBackground(String... params) {
            // Results are handled in this callback rather than in onPostExecute, and it calls
            // onListener without a null check.
            OkHttpClientRequest.get().setListener(new OkHttpClientRequest.OnListener() {
                @Override
                public void success(boolean flag, String result) {
                    if (flag) {
                        try {
                            Logs.logE("result", result + "");
                            // result must be one JSON object; text that is not ends in the catch
                            // and fail.
                            JSONObject jsonObject = new JSONObject(result);
                            int resultLength = result.length();
                            int jsonLength = jsonObject.toString().length();
                            // code and msg are both required: a reply lacking msg fails even when
                            // code is "2000".
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if ("2000".equals(code)) {//查询成功
                                JSONObject data = jsonObject.getJSONObject("data");

                                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                                ChatItemBean chatItemBean = new ChatItemBean();
                                // Read without a has check, so a "2000" reply without
                                // hospitalExamAnswerType, or with a non-int value, goes to fail;
                                // the guarded fields below stay null or 0 when absent.
                                chatItemBean.setHospitalExamAnswerType(data.getInt("hospitalExamAnswerType"));
                                if (data.has("isChangeRole")) {
                                    chatItemBean.setIsChangeRole(data.getInt("isChangeRole"));
                                }
                                if (data.has("hospitalCaseRoleId")) {
                                    chatItemBean.setHospitalCaseRoleId(data.getString("hospitalCaseRoleId"));
                                }
                                if (data.has("hospitalCaseRoleTitle")) {
                                    chatItemBean.setHospitalCaseRoleTitle(data.getString("hospitalCaseRoleTitle"));
                                }
                                if (data.has("userType")) {
                                    chatItemBean.setUserType(data.getString("userType"));
                                }
                                if (data.has("userName")) {
                                    chatItemBean.setUserName(data.getString("userName"));
                                }
                                if (data.has("userImg")) {
                                    chatItemBean.setUserImg(data.getString("userImg"));
                                }
                                if (data.has("examSubjectTitle")) {
                                    chatItemBean.setExamSubjectTitle(data.getString("examSubjectTitle"));
                                }
                                if (data.has("isSetExamSubjectFile")) {
                                    chatItemBean.setIsSetExamSubjectFile(data.getString("isSetExamSubjectFile"));
                                }
                                if (data.has("examSubjectFileType")) {
                                    chatItemBean.setExamSubjectFileType(data.getString("examSubjectFileType"));
                                }
                                if (data.has("examSubjectFileSuffix")) {
                                    chatItemBean.setExamSubjectFileSuffix(data.getString("examSubjectFileSuffix"));
                                }
                                if (data.has("examSubjectAliPlayUrl")) {
                                    chatItemBean.setExamSubjectAliPlayUrl(data.getString("examSubjectAliPlayUrl"));
                                }
                                if (data.has("examSubjectFileTitle")) {
                                    chatItemBean.setExamSubjectFileTitle(data.getString("examSubjectFileTitle"));
                                }
                                if (data.has("examSubjectVideoCoverURL")) {
                                    chatItemBean.setExamSubjectVideoCoverURL(data.getString("examSubjectVideoCoverURL"));
                                }
                                chatItemBean.setHengPing(true);
                                // itemType starts at 0 and is chosen from isSetExamSubjectFile,
                                // examSubjectFileType and examSubjectFileSuffix, all compared as
                                // strings; for userType "0" each choice is swapped: 0 to 5, 2 to
                                // 7, 1 to 8 and 3 to 6.
                                if (data.has("isSetExamSubjectFile")) {
                                    if ("0".equals(data.getString("isSetExamSubjectFile"))) {
                                        chatItemBean.setItemType(0);
                                        // userType is read here without a has check, so a reply
                                        // with isSetExamSubjectFile "0" but no userType throws and
                                        // ends in fail.
                                        if("0".equals(data.getString("userType"))){
                                            chatItemBean.setItemType(5);
                                        }
                                    }
                                }
                                if (data.has("isSetExamSubjectFile")) {
                                    if ("1".equals(data.getString("isSetExamSubjectFile"))) {
                                        // A file type or suffix other than "0" or "1" sets no type
                                        // in this block, so the item stays at 0.
                                        if ("1".equals(data.getString("examSubjectFileType"))) {
                                            if ("1".equals(data.getString("examSubjectFileSuffix"))) {
                                                chatItemBean.setItemType(2);
                                                // Suffix "1" needs
                                                // examSubjectVideoInfo.VideoBase.Duration; if any
                                                // level is missing, the whole reply goes to fail,
                                                // not just the duration.
                                                JSONObject examSubjectVideoInfo = data.getJSONObject("examSubjectVideoInfo");
                                                JSONObject videoBase = examSubjectVideoInfo.getJSONObject("VideoBase");
                                                // Duration is parsed as a float and truncated, e.g.
                                                // "63.9" gives "63". A non-numeric value throws
                                                // NumberFormatException, which ends in fail().
                                                chatItemBean.setDuration(((int) Float.parseFloat(videoBase.getString("Duration")))+"");
                                                // E.g. flags "1", "1", "1" with Duration "12.5" give
                                                // type 2 and duration "12"; userType "0" then turns
                                                // the type into 7.
                                                if("0".equals(data.getString("userType"))){
                                                    chatItemBean.setItemType(7);
                                                }
                                            }
                                            if ("0".equals(data.getString("examSubjectFileSuffix"))) {
                                                chatItemBean.setItemType(1);
                                                // The cover URL is read again, now without a has
                                                // check, so with suffix "0" a missing
                                                // examSubjectVideoCoverURL makes the reply fail.
                                                chatItemBean.setExamSubjectVideoCoverURL(data.getString("examSubjectVideoCoverURL"));
                                                if("0".equals(data.getString("userType"))){
                                                    chatItemBean.setItemType(8);
                                                }
                                            }
                                        }
                                        if ("0".equals(data.getString("examSubjectFileType"))) {
                                            // examSubjectFileTitle is read again without a guard,
                                            // so file type "0" requires it.
                                            chatItemBean.setExamSubjectFileTitle(data.getString("examSubjectFileTitle"));
                                            chatItemBean.setItemType(3);
                                            if("0".equals(data.getString("userType"))){
                                                chatItemBean.setItemType(6);
                                            }
                                        }
                                    }
                                }
                                chatItemBeanList.add(chatItemBean);
                                // This local shadows the field: a parsed reply passes its own
                                // userCaseReportId, or "" when absent, not the value given to the
                                // constructor.
                                String userCaseReportId = "";
                                if (data.has("userCaseReportId")) {
                                    userCaseReportId = data.getString("userCaseReportId");
                                }
                                onListener.success(chatItemBeanList, userCaseReportId);
                            } else {
                                // Any code other than "2000" and "4001", e.g. "5000", goes to
                                // fail.
                                if ("4001".equals(code)) {
                                    onListener.offlogin();
                                } else {
                                    onListener.fail();
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            onListener.fail();
                        }
                    } else {
                        // The raw result becomes the title of a type 0 item with empty user image
                        // and name; this branch passes the constructor's userCaseReportId field,
                        // since no local is declared here.
                        List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                        ChatItemBean chatItemBean = new ChatItemBean();
                        chatItemBean.setItemType(0);
                        chatItemBean.setExamSubjectTitle(result);
                        chatItemBean.setUserImg("");
                        chatItemBean.setUserName("");
                        chatItemBeanList.add(chatItemBean);
                        onListener.success(chatItemBeanList, userCaseReportId);
                    }
                }

                @Override
                public void fail() {
                    // A failed request reported by OkHttpClientRequest goes straight to the
                    // listener's fail.
                    onListener.fail();
                }
            });
            // The listener is in place before the stream starts, so its head can't reach the last one.
            OkHttpClientRequest.get().GetRequestStream("hospitalCaseStudyInfo?token="+ token+"&hospitalCaseId="+ hospitalCaseId+"&hospitalCaseRoleId="+ hospitalCaseRoleId+"&hospitalCaseType="+ hospitalCaseType+"&examSubjectTitle="+ examSubjectTitle
                    +"&userCaseReportId="+ userCaseReportId+"&channelId="+ channelId+"&saveSelfViewImage="+saveSelfViewImage);
            return "";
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

        /**
         * Does nothing: the result here is always the empty string from doInBackground, and
         * replies are handled in the callback.
         */
        @Override
        protected void onPostExecute(String result) {
        }
    }
}
