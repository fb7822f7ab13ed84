/*
 * Asks the server to start a watch session for the given token and XyAccountId and reports back
 * the meeting room number. GetRes runs the GET off the main thread; onPostExecute parses the reply
 * and calls one of success or fail. fail receives the server's msg for a non-"2000" code, or the
 * exception text when the reply is not the expected JSON. setListener must be called before
 * GetRes.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnerStartWatchRunnable {
    String token;
    /**
     * Sent as the XyAccountId query parameter exactly as given.
     */
    String XyAccountId;
    OnListener onListener;
    public LearnerStartWatchRunnable(String token,String XyAccountId)
    {
        this.token=token;
        this.XyAccountId=XyAccountId;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(String meetingRoomNumber);
        void fail(String errorMsg);
    }
public void GetRes(){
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
                    .GetRequest("learnerStartWatch?token=" + token+"&XyAccountId="+XyAccountId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonobject = new JSONObject(result);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject dataObject = jsonobject.getJSONObject("data");
                    // A "2000" reply without data or meetingRoomNumber throws here and reaches
                    // fail with the exception message instead of success.
                    String meetingRoomNumber = dataObject.getString("meetingRoomNumber");
                    onListener.success(meetingRoomNumber);
                }
                else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
