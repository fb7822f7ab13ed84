/*
 * Requests the training subject list with the global token and hands it to the listener set
 * beforehand as maps of "ID" and "TITLE". The GET runs in the background through
 * OkHttpClientRequest, and the JSON reply is unpacked on the main thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取培训科目列表
 * 
 */
public class TrainingSubjectListRunnable {

	private OnListener onListener;

	public void setListener(OnListener onListener){
		this.onListener=onListener;
	}

	public void GetRes(){
		new HttpTask().execute();
	}

	/**
	 * 回调方法
	 */
	public interface OnListener{
		void success(List<HashMap<String,String>> list);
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
			// TOKEN is read at execution time rather than when GetRes is called.
			String url="getTrainingSubject?token="+LearnerApplication. TOKEN;

			return OkHttpClientRequest.get().GetRequest(url);
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			List<HashMap<String, String>> mList = new ArrayList<>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				if ("2000".equals(code)) {
					JSONObject data = jsonObject.getJSONObject("data");
					// Items are read from data.subjectList here, not from data.list as in the
					// other list tasks.
					JSONArray mArray = data.getJSONArray("subjectList");
					for (int a = 0; a < mArray.length(); a++) {
						JSONObject mObject = mArray.getJSONObject(a);
						HashMap<String, String> mMap = new HashMap<>();
						mMap.put("ID", mObject.getString("id"));
						// TITLE comes from each item's title field.
						mMap.put("TITLE", mObject.getString("title"));
						mList.add(mMap);
					}
					onListener.success(mList);
				}
			} catch (JSONException je) {
				je.printStackTrace();
                // Entries parsed before a failure are still delivered. A reply that is not JSON at
                // all gives an empty list.
                onListener.success(mList);
			}
		}

		@Override
		protected void onCancelled() {

		}
	}
}
