/*
 * Sends a caller-supplied form body to the hospitalCoursewareExamPushPaper endpoint off the main
 * thread and hands the raw response string to a callback. Callers set the form body and the
 * callback, then call getCommitAnswer. HttpTask reads both fields when it runs: it sends in
 * doInBackground and calls back in onPostExecute on the UI thread.
 */
package com.easefun.polyvsdk.runnable;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.OkHttpClientRequest;

import okhttp3.FormBody;

public class CommitAnswerCaseRunnable {
    private FormBody formBody;
    private AnswerCommitinterface answerCommitinterface;

    public void setFormBody(FormBody formBody) {
        this.formBody = formBody;

    }

    public void setAnswerCommitinterface(AnswerCommitinterface answerCommitinterface) {
        this.answerCommitinterface = answerCommitinterface;
    }


    /**
     * Each call starts a new task. That task uses whatever formBody and answerCommitinterface hold
     * when it runs, so both setters must have been called first.
     */
    public void getCommitAnswer() {
        new HttpTask().execute();
    }

    public interface AnswerCommitinterface {
        void result(String getresult);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().SentRequest("hospitalCoursewareExamPushPaper", formBody);
        }

        @Override
        protected void onPostExecute(String s) {
            // The response string is passed through unparsed, so interpreting it is left to the
            // callback.
            answerCommitinterface.result(s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }


    }
}
