/*
 * Posts the caller's form body to checkSms in the background and hands the raw reply text to the
 * listener on the UI thread for it to read.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

/**
 * 短信验证
 * 
 */
public class GetVerficationRunnable {

	private FormBody formBody;
	
	/**
	 * Set before GetVerfication; the reply handler calls the listener without checking for it.
	 */
	public void setGetVerficationListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private OnListener onListener;

	public interface OnListener {
		void success(String result);
	}

	public GetVerficationRunnable(FormBody formBody) {
		super();
		this.formBody =formBody;
	}

	/**
	 * Starts a new task on every call, because an AsyncTask instance runs only once, so each call
	 * checks again.
	 */
	public void GetVerfication() {
		new HttpTask().execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// The form body is sent as given, and the returned string becomes the onPostExecute
			// argument.
			return OkHttpClientRequest.get().SentRequest("checkSms", formBody);
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply is not parsed here, so the listener must examine its code and msg itself.
			onListener.success(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {

		}

	}
	
};
