/*
 * Sends a face-verification result to the saveFaceVerifyResult endpoint. The constructor captures
 * the token, result, result info, contrast picture and verify type. GetRes starts a new HttpTask,
 * which builds the encoded query and sends it on a background thread. Back on the UI thread, the
 * task parses the JSON reply for its code and msg fields. setListener stores a callback object
 * that offers success and fail methods.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveFaceVerifyResultRunnable {

    private String token;
    private String verifyResult;
    private String verifyResultInfo;
    private String faceContrastPicture;
    private String verifyType;
    private Context context;
    private OnListener onListener;

    public SaveFaceVerifyResultRunnable(String token, String verifyResult, String verifyResultInfo, String faceContrastPicture, String verifyType) {
        this.token = token;
        this.verifyResult = verifyResult;
        this.verifyResultInfo = verifyResultInfo;
        this.faceContrastPicture = faceContrastPicture;
        this.verifyType = verifyType;
    }

    public void setListener(OnListener listener) {
        onListener = listener;

    }

    public interface OnListener {
        void success(String data);

        void fail(String msg);
    }


    /**
     * Each call creates a new task, since one AsyncTask object cannot be executed twice; calling
     * GetRes twice therefore sends two separate requests with the same values.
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
            // Runs on the background thread. The five constructor values are concatenated into the
            // query string in this order, each one URL-encoded.
            return OkHttpClientRequest.get().GetRequest("saveFaceVerifyResult?token=" + Uri.encode(token) + "&verifyResult=" + Uri.encode(verifyResult) + "&verifyResultInfo=" + Uri.encode(verifyResultInfo) + "&faceContrastPicture=" + Uri.encode(faceContrastPicture) + "&verifyType=" + Uri.encode(verifyType));
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The reply must be a JSON object with string fields code and msg. A body that
                // does not parse, or that lacks either field, throws a JSONException, which is
                // printed and then swallowed.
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
