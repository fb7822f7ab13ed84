/*
 * Fetches the ward list for one subject with a GET request and turns it into simple maps for the
 * listener. setListener stores both the listener and the subject id. GetRes then starts a task
 * that builds the query from the global token and that id, fetches in the background and parses on
 * the main thread. The listener has only a success callback, so failures show up as an empty or
 * partial list.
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
 * 获取病房列表
 */
public class SickroomListRunnable {

	private OnListener onListener;
	String subjectId;

	public void setListener(OnListener onListener, String subjectId){
		this.onListener=onListener;
		this.subjectId = subjectId;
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
			// TOKEN and subjectId are read when the background step runs, not when GetRes is
			// called. A null subjectId is appended as the text "null".
			String url="sickroomList?token="+ LearnerApplication. TOKEN+"&subjectId="+subjectId;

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
				// A reply without a msg key throws here, even though msg is not passed on.
				String msg = jsonObject.getString("msg");
				// Any other code gives the callback an empty list.
				if ("2000".equals(code)) {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray mArray = data.getJSONArray("list");
					for (int a = 0; a < mArray.length(); a++) {
						JSONObject mObject = mArray.getJSONObject(a);
						HashMap<String, String> mMap = new HashMap<>();
						// Each ward becomes a map with "ID" and "TITLE", taken from the item's id
						// and sickroomTitle.
						mMap.put("ID", mObject.getString("id"));
						mMap.put("TITLE", mObject.getString("sickroomTitle"));
						mList.add(mMap);
					}
					onListener.success(mList);
				} else {
					onListener.success(mList);
				}
			} catch (JSONException je) {
				je.printStackTrace();
				// The list passed here holds the entries parsed before the error. For example, if
				// the second of three items lacks id, the caller gets only the first.
				onListener.success(mList);
			}
		}

		@Override
		protected void onCancelled() {

		}
	}
}
