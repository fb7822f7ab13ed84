/*
 * Loads the hospital list and passes it to a listener as rows of string maps. GetRes starts a new
 * AsyncTask that runs the GET on a background thread. onPostExecute, on the main thread, maps each
 * JSON item to ID and TITLE entries. The listener has only success, so a parse failure is reported
 * as success with the rows built before the failure.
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

public class XiehehospitalListRunnable
{
    private OnListener onListener;
    public XiehehospitalListRunnable()
    {
    }

    public void setListener(OnListener onListener)
    {
        // Must be set before GetRes, because onPostExecute calls it without a null check.
        this.onListener = onListener;
    }

    /**
     * A new HttpTask per call, since one AsyncTask instance cannot be executed twice.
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
            // The token is read from LearnerApplication.TOKEN when the request runs.
            return OkHttpClientRequest.get().GetRequest("xiehehospitalList?token="+ LearnerApplication.TOKEN);
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Created before parsing so the catch block can hand over the rows already built; if
            // the fourth item lacks hospitalTitle, the listener gets three rows.
            List<HashMap<String, String>> list = new ArrayList<>();
            try
            {
                JSONObject object = new JSONObject(s);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // With any other code no callback is made, and msg is not passed on.
                if("2000".equals(code))
                {
                    JSONObject object1 = object.getJSONObject("data");
                    JSONArray array = object1.getJSONArray("list");
                    for(int i = 0; i < array.length(); i++)
                    {
                        JSONObject object2 = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID",object2.getString("id"));
                        // hospitalTitle becomes TITLE; unlike the period rows, no check key is
                        // added, so {"id":2,"hospitalTitle":"H"} becomes {ID=2, TITLE=H}.
                        map.put("TITLE",object2.getString("hospitalTitle"));
                        list.add(map);
                    }
                    onListener.success(list);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A parse error still reports success, with an empty list if the body itself was
                // not valid JSON.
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
