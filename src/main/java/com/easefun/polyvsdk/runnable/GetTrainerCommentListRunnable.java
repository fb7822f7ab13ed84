/*
 * Loads the praise and shortcoming comment options for a token with a trainerCommentList GET on an
 * AsyncTask worker thread. It then parses the reply on the main thread into two lists of
 * ExamInfoBean.SpotlList. Code 2000 calls success with both lists. Any other code calls fail with
 * the server's msg. A JSON error, including the empty body from a failed request, calls fail with
 * the exception's message. setListener must be called before getRes.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTrainerCommentListRunnable {

    private ResultListener resultListener;
    private String token;

    public GetTrainerCommentListRunnable(String token) {
        this.token = token;
    }

    public void setListener(ResultListener listener) {
        resultListener = listener;
    }

    public void getRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String url = "trainerCommentList";
            // Token abc gives trainerCommentList?&token=abc, with the token appended unencoded.
            url += "?" + "&token=" + token;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject response = new JSONObject(s);
                String code = response.getString("code");
                String msg = response.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject result = response.getJSONObject("data");
                    List<ExamInfoBean.SpotlList> praiseList = new ArrayList<>();
                    List<ExamInfoBean.SpotlList> shortcomingList = new ArrayList<>();
                    // Both arrays are required in data. Each entry's commentTitle goes into the
                    // spot's remarks and its commentId into its time-second field, so consumers
                    // read the id back from that field.
                    JSONArray praiseArray = result.getJSONArray("praiseList");
                    for (int i = 0; i < praiseArray.length(); i++) {
                        JSONObject jsonObject = praiseArray.getJSONObject(i);
                        ExamInfoBean.SpotlList spot = new ExamInfoBean.SpotlList();
                        spot.setSpotRemarks(jsonObject.getString("commentTitle"));
                        spot.setSpotTimeSecond(jsonObject.getInt("commentId"));
                        praiseList.add(spot);

                    }
                    // Parsed after praise, so a bad shortcoming entry discards the praise list
                    // already built and ends in fail.
                    JSONArray shortcomingArray = result.getJSONArray("shortcomingList");
                    for (int i = 0; i < shortcomingArray.length(); i++) {
                        JSONObject jsonObject = shortcomingArray.getJSONObject(i);
                        ExamInfoBean.SpotlList spot = new ExamInfoBean.SpotlList();
                        spot.setSpotRemarks(jsonObject.getString("commentTitle"));
                        spot.setSpotTimeSecond(jsonObject.getInt("commentId"));
                        shortcomingList.add(spot);
                    }
                    resultListener.success(praiseList, shortcomingList);
                } else {
                    // msg is read before the code check, so a reply without msg goes to the catch
                    // instead of reaching this branch.
                    resultListener.fail(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultListener.fail(e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    public interface ResultListener {
        void success(List<ExamInfoBean.SpotlList> praiseList, List<ExamInfoBean.SpotlList> shortcomingList);

        void fail(String msg);
    }
}
