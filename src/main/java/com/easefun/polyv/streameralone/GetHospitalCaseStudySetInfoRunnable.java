/*
 * Fetches the setup for one hospital case: two self-view settings and a channel id and password.
 * GetRes runs the GET on a background thread, and onPostExecute parses the reply on the main
 * thread and calls either success or fail on the listener.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

public class GetHospitalCaseStudySetInfoRunnable {
    OnListener onListener;
    String token;
    String hospitalCaseId;

    /**
     * Each call starts a new task, since an AsyncTask instance runs only once.
     */
    public void GetRes() {
        new HttpTask().execute();
    }

    /**
     * The token and case id go into the query as given:
     * hospitalCaseStudySetInfo?token=<token>&hospitalCaseId=<id>.
     */
    public GetHospitalCaseStudySetInfoRunnable(String token,String hospitalCaseId) {
        this.token=token;
        this.hospitalCaseId=hospitalCaseId;
    }

    /**
     * Must be set before GetRes, since onPostExecute calls the listener without a null check.
     */
    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(int openSelfViewImage,int saveSelfViewImage,String channelId,String channelPassword);
        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        // 可变长的输入参数，与AsyncTask.exucute()对应
        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("hospitalCaseStudySetInfo?token="+ token+"&hospitalCaseId="+ hospitalCaseId);
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is required too: a "2000" reply without it goes to fail.
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {//查询成功
                    JSONObject data = jsonObject.getJSONObject("data");
                    // All four values must be present, the two settings as ints; if any is missing
                    // or of the wrong type, getInt or getString throws before success runs, so the
                    // listener gets only fail.
                    onListener.success(data.getInt("openSelfViewImage"),data.getInt("saveSelfViewImage"),data.getString("channelId"),data.getString("channelPassword"));
                } else {
                    onListener.fail();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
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
