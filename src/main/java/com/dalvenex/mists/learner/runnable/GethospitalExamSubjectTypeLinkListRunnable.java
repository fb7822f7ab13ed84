/*
 * Downloads the question bank for a token as a two-level tree: subject types as GLibraryBean, each
 * holding its questions directly as SourceNewBean objects. GetRes starts an AsyncTask; the GET
 * runs in doInBackground, and onPostExecute parses data.list and each entry's childList on the
 * main thread, marking every node for search display. The listener, set beforehand through
 * setListener, gets the full list on code 2000 and the code string on other codes. When parsing
 * fails, it gets the JSON exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.GLibraryBean;
import com.dalvenex.mists.learner.bean.SourceNewBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GethospitalExamSubjectTypeLinkListRunnable {
    String token;
    OnListener onListener;

    /**
     * The token is later appended to the query unencoded.
     */
    public GethospitalExamSubjectTypeLinkListRunnable(String token) {
        this.token = token;
    }

    public void GetRes() {
        new HttpTask().execute();
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(List<GLibraryBean> types);

        /**
         * msg is either a non-2000 code or an exception message, not the reply's msg field.
         */
        void fail(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            //第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 这个方法中处理异步任务
            String value = OkHttpClientRequest.get()
                    .GetRequest("hospitalExamSubjectTypeLinkList?token=" + token);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                // Reading msg with getString makes its absence a parse failure.
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = object.getJSONObject("data");
                    List<GLibraryBean> gLibraryBeans = new ArrayList<>();
                    JSONArray list = data.getJSONArray("list");
                    // One missing or wrongly typed key anywhere aborts the whole loop, and fail is
                    // called instead of success with a partial list.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject = list.getJSONObject(i);
                        GLibraryBean gLibraryBean = new GLibraryBean();
                        gLibraryBean.setExamSubjectTypeId(jsonObject.getString("examSubjectTypeId"));
                        gLibraryBean.setExamSubjectTypeTitle(jsonObject.getString("examSubjectTypeTitle"));
                        gLibraryBean.setSearchShow(true);
                        List<SourceNewBean> sourceNewBeans = new ArrayList<>();
                        // Here a type's childList holds the questions themselves, with no title
                        // level in between.
                        JSONArray list3 = jsonObject.getJSONArray("childList");
                        for (int m = 0; m < list3.length(); m++) {
                            JSONObject object3 = list3.getJSONObject(m);
                            SourceNewBean sourceNewBean = new SourceNewBean();
                            // Only raw fields are copied; addType, File1Name and File2Name are not
                            // set here.
                            sourceNewBean.setExamAnswerFileSuffix(object3.getInt("examAnswerFileSuffix"));
                            sourceNewBean.setExamSubjectAliPlayUrl(object3.getString("examSubjectAliPlayUrl"));
                            sourceNewBean.setExamSubjectAnswer(object3.getString("examSubjectAnswer"));
                            sourceNewBean.setExamSubjectAnswerAliPlayUrl(object3.getString("examSubjectAnswerAliPlayUrl"));
                            sourceNewBean.setExamSubjectAnswerFileTitle(object3.getString("examSubjectAnswerFileTitle"));
                            // The type, suffix and flag fields use getInt, which accepts numbers
                            // or numeric strings and throws otherwise.
                            sourceNewBean.setExamSubjectAnswerFileType(object3.getInt("examSubjectAnswerFileType"));
                            sourceNewBean.setExamSubjectAnswerVideoCoverURL(object3.getString("examSubjectAnswerVideoCoverURL"));
                            sourceNewBean.setExamSubjectAnswerVideoId(object3.getString("examSubjectAnswerVideoId"));
                            sourceNewBean.setExamSubjectFileSuffix(object3.getInt("examSubjectFileSuffix"));
                            sourceNewBean.setExamSubjectFileTitle(object3.getString("examSubjectFileTitle"));
                            sourceNewBean.setExamSubjectFileType(object3.getInt("examSubjectFileType"));
                            sourceNewBean.setExamSubjectKeyWord(object3.getString("examSubjectKeyWord"));
                            sourceNewBean.setExamSubjectTitle(object3.getString("examSubjectTitle"));
                            sourceNewBean.setExamSubjectVideoCoverURL(object3.getString("examSubjectVideoCoverURL"));
                            sourceNewBean.setExamSubjectVideoId(object3.getString("examSubjectVideoId"));
                            sourceNewBean.setId(object3.getString("id"));
                            sourceNewBean.setIsSetExamSubjectAnswerFile(object3.getInt("isSetExamSubjectAnswerFile"));
                            sourceNewBean.setIsSetExamSubjectFile(object3.getInt("isSetExamSubjectFile"));
                            // Every question gets item type 2, whatever the reply says.
                            sourceNewBean.setItemType(2);
                            sourceNewBean.setSearchShow(true);
                            sourceNewBeans.add(sourceNewBean);
                        }
                        // Questions attach straight to the type node's LibraryBean3List;
                        // LibraryBean2List is not set.
                        gLibraryBean.setLibraryBean3List(sourceNewBeans);
                        gLibraryBeans.add(gLibraryBean);
                    }
                    // An empty list array still calls success, with an empty list.
                    onListener.success(gLibraryBeans);
                } else {
                    onListener.fail(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // 更新进度
        }

        @Override
        protected void onCancelled() {
        }
    }
}
