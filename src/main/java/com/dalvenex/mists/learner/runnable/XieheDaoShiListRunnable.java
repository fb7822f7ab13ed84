/*
 * Fetches a teacher list with a GET request that carries the global token and turns each entry
 * into a map for the listener. setListener must come before GetRes. The request runs in the
 * background, and parsing happens on the main thread. Failures are reported only as an empty or
 * partial list, since the listener has just a success callback.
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
 * 导师列表
 */
public class XieheDaoShiListRunnable {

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
			// TOKEN is read when the background step runs, so a later change before execution is
			// picked up.
			String url="xieheTeacherLists?token="+ LearnerApplication.TOKEN;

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
					JSONArray mArray = data.getJSONArray("list");
					for (int a = 0; a < mArray.length(); a++) {
						JSONObject mObject = mArray.getJSONObject(a);
						HashMap<String, String> mMap = new HashMap<>();
						mMap.put("ID", mObject.getString("id"));
						// TITLE holds the item's trueName.
						mMap.put("TITLE", mObject.getString("trueName"));
						// Every entry starts with CHOOSE set to "0". Nothing in the reply sets any
						// other value.
						mMap.put("CHOOSE", "0");
						mList.add(mMap);
					}
					onListener.success(mList);
				}
			} catch (JSONException je) {
				je.printStackTrace();
                // Maps built before the error are still delivered. For example, if the third item
                // lacks id, the caller gets two entries.
                onListener.success(mList);
			}
		}

		@Override
		protected void onCancelled() {

		}
	}
}
