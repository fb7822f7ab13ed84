/*
 * Sends a learner face-verification result to the saveLearnerFaceVerify endpoint. The constructor
 * captures four values: token, result, result info and contrast picture. GetRes launches a new
 * HttpTask, which encodes them into a GET query on a background thread. On the UI thread, it then
 * parses the JSON reply's code and msg. setListener stores a callback with success and fail
 * methods.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;


public class SaveLearnerFaceVerifyRunnable {

    private String token;
    private String verifyResult;
    private String verifyResultInfo;
    private String faceContrastPicture;
    private Context context;
    private OnListener onListener;

    public SaveLearnerFaceVerifyRunnable(String token, String verifyResult, String verifyResultInfo, String faceContrastPicture) {
        this.token = token;
        this.verifyResult = verifyResult;
        this.verifyResultInfo = verifyResultInfo;
        this.faceContrastPicture = faceContrastPicture;
    }

    public void setListener(OnListener listener) {
        onListener = listener;

    }

    public interface OnListener {
        void success(String data);

        void fail(String msg);
    }


    /**
     * A fresh task is needed per call because an AsyncTask can only be executed once; repeated
     * calls send repeated requests.
     */
    public void GetRes() {
        new HttpTask().execute();

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread. The four constructor values are URL-encoded and
            // concatenated into the query string in this order.
            return OkHttpClientRequest.get().GetRequest("saveLearnerFaceVerify?token=" + Uri.encode(token) + "&verifyResult=" + Uri.encode(verifyResult) + "&verifyResultInfo=" + Uri.encode(verifyResultInfo) + "&faceContrastPicture=" + Uri.encode(faceContrastPicture));
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The reply has to be a JSON object holding string fields code and msg. If parsing
                // fails or either field is absent, the JSONException is printed and no further
                // action is taken.
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                } else {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
