/*
 * Sends the device id and device info, together with the token, to the deviceIdSave endpoint as
 * one GET on a background AsyncTask. The result never reaches the caller. No listener is stored,
 * and onPostExecute only reads the code from the JSON reply, printing the stack trace on a parse
 * error. The constructor fixes all values, so every GetRes call repeats the same request.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.KechengBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdSaveRunnable {
    String token = "";
    String deviceId ;
    String deviceInfo;



    public void GetRes() {
        // A new task is built per call because an AsyncTask instance can execute only once.
        HttpTask task = new HttpTask();
        task.execute();
    }

    public DeviceIdSaveRunnable(String token,String deviceId,String deviceInfo) {
        this.token = token;
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
    }


    // 接口
    public interface OnListener {
        void fail();

        void success(ArrayList<KechengBean> list);
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("deviceIdSave?token=" + token + "&deviceId=" + deviceId + "&deviceInfo="+deviceInfo);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                // Only code is read here, so unlike the sibling requests, a reply without msg does
                // not raise an exception.
                String code = jsonObject.getString("code");
                if ("2000".equals(code)) {
                }  else {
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
