/*
 * Reads each trainer's id, name and hospital from the JSON reply and delivers them as rows of
 * string maps. GetRes starts a new AsyncTask whose GET runs on a background thread, and
 * onPostExecute parses the reply on the main thread. A parse error calls success with whatever
 * rows were already built.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads guide trainers for the token given at construction. Set the listener with
 * setListener before GetRes.
 */
public class ZhuanJiaListRunnable
{
    private OnListener onListener;
    /**
     * Set only by the constructor and sent as-is in the query. Unlike the other list loaders,
     * which read LearnerApplication.TOKEN, this one uses the token the caller passed in.
     */
    String token;
    public ZhuanJiaListRunnable(String token)
    {
        this.token = token;
    }

    public void setListener(OnListener onListener)
    {
        this.onListener = onListener;
    }
    /**
     * Creates a new task per call because an AsyncTask instance can be executed only once.
     */
    public void GetRes(){new HttpTask().execute();}
    public interface OnListener
    {
        void success(List<HashMap<String, String>> list);
    }

    private class HttpTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            // Runs on the background thread; the reply string goes unchanged to onPostExecute.
            return OkHttpClientRequest.get().GetRequest("getGuideTrainer?token="+token);
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Built before parsing so the catch block can pass on partial rows.
            List<HashMap<String, String>> list = new ArrayList<>();
            try
            {
                JSONObject jObject = new JSONObject(s);
                String code = jObject.getString("code");
                String msg = jObject.getString("msg");
                // With any other code no callback is made and msg is not passed on.
                if("2000".equals(code)){
                    JSONObject object = jObject.getJSONObject("data");
                    JSONArray jArray = object.getJSONArray("list");
                    for(int i = 0; i < jArray.length(); i++){
                        JSONObject jo = jArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // Each item yields three keys; for example,
                        // {"id":9,"trueName":"N","hospital":"H"} becomes {ID=9, TITLE=N,
                        // TITLES=H}, and a missing key throws into the catch.
                        map.put("ID", jo.getString("id"));
                        map.put("TITLE", jo.getString("trueName"));
                        map.put("TITLES", jo.getString("hospital"));
                        list.add(map);
                    }
                    onListener.success(list);

                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A failed parse still reports success, with an empty list if the whole body was
                // invalid.
                onListener.success(list);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {

        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onCancelled()
        {

        }
    }


}
