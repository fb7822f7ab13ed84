/*
 * Fetches the curriculum list for a token off the main thread and hands the parsed KechengBean
 * items to a listener. The caller builds the object with a token, registers an OnListener with
 * setListener, then calls GetCurriculum. Each call starts a new HttpTask: its doInBackground sends
 * the GET, and its onPostExecute parses the JSON and calls success or fail on the main thread.
 * onPostExecute reads the listener field without a null check, so the listener must be set before
 * the request completes.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.KechengBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCenterListRunnable {

    String token;
    OnListener onListener;
    /**
     * Each call creates a fresh AsyncTask, because one AsyncTask instance can be executed only
     * once; two calls run two independent requests.
     */
    public void GetCurriculum() {
        new HttpTask().execute();
    }

    public GetCenterListRunnable(String token){
        this.token = token;
    }
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<KechengBean> list);

        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {

            String result = OkHttpClientRequest.get().GetRequest("curriculumList?token="+token);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object=new JSONObject(result);
                String code=object.getString("code");
                String msg=object.getString("msg");
                // JSONObject.getString also turns a numeric code into text, so a numeric 2000
                // matches here as well as the string "2000". Every other code goes to fail().
                if ("2000".equals(code)){
                    JSONObject dataObject=object.getJSONObject("data");
                    JSONArray array=dataObject.getJSONArray("list");
                    ArrayList<KechengBean> list=new ArrayList<>();
                    // Items keep the server's order, and an empty array still reaches success()
                    // with an empty ArrayList.
                    for (int i=0;i<array.length();i++){
                        JSONObject itemObject=array.getJSONObject(i);
                        KechengBean bean=new KechengBean();
                        bean.setCurriculumId(itemObject.getString("curriculumId"));
                        bean.setCurriculumStatus(itemObject.getInt("curriculumStatus"));
                        bean.setCurriculumTitle(itemObject.getString("curriculumTitle"));
                        list.add(bean);
                    }
                    onListener.success(list);
                }else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
