/*
 * Posts the form given to the constructor to the login endpoint in the background and hands the
 * raw reply text to the listener without parsing it. setPassWordSListener must be called before
 * setPassWord, because the reply handler calls the listener directly.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

/**
 * 设置新密码
 * 
 */
public class SetPassWordRunnable {

	private OnListener onListener;
	private FormBody formBody;

	public SetPassWordRunnable(FormBody formBody){
		this.formBody=formBody;
	}

	public void setPassWordSListener(OnListener onListener){
		this.onListener=onListener;
	}

	public void setPassWord(){
		new HttpTask().execute();
	}

	public interface OnListener{
		void success(String result);
	}

	/**
	 * 获取数据
	 */
	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			//登录接口
			String url="login";

			return OkHttpClientRequest.get().SentRequest(url,formBody);
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			// No status check happens here, so success gets whatever SentRequest returned and the
			// listener has to interpret it.
			onListener.success(result);
		}

		@Override
		protected void onCancelled() {

		}
	}
}
