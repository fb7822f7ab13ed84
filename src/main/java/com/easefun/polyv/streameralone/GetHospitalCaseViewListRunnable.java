/*
 * Fetches the view list of a hospital case in the background and turns each entry into a
 * ChatItemBean whose item type selects how it is shown. The constructor stores the query values
 * and setListener supplies the callback. GetRes then starts an AsyncTask: doInBackground calls
 * OkHttpClientRequest.GetRequest, and onPostExecute parses the reply on the main thread. A reply
 * with code "2000" yields success with the bean list and the userCaseReportId from the data
 * object. Any other code, a JSON error or an unparsable duration yields fail.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHospitalCaseViewListRunnable {
    private Context context;
    private String hospitalCaseId;
    private String token;
    private String hospitalCaseRoleId;
    private String isAddViewNum;
    private  String userCaseReportld;
    private OnListener onListener;

    /**
     * Each value is later concatenated into the query string as given; the last argument is sent
     * as the userCaseReportId parameter.
     */
    public GetHospitalCaseViewListRunnable(String token, String hospitalCaseId, String hospitalCaseRoleId, String isAddViewNum, String userCaseReportld) {
        this.token = token;
        this.hospitalCaseId = hospitalCaseId;
        this.isAddViewNum = isAddViewNum;
        this.hospitalCaseRoleId = hospitalCaseRoleId;
        this.userCaseReportld = userCaseReportld;
    }
    /**
     * A new task is made on each call because an AsyncTask instance can be executed only once.
     */
    public void GetRes() {
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }
    public void setListener(OnListener listener) {
        this.onListener = listener;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // GetRequest blocks, which is why it runs here off the main thread. On an IO failure
            // it returns an empty string, which new JSONObject rejects, so the result is fail().
            String str = OkHttpClientRequest
                    .get().GetRequest("hospitalCaseViewList?token=" + token + "&hospitalCaseId=" + hospitalCaseId + "&hospitalCaseRoleId=" + hospitalCaseRoleId + "&isAddViewNum=" + isAddViewNum + "&userCaseReportId=" + userCaseReportld);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                JSONObject j = new JSONObject(s);
                // Both "code" and "msg" must be present, because getString throws JSONException
                // for a missing key, even though msg itself is not used.
                String code = j.getString("code");
                j.getString("msg");
                if (("2000").equals(code)) {
                    JSONObject objectData = j.getJSONObject("data");
                    String userCaseReportId = objectData.getString("userCaseReportId");

                    JSONArray jsonArray = objectData.getJSONArray("list");
                    List<ChatItemBean> list = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i ++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        ChatItemBean bean = new ChatItemBean();
                        // userType, userName and userImg are required for every entry; the exam
                        // fields that follow are copied only when present.
                        bean.setUserType(object.getString("userType"));
                        bean.setUserName(object.getString("userName"));
                        bean.setUserImg(object.getString("userImg"));
                        if (object.has("examSubjectTitle"))
                            bean.setExamSubjectTitle(object.getString("examSubjectTitle"));
                        if (object.has("isSetExamSubjectFile"))
                            bean.setIsSetExamSubjectFile(object.getString("isSetExamSubjectFile"));
                        if (object.has("examSubjectFileType"))
                            bean.setExamSubjectFileType(object.getString("examSubjectFileType"));
                        if (object.has("examSubjectFileSuffix"))
                            bean.setExamSubjectFileSuffix(object.getString("examSubjectFileSuffix"));
                        if (object.has("examSubjectAliPlayUrl"))
                            bean.setExamSubjectAliPlayUrl(object.getString("examSubjectAliPlayUrl"));
                        if (object.has("examSubjectFileTitle"))
                            bean.setExamSubjectFileTitle(object.getString("examSubjectFileTitle"));
                        if (object.has("examSubjectVideoCoverURL"))
                            bean.setExamSubjectVideoCoverURL(object.getString("examSubjectVideoCoverURL"));
                        bean.setHengPing(true);

                        // Item type by field values: isSetExamSubjectFile "0" gives 0, or 5 when
                        // userType is "0". With "1", examSubjectFileType "1" and suffix "1" gives
                        // 2 (7 for userType "0"), and suffix "0" gives 1 (8); fileType "0" gives 3
                        // (6). Other combinations leave setItemType uncalled. isSetExamSubjectFile
                        // is read here without a has check, so an entry lacking it throws and ends
                        // in fail().
                        if ("0".equals(object.getString("isSetExamSubjectFile"))) {
                            bean.setItemType(0);
                            if ("0".equals(object.getString("userType"))){
                                bean.setItemType(5);
                            }
                        }
                        if ("1".equals(object.getString("isSetExamSubjectFile"))){
                            if ("1".equals(object.getString("examSubjectFileType"))){
                                if ("1".equals(object.getString("examSubjectFileSuffix"))){
                                    bean.setItemType(2);

                                    // The duration is read from
                                    // examSubjectVideoInfo.VideoBase.Duration and truncated to
                                    // whole units, so "12.9" becomes "12". A non-numeric value
                                    // throws NumberFormatException, which ends in fail().
                                    JSONObject objectTime = object.getJSONObject("examSubjectVideoInfo");
                                    JSONObject objectTimeSetting = objectTime.getJSONObject("VideoBase");
                                    String time = objectTimeSetting.getString("Duration");
                                    int shijian = (int) Float.parseFloat(time);
                                    bean.setDuration(shijian+"");
                                    if ("0".equals(object.getString("userType"))){
                                        bean.setItemType(7);
                                    }
                                }

                                if ("0".equals(object.getString("examSubjectFileSuffix"))){
                                    bean.setItemType(1);
                                    // Read again with getString, so in this branch the cover URL
                                    // is required, not optional.
                                    bean.setExamSubjectVideoCoverURL(object.getString("examSubjectVideoCoverURL"));
                                    if ("0".equals(object.getString("userType"))){
                                        bean.setItemType(8);
                                    }
                                }
                            }
                            if ("0".equals(object.getString("examSubjectFileType"))){
                                // Likewise required here; a missing file title throws and ends in
                                // fail().
                                bean.setExamSubjectFileTitle(object.getString("examSubjectFileTitle"));
                                bean.setItemType(3);
                                if ("0".equals(object.getString("userType"))){
                                    bean.setItemType(6);
                                }
                            }
                        }

                        list.add(bean);
                    }

                    // Reached only after every entry parsed; one bad entry drops the whole list
                    // and fail() is called instead.
                    onListener.success(list,userCaseReportId);

                } else {
                    onListener.fail();
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                onListener.fail();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
    /**
     * Both methods are called on the main thread from onPostExecute.
     */
    public interface OnListener {
        void success(List<ChatItemBean> list, String userCaseReportld);
        void fail();
    }
}
