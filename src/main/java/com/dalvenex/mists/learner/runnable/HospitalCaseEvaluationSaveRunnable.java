/*
 * Posts a caller-built form to hospitalCaseEvaluationSave and reports the outcome with the
 * server's msg. The FormBody is supplied once in the constructor and reused by every getRes call,
 * each of which runs a new HttpTask. The request is sent in doInBackground, and the JSON reply is
 * read on the UI thread in onPostExecute, which calls success or fail.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCaseEvaluationSaveRunnable {

    private OnListener onListener;
    /**
     * Held for the object's lifetime; the fields it carries are decided entirely by the caller.
     */
    private FormBody formBody;

    public HospitalCaseEvaluationSaveRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    public interface OnListener {
        void success(String msg);

        void fail(String msg);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("hospitalCaseEvaluationSave", formBody);
        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Code "2000" is success and other codes go to fail with msg. A reply lacking code
                // or msg goes to fail with the parse error's message.
                if ("2000".equals(code)) {
                    onListener.success(msg);
                } else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail(e.getMessage());
            }
        }

        protected void onPreExecute() {

        }
        @Override
        protected void onCancelled() {
        }
    }
}
