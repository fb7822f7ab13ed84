/*
 * Deletes one report by id through the deleteDeepseekReport endpoint and passes the server's msg
 * to OnListener. The token and id from the constructor are joined into the query as given. GetRes
 * runs the GET on a background AsyncTask, and onPostExecute parses the reply on the main thread.
 * Code 2000 calls success(msg), any other code calls fail(msg), and a JSON error calls fail with
 * the exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteDeepseekReportRunnable {
    OnListener onListener;
    String token = "";
    String userDeepseekReportId;

    public DeleteDeepseekReportRunnable(String token, String s) {
        this.token = token;
        this.userDeepseekReportId = s;
    }

    public void GetRes() {
        // A fresh task is created per call because an AsyncTask can execute only once.
        DeleteDeepseekReportRunnable.HttpTask task = new DeleteDeepseekReportRunnable.HttpTask();
        task.execute();
    }

    public void setListener(OnListener listener) {
        this.onListener = listener;
    }


    public interface OnListener {
        void fail(String error);

        void success(String msg);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String url = "deleteDeepseekReport?token=" + token + "&userDeepseekReportId="+userDeepseekReportId;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read on both paths, so a reply missing it throws and goes to fail with
                // the exception text.
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // The listener must be set before this point, since onListener is dereferenced
                    // directly.
                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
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
