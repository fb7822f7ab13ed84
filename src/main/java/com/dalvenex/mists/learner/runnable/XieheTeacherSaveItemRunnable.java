/*
 * Posts a prepared form body to the xieheTeacherSave endpoint and reports the server's message
 * through a listener. setListener stores the listener and the FormBody together. getRes then
 * starts a new AsyncTask that sends the form on a background thread. On the main thread, the task
 * reads code and msg from the JSON reply and calls success or fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 老师表单提交
* */
public class XieheTeacherSaveItemRunnable
{
    OnListener onListener;
    FormBody formBody;

    public void getRes() {
        // Each call creates its own task because an AsyncTask instance can be executed only once.
        new HttpTask().execute();
    }

    /**
     * Must run before getRes, since the task reads both fields without null checks.
     */
    public void setListener(OnListener onListener, FormBody formBody)
    {
        this.onListener = onListener;
        this.formBody = formBody;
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
            // Executed off the main thread; the response string is passed unchanged to
            // onPostExecute.
            return OkHttpClientRequest.get().SentRequest("xieheTeacherSave",formBody);
        }

        @Override
        protected void onPostExecute(String s)
        {
            try
            {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(s);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // Code 2000 delivers msg to success; any other code delivers it to fail.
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
                // Unparseable JSON, or a reply lacking code or msg, reports the exception message
                // through fail.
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
