/*
 * Sends a coursewarePaid GET request for one courseware id and user token, running the blocking
 * call in an AsyncTask's doInBackground when getRes is called.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.easefun.polyvsdk.runnable.GetTrainerCommentInfoRunnable.ResultListener;

public class CoursewarePaidRunnable {

    private ResultListener resultListener;

    private String coursewareId;
    private String token;

    public CoursewarePaidRunnable(String coursewareId, String token) {
        this.coursewareId = coursewareId;
        this.token = token;
    }

    public void setListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Each call starts a new task, so repeated calls send repeated requests.
     */
    public void getRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Builds a query such as coursewarePaid?coursewareId=12&token=abc; values are appended
            // as-is, so they must not contain & or = or they would split the query.
            String url = "coursewarePaid";
            url += "?coursewareId=" + coursewareId;
            url += "&token=" + token;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onCancelled() {

        }
    }
}
