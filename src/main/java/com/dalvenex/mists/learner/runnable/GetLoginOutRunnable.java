/*
 * Sends a logout GET request that carries the stored token, on a background thread through the
 * shared OkHttpClientRequest instance.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

public class GetLoginOutRunnable {

	private String token;

	public void setLoginOutListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private OnListener onListener;

	public interface OnListener {
		void success(String result);
	}

	public GetLoginOutRunnable(String token) {
		super();
		this.token = token;
	}

	/**
	 * Returns at once and starts a fresh task each time, because an AsyncTask instance can run
	 * only once.
	 */
	public void getLoginOut() {
		new HttpTask().execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// The token is appended to the LoginOut query string as it was given.
			return OkHttpClientRequest.get().GetRequest("LoginOut?token=" + token);
		}

		/**
		 * The response is consumed here on the UI thread, and nothing is forwarded to the
		 * listener.
		 */
		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {

		}

	}

}
