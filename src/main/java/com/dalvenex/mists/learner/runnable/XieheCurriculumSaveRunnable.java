/*
 * Posts the form given to the constructor to the xieheCurriculumSave endpoint off the main thread
 * and passes the server's verdict to the listener. setListener must be called before GetRes,
 * because onPostExecute calls it without a check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class XieheCurriculumSaveRunnable {

	private OnListener onListener;
	private FormBody formBody;

	public XieheCurriculumSaveRunnable(FormBody formBody){
		this.formBody=formBody;
	}

	public void setListener(OnListener onListener){
		this.onListener=onListener;
	}

	public void GetRes(){
		// A new task per call, since one AsyncTask instance executes only once.
		new HttpTask().execute();
	}

	/**
	 * 回调方法
	 */
	public interface OnListener{
		void fail(String sServerErrorMessage);
		void success(String data);
	}

	/**
	 * 获取数据
	 */
	private class HttpTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {
			String url="xieheCurriculumSave";
			return OkHttpClientRequest.get().SentRequest(url, formBody);
		}
		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				// Code "2000" gives msg to success, and any other code gives msg to fail.
				if ("2000".equals(code)){
					onListener.success(msg);
				}else{
					onListener.fail(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply, or a missing code or msg, is reported through fail with the
				// exception's message.
				onListener.fail(e.getMessage());
			}
		}
		@Override
		protected void onCancelled() {
		}
	}
}
