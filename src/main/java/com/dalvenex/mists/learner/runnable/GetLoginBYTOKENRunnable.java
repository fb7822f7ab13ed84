/*
 * Asks the server for a token for the stored phone number with a background GET and passes the raw
 * response text to the listener on the UI thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

public class GetLoginBYTOKENRunnable {

	private String phoneNum;

	/**
	 * Set this before calling GetRes, because onPostExecute calls the listener directly when the
	 * response arrives.
	 */
	public void setListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private OnListener onListener;

	public interface OnListener {
		void success(String result);
	}

	public GetLoginBYTOKENRunnable(String phoneNum) {
		super();
		this.phoneNum = phoneNum;
	}

	/**
	 * Returns at once; the result arrives later through the listener.
	 */
	public void GetRes() {
		// A new task is built on each call, because an AsyncTask instance can be executed only
		// once.
		new HttpTask().execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// The number goes into the query string exactly as it was passed to the constructor.
			return OkHttpClientRequest.get().GetRequest("getTokenByuserPhone?userPhone=" + phoneNum);
		}

		@Override
		protected void onPostExecute(String result) {
			onListener.success(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {

		}

	}
}
