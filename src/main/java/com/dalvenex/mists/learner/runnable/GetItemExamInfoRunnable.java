/*
 * Asks the server for the exam information of one item and reports only whether the request
 * succeeded. getRes starts an AsyncTask whose background step sends the token and itemId, and
 * whose onPostExecute checks the code on the main thread. The data part of the reply is never
 * read, so success takes no arguments.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class GetItemExamInfoRunnable {

    private String token;
    private int itemId;
    private OnListener onListener;

    public GetItemExamInfoRunnable(String token,int itemId) {
        this.token = token;
        this.itemId = itemId;
    }

    /**
     * Must be called before the task finishes, since onPostExecute calls the listener without a
     * null check.
     */
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getRes() {
        new GetItemExamInfoRunnable.HttpTask().execute();
    }


    public interface OnListener {
        void success();

        void fail(String err);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String url = "getItemExamInfo?token=" + token+"&itemId="+itemId;
            String res = OkHttpClientRequest.get().GetRequest(url);

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // fail gets the server's msg for any code other than "2000". It gets the
                // JSONException message when the reply cannot be parsed or lacks code or msg.
                if ("2000".equals(code)) {
                    onListener.success();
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
