/*
 * Fetches one period record for a given in-time and reports its id, title and train time through a
 * listener. Callers set the time and the listener, then call GetRes, which starts a new AsyncTask.
 * The GET request runs on a background thread, and onPostExecute parses the JSON reply on the main
 * thread. It then calls success or fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XiehePeriodListRunnable
{
    private OnListener onListener;
    /**
     * Appended as-is as the inTime query parameter and read on the background thread, so setTime
     * must run before GetRes.
     */
    private String time;
    public XiehePeriodListRunnable()
    {
    }
    public void setTime(String time){
        this.time = time;
    }
    public void setListener(OnListener onListener)
    {
        this.onListener = onListener;
    }
    /**
     * Each call builds a new HttpTask because an AsyncTask instance can be executed only once, so
     * GetRes may be called repeatedly, each call making its own request and callback.
     */
    public void GetRes(){new HttpTask().execute();}
    public interface OnListener
    {
        void success(String periodId, String periodTitle, String trainTime);
        void fail(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            // LearnerApplication.TOKEN is read at the moment the request is built, not when this
            // object is created.
            return OkHttpClientRequest.get().GetRequest("xiehePeriodList?token="+ LearnerApplication.TOKEN+"&inTime="+time);
        }

        @Override
        protected void onPostExecute(String s)
        {
            new ArrayList<>();
            try
            {
                JSONObject object = new JSONObject(s);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // Only the string code 2000 counts as success; any other code passes the server's
                // msg to fail.
                if("2000".equals(code))
                {
                    JSONObject object1 = object.getJSONObject("data");
                    // data must be a single object here, not a list; a missing periodId,
                    // periodTitle or trainTime makes getString throw, and the catch reports that
                    // message through fail.
                    onListener.success(object1.getString("periodId"),object1.getString("periodTitle"),object1.getString("trainTime"));
                }
                else
                {
                    onListener.fail(msg);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                onListener.fail(e.getMessage());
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
