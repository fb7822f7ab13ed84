/*
 * Sends a title change for one report as a single GET on a background AsyncTask and parses the
 * JSON reply on the main thread in onPostExecute. The constructor fixes all three query values, so
 * each instance sends the same request every time. Each GetRes call builds a fresh task. Only code
 * 2000 maps to success, and every other code maps to fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames one report's chat title on the server. The listener gets the server's msg either way,
 * or the parse error when the reply cannot be read.
 */
public class DeepseekReportTitleChangeRunnable {
    OnListener onListener;
    String token = "";
    String userDeepseekReportId;
    String deepseekChatTitle;

    public DeepseekReportTitleChangeRunnable(String token, String userDeepseekReportId,String deepseekChatTitle) {
        this.token = token;
        this.userDeepseekReportId = userDeepseekReportId;
        this.deepseekChatTitle = deepseekChatTitle;
    }

    public void GetRes() {
        // A new HttpTask is needed per call because an AsyncTask instance can be executed only
        // once.
        DeepseekReportTitleChangeRunnable.HttpTask task = new DeepseekReportTitleChangeRunnable.HttpTask();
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
            // Token and report id are joined into the query as passed in; the title is URL-encoded.
            String url = "deepseekReportTitleChange?token=" + token + "&userDeepseekReportId=" + userDeepseekReportId + "&deepseekChatTitle=" + Uri.encode(deepseekChatTitle);
            // For a title such as "Q&A 1", Uri.encode yields "Q%26A%201", so the ampersand cannot
            // be read as the start of a new query parameter.
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read before the code is checked, so a reply lacking msg lands in the
                // catch and reaches fail with the parse error even when code is 2000.
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {

                    // setListener must have run before the reply arrives, because onListener is
                    // called here with no null check.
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
