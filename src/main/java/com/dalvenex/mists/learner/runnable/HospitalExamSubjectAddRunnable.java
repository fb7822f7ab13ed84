/*
 * Posts a caller-built form to hospitalExamSubjectAdd and tells the listener whether the subject
 * was added. setListener should precede getRes, which starts a new HttpTask whose background step
 * sends the stored FormBody. onPostExecute calls success with no data on code "2000", or fail with
 * the server's msg otherwise.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalExamSubjectAddRunnable {

    private OnListener onListener;
    /**
     * Supplied once and reused unchanged on every getRes call.
     */
    private FormBody formBody;

    public HospitalExamSubjectAddRunnable(FormBody formBody) {
        this.formBody = formBody;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void getRes() {
        //开启异步任务
        new HttpTask().execute();
    }

    public interface OnListener {
        void success();

        void fail(String msg);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("hospitalExamSubjectAdd", formBody);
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
                if ("2000".equals(code)) {
                    onListener.success();
                } else {
                    onListener.fail(msg);
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or lacks code or msg, ends here, and fail receives the
                // parser's message instead of a server msg.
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
