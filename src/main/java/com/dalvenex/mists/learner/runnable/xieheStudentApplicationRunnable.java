/*
 * Sends one student application, given a token and three ids, as a GET request and reports the
 * server's message through a listener. The constructor fixes all four query values. setListener
 * must come before getRes, which starts a new AsyncTask. That task makes the request on a
 * background thread and parses the JSON reply on the main thread, calling success or fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class xieheStudentApplicationRunnable
{
    private OnListener onListener;
    /**
     * These four values are read on the background thread and appended as-is to the query string;
     * a null one becomes the text null in the URL.
     */
    String token;
    String id;
    String subjectId;
    String sickroomId;

    public xieheStudentApplicationRunnable(String token, String id, String subjectId, String sickroomId){
        this.token = token;
        this.id = id;
        this.subjectId = subjectId;
        this.sickroomId = sickroomId;
    }
    public void setListener(OnListener onListener)
    {
        // Must be set before getRes, since onPostExecute uses it without a null check.
        this.onListener = onListener;
    }

    public void getRes() {
        // A fresh task per call, since one AsyncTask instance cannot be executed twice.
        new HttpTask().execute();
    }

    public interface OnListener
    {
        void success(String msg);

        void fail(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            // For example, the values t, 1, 2 and 3 produce
            // xieheStudentApplication?token=t&id=1&subjectId=2&sickroomId=3.
            String result = OkHttpClientRequest.get().GetRequest("xieheStudentApplication?token="+token+
                    "&id="+id+"&subjectId="+subjectId+"&sickroomId="+sickroomId);
            return result;
        }

        @Override
        protected void onPostExecute(String s)
        {
            try
            {
                JSONObject object = new JSONObject(s);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // Code 2000 passes msg to success; any other code passes it to fail.
                if ("2000".equals(code))
                {
                    onListener.success(msg);
                }
                else
                {
                    onListener.fail(msg);
                }
            }
            catch (JSONException e)
            {
                // Malformed JSON, or a reply missing code or msg, sends the exception message to
                // fail.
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
