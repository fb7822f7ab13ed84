/*
 * Fetches a courseware menu list with a GET query built from the constructor values and parses the
 * JSON reply into CoursewareCaseInfoBean items. It then reports either success with the list, the
 * courseware title and a view record id, or failure with a message. The request runs in
 * HttpTask.doInBackground, and parsing and callbacks happen in onPostExecute on the UI thread.
 * setListener must be called before getRes, because onPostExecute calls resultListener on every
 * path.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.CoursewareCaseInfoBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHospitalCaseCoursewareMenuListRunnable {
    private String hospitalcaseType;
    private String hospitalcaseId;
    private String token;
    private String hospitalCoursewareId;
    private String isAddViewNum;
    private OnListener resultListener;

    /**
     * The parameter order puts hospitalCoursewareId before token, which differs from the field
     * order, so callers must match this signature rather than the fields.
     */
    public GetHospitalCaseCoursewareMenuListRunnable(String hospitalcaseType, String hospitalcaseId, String hospitalCoursewareId,String token, String isAddViewNum) {
        this.hospitalcaseType = hospitalcaseType;
        this.hospitalcaseId = hospitalcaseId;
        this.hospitalCoursewareId = hospitalCoursewareId;
        this.token = token;
        this.isAddViewNum=isAddViewNum;
    }

    public void setListener(OnListener resultListener) {
        this.resultListener = resultListener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    public interface OnListener {
        void success(List<CoursewareCaseInfoBean> list, String title, String infoViewRecordId);
        void fail(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Values are concatenated into the query as given. A null field becomes the text
            // "null" through Java string concatenation, for example "&hospitalCaseId=null".
            return OkHttpClientRequest.get().GetRequest("hospitalCaseCoursewareMenuList?hospitalCaseType=" + hospitalcaseType + "&hospitalCaseId=" + hospitalcaseId + "&token=" + token+"&hospitalCoursewareId="+hospitalCoursewareId+"&isAddViewNum="+isAddViewNum);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Both "code" and "msg" are read with getString, so a reply missing either key
                // throws JSONException and ends in fail("") even when the code would have meant
                // success.
                JSONObject jsonBase = new JSONObject(s);
                String code = jsonBase.getString("code");
                String msg = jsonBase.getString("msg");
                // Only the code "2000" counts as success. Any other code goes to fail with the
                // server's msg.
                if ("2000".equals(code)) {
                    JSONObject jsonData = jsonBase.getJSONObject("data");
                    JSONArray childList = jsonData.getJSONArray("childList");
                    List<CoursewareCaseInfoBean> listcoursewarecaseinfos = new ArrayList<>();
                    // An empty childList still reaches success, with an empty list.
                    for (int i = 0; i < childList.length(); i++) {
                        JSONObject jsondetail = childList.getJSONObject(i);
                        CoursewareCaseInfoBean coursewarecaseinfo = new CoursewareCaseInfoBean();
                        // Each field is copied only when its key is present, so absent keys leave
                        // the bean's default value.
                        if (jsondetail.has("hospitalCoursewareFileId")) {
                            coursewarecaseinfo.setHospitalCoursewareFileId(jsondetail.getString("hospitalCoursewareFileId"));
                        }
                        if (jsondetail.has("hospitalCoursewareFileTitle")){
                            coursewarecaseinfo.setHospitalCoursewareFileTitle(jsondetail.getString("hospitalCoursewareFileTitle"));
                        }
                        if (jsondetail.has("hospitalCoursewareMenuType")) {
                            coursewarecaseinfo.setHospitalCoursewareMenuType(jsondetail.getString("hospitalCoursewareMenuType"));
                        }
                        if (jsondetail.has("hospitalCoursewareFileIsPass")) {
                            // With an empty hospitalcaseId and menu type "2", the pass flag is
                            // forced to "0". For example, isPass "1" becomes "0" when no case id
                            // was given. This branch reads hospitalCoursewareMenuType with
                            // getString, so an item that has the pass key but lacks the type key
                            // throws and ends in fail("").
                            if ("".equals(hospitalcaseId) && jsondetail.getString("hospitalCoursewareMenuType").equals("2")) {
                                coursewarecaseinfo.setCoursewareMenuIspass("0");
                            } else {
                                coursewarecaseinfo.setCoursewareMenuIspass(jsondetail.getString("hospitalCoursewareFileIsPass"));
                            }
                        }
                        if (jsondetail.has("hospitalCoursewareFileName")) {
                            coursewarecaseinfo.setHospitalCoursewareFileName(jsondetail.getString("hospitalCoursewareFileName"));
                        }
                        if (jsondetail.has("hospitalCoursewareFilePlayUrl")) {
                            coursewarecaseinfo.setHospitalCoursewareFilePlayUrl(jsondetail.getString("hospitalCoursewareFilePlayUrl"));
                        }
                        if (jsondetail.has("hospitalCoursewareFileSubjectNum")) {
                            coursewarecaseinfo.setHospitalCoursewareFileSubjectNum(jsondetail.getString("hospitalCoursewareFileSubjectNum"));
                        }
                        if (jsondetail.has("userExamNum")) {
                            // getInt accepts a JSON number or a numeric string. Any other value
                            // throws JSONException and aborts the whole list.
                            coursewarecaseinfo.setUserExamNum(jsondetail.getInt("userExamNum"));
                        }
                        listcoursewarecaseinfos.add(coursewarecaseinfo);
                    }
                    //infoViewRecordId
                    if (jsonData.has("infoViewRecordId")){
                        // hospitalCoursewareTitle is required on both branches, and its absence
                        // throws and is reported as fail("").
                        resultListener.success(listcoursewarecaseinfos,jsonData.getString("hospitalCoursewareTitle"),jsonData.getString("infoViewRecordId"));
                    }else {
                        // When the reply has no infoViewRecordId, an empty string is passed, so
                        // listeners never receive null for it.
                        resultListener.success(listcoursewarecaseinfos,jsonData.getString("hospitalCoursewareTitle"),"");
                    }

                } else {
                    resultListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Every parse failure reports an empty message, unlike server-side failures, which
                // pass the server's msg.
                resultListener.fail("");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }

    }
}
