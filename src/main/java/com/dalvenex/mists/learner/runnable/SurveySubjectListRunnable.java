/*
 * Loads the survey subject list, sending LearnerApplication.TOKEN and LearnerApplication.TYPEM as
 * query parameters. Each array entry becomes a map with ID and TITLE keys. GetRes runs a new
 * HttpTask: the GET happens on a worker thread, and onPostExecute parses the reply on the UI
 * thread before passing the list to success. The listener must be set first, because it is called
 * without a null check.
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

public class SurveySubjectListRunnable {

    private OnListener onListener;

    public void setListener(OnListener listener) {
        onListener = listener;

    }

    public interface OnListener {
        void success(List<HashMap<String, String>> data);

    }

    public void GetRes() {
        new HttpTask().execute();

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("surveySubjectList?token=" + LearnerApplication.TOKEN + "&type=" + LearnerApplication.TYPEM);
        }

        @Override
        protected void onPostExecute(String s) {
            List<HashMap<String, String>> caseList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // Here data is read directly as a JSON array of objects, each needing string
                    // fields id and title. For example, [{"id":"7","title":"Intro"}] yields one
                    // map {ID=7, TITLE=Intro}.
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID", obj.getString("id"));
                        map.put("TITLE", obj.getString("title"));
                        caseList.add(map);
                    }
                    onListener.success(caseList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error still calls success, with whatever maps were added before the
                // failure. A non-"2000" code gets no callback.
                onListener.success(caseList);
            }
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
    }
}
