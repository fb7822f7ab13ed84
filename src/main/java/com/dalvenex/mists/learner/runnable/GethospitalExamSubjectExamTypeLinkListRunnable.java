/*
 * Downloads the question bank for a token and rebuilds it as a three-level tree: subject types as
 * GLibraryBean, exam titles under each as GLibraryBean2, and questions under each title as
 * SourceNewBean. GetRes starts an AsyncTask; doInBackground sends the GET, and onPostExecute walks
 * data.list, each entry's childList and each child's childList on the main thread. Every node at
 * every level is flagged for search display. The listener, which must be set first, gets the whole
 * tree or a failure string.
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

/**
 * 描述：题库
 */

public class GethospitalExamSubjectExamTypeLinkListRunnable {
    String token;
    OnListener onListener;

    public GethospitalExamSubjectExamTypeLinkListRunnable(String token) {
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
         * Receives either the non-2000 code string or a JSON exception message, never the server's
         * msg text.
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
                    .GetRequest("hospitalExamSubjectExamTypeLinkList?token=" + token);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply missing code or msg goes to the catch, and fail gets the exception message.
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = object.getJSONObject("data");
                    List<GLibraryBean> gLibraryBeans = new ArrayList<>();
                    JSONArray list = data.getJSONArray("list");
                    // Any missing key or wrongly typed value at any depth aborts the parse, and
                    // fail replaces the tree; no partial result is delivered.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject = list.getJSONObject(i);
                        GLibraryBean gLibraryBean = new GLibraryBean();
                        gLibraryBean.setExamSubjectTypeId(jsonObject.getString("examSubjectTypeId"));
                        gLibraryBean.setExamSubjectTypeTitle(jsonObject.getString("examSubjectTypeTitle"));
                        gLibraryBean.setSearchShow(true);

                        List<GLibraryBean.GLibraryBean2> gLibraryBean2s = new ArrayList<>();
                        JSONArray childList = jsonObject.getJSONArray("childList");
                        for (int j = 0; j < childList.length(); j++) {
                            JSONObject object2 = childList.getJSONObject(j);
                            GLibraryBean.GLibraryBean2 gLibraryBean2 = new GLibraryBean.GLibraryBean2();
                            gLibraryBean2.setHospitalExamTitle(object2.getString("hospitalExamTitle"));
                            // Each title node copies its parent type's title, read again from the
                            // parent entry.
                            gLibraryBean2.setFirstTitle(jsonObject.getString("examSubjectTypeTitle"));
                            gLibraryBean2.setSearchShow(true);
                            // The title node is added before its questions are parsed; the
                            // question list is attached after the inner loop to the same object,
                            // so the tree still holds it.
                            gLibraryBean2s.add(gLibraryBean2);

                            List<SourceNewBean> sourceNewBeans = new ArrayList<>();
                            JSONArray list3 = object2.getJSONArray("childList");
                            for (int m = 0; m < list3.length(); m++) {
                                JSONObject object3 = list3.getJSONObject(m);
                                SourceNewBean sourceNewBean = new SourceNewBean();
                                sourceNewBean.setAddType(object3.getString("addType"));
                                // Suffix, type and flag fields are read with getInt, which also
                                // accepts numeric strings and throws on anything else.
                                sourceNewBean.setExamAnswerFileSuffix(object3.getInt("examAnswerFileSuffix"));
                                sourceNewBean.setExamSubjectAliPlayUrl(object3.getString("examSubjectAliPlayUrl"));
                                sourceNewBean.setExamSubjectAnswer(object3.getString("examSubjectAnswer"));
                                sourceNewBean.setExamSubjectAnswerAliPlayUrl(object3.getString("examSubjectAnswerAliPlayUrl"));
                                sourceNewBean.setExamSubjectAnswerFileTitle(object3.getString("examSubjectAnswerFileTitle"));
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
                                // Every question is given item type 2 regardless of the reply.
                                sourceNewBean.setItemType(2);
                                // File1Name is set only when isSetExamSubjectFile is 1. For file
                                // type 0 it comes from the file title, and for any other type it
                                // is the video id. With the flag unset it keeps the bean's
                                // default.
                                if (object3.getInt("isSetExamSubjectFile") == 1) {
                                    if (object3.getInt("examSubjectFileType") == 0) {
                                        // The pattern hospitalExamSubject\/ matches the literal
                                        // text hospitalExamSubject/, and index 1 is the text after
                                        // its first occurrence, so "x/hospitalExamSubject/a.pdf"
                                        // yields "a.pdf". The title has to contain that marker for
                                        // index 1 to exist.
                                        sourceNewBean.setFile1Name(object3.getString("examSubjectFileTitle").split("hospitalExamSubject\\/")[1]);
                                    } else {
                                        sourceNewBean.setFile1Name(object3.getString("examSubjectVideoId"));
                                    }
                                }
                                // The answer file follows the same rule:
                                // isSetExamSubjectAnswerFile and examSubjectAnswerFileType choose
                                // between the answer file title and the answer video id for
                                // File2Name.
                                if (object3.getInt("isSetExamSubjectAnswerFile") == 1) {
                                    if (object3.getInt("examSubjectAnswerFileType") == 0) {
                                        sourceNewBean.setFile2Name(object3.getString("examSubjectAnswerFileTitle").split("hospitalExamSubject\\/")[1]);
                                    } else {
                                        sourceNewBean.setFile2Name(object3.getString("examSubjectAnswerVideoId"));
                                    }
                                }
                                sourceNewBean.setSearchShow(true);

                                sourceNewBeans.add(sourceNewBean);
                            }
                            gLibraryBean2.setLibraryBean3List(sourceNewBeans);
                        }
                        // Titles go into LibraryBean2List; this method does not set
                        // LibraryBean3List on type nodes.
                        gLibraryBean.setLibraryBean2List(gLibraryBean2s);
                        gLibraryBeans.add(gLibraryBean);
                    }
                    // An empty list array still reaches success, with an empty list.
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
