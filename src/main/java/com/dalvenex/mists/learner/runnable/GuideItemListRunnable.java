/*
 * Requests the guide items of one subject, using the subjectId from the constructor and the shared
 * LearnerApplication.TOKEN, and converts the itemList array into ID/TITLE maps for the listener.
 * The GET runs in doInBackground; parsing and the callback happen in onPostExecute on the UI
 * thread. A "2000" code or a JSONException leads to success(); any other code produces no callback
 * at all.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideItemListRunnable {
    private OnListener onListener;
    /**
     * Sent as the subjectId query parameter as given; it is fixed per instance, so loading another
     * subject needs a new runnable.
     */
    private String subjectId;
    public GuideItemListRunnable(String subjectId)
    {
        this.subjectId=subjectId;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(List<HashMap<String,String>> MajorList);
    }

    /**
     * Creates a new task per call, so GetRes may be called again to reload; each AsyncTask can run
     * once only.
     */
    public void GetRes()
    {
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
                return OkHttpClientRequest
                        .get()
                        .GetRequest("getGuideItem?token="+LearnerApplication.TOKEN+"&subjectId="+subjectId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Shared between the try and catch so results parsed before an error are not lost.
            List<HashMap<String,String>> list=new ArrayList<>();
            try {
                JSONObject jsonobject = new JSONObject(result);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                if ("2000".equals(code)) {
                    // data must be an object holding an itemList array; if either is absent,
                    // getJSONObject or getJSONArray throws and the catch delivers an empty list.
                    JSONObject jsonObject=jsonobject.getJSONObject("data");
                    JSONArray jsonArray=jsonObject.getJSONArray("itemList");
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        HashMap<String,String> data =new HashMap<>();
                        // itemId is read with getString, so a numeric id arrives as text, e.g. 12
                        // becomes "12".
                        data.put("ID",jsonObject1.getString("itemId"));//知识点id
                        data.put("TITLE",jsonObject1.getString("itemTitle"));//知识点名
                        list.add(data);
                    }
                    onListener.success(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Delivers the entries parsed before the failure, so a bad third item yields a
                // two-entry list. setListener must have been called by now.
                onListener.success(list);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
