/*
 * Reads two status values from getFaceRecognitionsetInfo, sent with no parameters, and stores
 * registerStatus and materialStatus in static fields of LearnerApplication. The caller is not
 * notified, because there is no listener field. The results are visible only through those statics
 * after onPostExecute has run on the main thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFaceRecognitionsetInfoRunnable {
    public void GetRes() {
        // A new task is created per call, since an AsyncTask instance executes only once.
        HttpTask task = new HttpTask();
        task.execute();
    }

    // 接口
    public interface OnListener {
        void fail(String error);

        void success(String data);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getFaceRecognitionsetInfo");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Any code other than 2000 leaves both statics unchanged, and so does a parse
                // error.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    LearnerApplication.registerStatus = data.getInt("registerStatus");
                    // registerStatus is written before materialStatus is read, so a reply missing
                    // materialStatus updates only registerStatus.
                    LearnerApplication.materialStatus = data.getInt("materialStatus");
                }

            } catch (JSONException e) {
                e.printStackTrace();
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
