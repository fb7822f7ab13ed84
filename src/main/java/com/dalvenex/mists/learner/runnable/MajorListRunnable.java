/*
 * Downloads the list of majors for LearnerApplication.TOKEN and delivers it as maps keyed ID and
 * TITLE, taken from each entry's id and majorTitle. GetRes starts a background GET; onPostExecute
 * parses data.list and calls success. A "2000" code or a parse error both end in success; other
 * codes end without any callback, so a caller waiting on it gets nothing.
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

public class MajorListRunnable {
    private OnListener onListener;

   public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }
    public interface OnListener {
        void success(List<HashMap<String,String>> MajorList);
    }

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
                        .GetRequest("majorList?token="+LearnerApplication.TOKEN);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Declared outside the try so the catch can deliver it; e.g. if the second of three
            // entries lacks majorTitle, the listener receives a one-entry list.
            List<HashMap<String,String>> list=new ArrayList<>();
            try {
                JSONObject jsonobject = new JSONObject(result);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject dataObject=jsonobject.getJSONObject("data");
                    // Unlike the guide lists, the array key here is "list".
                    JSONArray jsonArray=dataObject.getJSONArray("list");
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        JSONObject item=jsonArray.getJSONObject(i);
                        HashMap<String,String> map =new HashMap<>();
                        map.put("ID",item.getString("id"));//专业id
                        map.put("TITLE",item.getString("majorTitle"));//专业名称
                        list.add(map);
                    }
                    // Called only after the whole array is parsed, so on this path success sees a
                    // complete list.
                    onListener.success(list);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.success(list);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
