/*
 * Loads a case study report's chat items from hospitalCaseStudyReportInfo and turns each entry
 * into a ChatItemBean with a display item type. The constructor fixes the token and report id, and
 * GetRes runs a new HttpTask. onPostExecute, on the UI thread, maps data.list into beans before
 * calling success with the list, or fail. The item type is chosen from isSetExamSubjectFile,
 * examSubjectFileType, examSubjectFileSuffix and userType, with userType "0" switching each kind
 * to a separate type number.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCaseStudyReportInfoRunnable {

    private String token;
    private String userCaseReportId;
    private OnListener onListener;


    public HospitalCaseStudyReportInfoRunnable(String token, String userCaseReportId) {
        this.token = token;
        this.userCaseReportId = userCaseReportId;
    }

    public void GetRes() {
        new HttpTask().execute();
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(List<ChatItemBean> list);

        void fail();
    }


    /**
     * 拿到的服务器数据根据公司与服务器约定自己处理
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String resultString = OkHttpClientRequest.get().GetRequest("hospitalCaseStudyReportInfo?token=" + token
                    + "&userCaseReportId=" + userCaseReportId);
            return resultString;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        // 执行后 ，后台处理完成后，onPostExecute()方法将被UI线程调用，后台的计算结果将通过该方法传递到UI线程.
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" is parsed further. msg must exist but its value is ignored, and
                // any other code calls fail with no detail.
                if ("2000".equals(code)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<ChatItemBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ChatItemBean bean = new ChatItemBean();
                        bean.setUserType(json.getString("userType"));
                        bean.setUserName(json.getString("userName"));
                        bean.setUserImg(json.getString("userImg"));
                        // Optional fields are copied only when present, so a bean keeps its
                        // defaults for any key the entry omits.
                        if (json.has("examSubjectTitle")) {
                            bean.setExamSubjectTitle(json.getString("examSubjectTitle"));
                        }
                        if (json.has("isSetExamSubjectFile")) {
                            bean.setIsSetExamSubjectFile(json.getString("isSetExamSubjectFile"));
                        }
                        if (json.has("examSubjectFileType")) {
                            bean.setExamSubjectFileType(json.getString("examSubjectFileType"));
                        }
                        if (json.has("examSubjectFileSuffix")) {
                            bean.setExamSubjectFileSuffix(json.getString("examSubjectFileSuffix"));
                        }
                        if (json.has("examSubjectAliPlayUrl")) {
                            bean.setExamSubjectAliPlayUrl(json.getString("examSubjectAliPlayUrl"));
                        }
                        if (json.has("examSubjectFileTitle")) {
                            bean.setExamSubjectFileTitle(json.getString("examSubjectFileTitle"));
                        }
                        if (json.has("examSubjectVideoCoverURL")) {
                            bean.setExamSubjectVideoCoverURL(json.getString("examSubjectVideoCoverURL"));
                        }
                        // Every bean is marked with setHengPing(true), whatever its content.
                        bean.setHengPing(true);
                        // Here isSetExamSubjectFile is required: an entry without it throws
                        // JSONException, and the whole response then goes to fail rather than
                        // yielding a partial list. A text entry gets type 0, or 5 when userType is
                        // "0".
                        if ("0".equals(json.getString("isSetExamSubjectFile"))) {
                            bean.setItemType(0);
                            if ("0".equals(json.getString("userType"))) {
                                bean.setItemType(5);
                            }
                        }

                        // With a file attached, the type comes from the file type and suffix. File
                        // type 1 with suffix 1 gives 2 (or 7 for userType "0"), file type 1 with
                        // suffix 0 gives 1 (or 8), and file type 0 gives 3 (or 6). For other flag
                        // values, no setItemType call is made.
                        if ("1".equals(json.getString("isSetExamSubjectFile"))) {

                            if ("1".equals(json.getString("examSubjectFileType"))) {
                                if ("1".equals(json.getString("examSubjectFileSuffix"))) {
                                    bean.setItemType(2);
                                    // This branch needs examSubjectVideoInfo.VideoBase.Duration.
                                    // The string is parsed as a float and truncated toward zero,
                                    // so "12.8" becomes "12". A non-numeric value throws
                                    // NumberFormatException, which is caught along with
                                    // JSONException and reported as fail.
                                    JSONObject objectJson = json.getJSONObject("examSubjectVideoInfo");
                                    objectJson = objectJson.getJSONObject("VideoBase");
                                    bean.setDuration(((int) Float.parseFloat(objectJson.getString("Duration"))) + "");
                                    if ("0".equals(json.getString("userType"))) {
                                        bean.setItemType(7);
                                    }
                                }
                                if ("0".equals(json.getString("examSubjectFileSuffix"))) {
                                    bean.setItemType(1);
                                    // The cover URL is read here as a required key, so a suffix-0
                                    // entry without it fails the whole response.
                                    bean.setExamSubjectVideoCoverURL(json.getString("examSubjectVideoCoverURL"));
                                    if ("0".equals(json.getString("userType"))) {
                                        bean.setItemType(8);
                                    }
                                }
                            }

                            if ("0".equals(json.getString("examSubjectFileType"))) {
                                // Likewise, the file title becomes required for file type 0.
                                bean.setExamSubjectFileTitle(json.getString("examSubjectFileTitle"));
                                bean.setItemType(3);
                                if ("0".equals(json.getString("userType"))) {
                                    bean.setItemType(6);
                                }
                            }
                        }
                        // Every parsed entry is added, including ones whose flags matched no
                        // branch.
                        list.add(bean);
                    }
                    onListener.success(list);
                } else {
                    onListener.fail();
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                onListener.fail();
            }
        }

        // 将要执行时
        protected void onPreExecute() {
            // UI Thread
        }

        // 已取消执行时，当异步任务被取消的时候，该方法被UI线程调用，表示异步任务已经被取消
        @Override
        protected void onCancelled() {
        }
    }
}
