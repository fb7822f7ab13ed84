/*
 * Fetches a courseware's details with a coursewareInfo GET on an AsyncTask worker thread. Then, on
 * the main thread, it parses the JSON reply into a CoursewareInfoBean holding one ItemCourseware
 * per entry of data.list. A reply with code 2000 yields a filled bean. Any other code, or any JSON
 * error, yields null. The listener is called once on each of these outcomes, so setListener must
 * run before getRes.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.CoursewareInfoBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCourseWareInfoRunnable {

    /**
     * Must be set before getRes; onPostExecute calls it without a null check.
     */
    private ResultListener resultListener;

    private String coursewareId;
    private String token;

    public GetCourseWareInfoRunnable(String coursewareId, String token) {
        this.coursewareId = coursewareId;
        this.token = token;
    }

    public void setListener(ResultListener listener) {
        resultListener = listener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String url = "coursewareInfo";
            url += "?coursewareId=" + coursewareId;
            url += "&token=" + token;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * An empty string from a failed request makes the JSONObject constructor throw
         * JSONException, which lands in the catch and reports null.
         */
        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject response = new JSONObject(s);
                // Both code and msg are required; if either key is missing, getString throws and
                // the listener receives null even when data is present. A numeric 2000 also
                // matches, since getString turns it into text.
                String code = response.getString("code");
                String msg = response.getString("msg");
                if ("2000".equals(code)) {
                    // Every top-level key read here is required; a missing key, or a viewTime or
                    // departType that cannot be read as an int, throws and discards the whole
                    // bean. The JSON key is coursewareviewNum with a lowercase v, while the
                    // Teacher keys start with a capital.
                    JSONObject result = response.getJSONObject("data");
                    CoursewareInfoBean coursewareInfoBean = new CoursewareInfoBean();
                    coursewareInfoBean.setCoursewareId(result.getString("coursewareId"));
                    coursewareInfoBean.setCoursewareImg(result.getString("coursewareImg"));
                    coursewareInfoBean.setCoursewareIspayd(result.getString("coursewareIspayd"));
                    coursewareInfoBean.setCoursewareTitle(result.getString("coursewareTitle"));
                    coursewareInfoBean.setCoursewareViewNum(result.getString("coursewareviewNum"));
                    coursewareInfoBean.setTeacherHospital(result.getString("TeacherHospital"));
                    coursewareInfoBean.setTeacherImg(result.getString("TeacherImg"));
                    coursewareInfoBean.setTeacherName(result.getString("TeacherName"));
                    coursewareInfoBean.setTeacherWork(result.getString("TeacherWork"));
                    coursewareInfoBean.setCoursewareinfoImg(result.getString("coursewareinfoImg"));
                    coursewareInfoBean.setViewTime(result.getInt("viewTime"));
                    coursewareInfoBean.setDepartType(result.getInt("departType"));
                    // Entries are added in server order; an empty array gives an empty list, not
                    // null.
                    JSONArray jsonArray = result.getJSONArray("list");
                    List<CoursewareInfoBean.ItemCourseware> coursewarearraylist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        CoursewareInfoBean.ItemCourseware itemCourseware = new CoursewareInfoBean.ItemCourseware();
                        itemCourseware.setCoursewareMenuId(obj.getString("coursewareMenuId"));
                        // Only coursewareMenuIspass, coursewareMenuVideoId and allSeconds are
                        // optional, and their setters are skipped when absent. The other menu keys
                        // are required, so one incomplete entry makes the whole courseware come
                        // back as null.
                        if (obj.has("coursewareMenuIspass")) {
                            itemCourseware.setCoursewareMenuIspass(obj.getString("coursewareMenuIspass"));
                        }
                        if (obj.has("coursewareMenuVideoId")) {
                            itemCourseware.setCoursewareMenuVideoId(obj.getString("coursewareMenuVideoId"));
                        }
                        itemCourseware.setCoursewareMenuTag(obj.getString("coursewareMenuTag"));
                        itemCourseware.setCoursewareMenuTtitle(obj.getString("coursewareMenuTtitle"));
                        itemCourseware.setCoursewareMenuType(obj.getString("coursewareMenuType"));
                        itemCourseware.setCoursewareMenuVideoRate(obj.getInt("coursewareMenuVideoRate"));
                        if (obj.has("allSeconds")) {
                            itemCourseware.setCoursewareTimes(obj.getInt("allSeconds"));
                        }
                        coursewarearraylist.add(itemCourseware);
                    }
                    coursewareInfoBean.setItemCoursewareArrayList(coursewarearraylist);
                    resultListener.success(coursewareInfoBean);
                } else {
                    resultListener.success(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultListener.success(null);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Receives null both for a non-2000 code and for a parse failure, so callers cannot tell these
     * apart.
     */
    public interface ResultListener {
        void success(CoursewareInfoBean bean);
    }
}
