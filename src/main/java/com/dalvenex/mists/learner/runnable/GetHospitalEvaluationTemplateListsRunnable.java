/*
 * Loads the list of hospital evaluation templates and delivers them as maps with the keys ID and
 * TITLE; no token or parameters are sent. getRes starts an AsyncTask that runs the GET in the
 * background and parses the reply in onPostExecute on the main thread. setListener must come
 * first, because the listener is used without a null check.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHospitalEvaluationTemplateListsRunnable {
	OnListener onListener;
	public void getRes() {
		new HttpTask().execute();
	}
	
	public void setListener(OnListener onListener) {
		this.onListener = onListener;
	}
	
	public interface OnListener {
		void success(List<HashMap<String, String>> data);
		void fail();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, String> {
		

		@Override
		protected String doInBackground(String... params) {
			return OkHttpClientRequest.get().GetRequest("hospitalEvaluationTemplateLists");
		}
		
		@Override
		protected void onPostExecute(String result) {
			List<HashMap<String, String>> data = new ArrayList<>();
			try {
				JSONObject j = new JSONObject(result);
				String code = j.getString("code");
				String msg = j.getString("msg");
				if("2000".equals(code)) 
				{
					JSONObject dataObject = j.getJSONObject("data");
					JSONArray jsonList = dataObject.getJSONArray("list");
					// Templates keep the server's order, and an empty list reaches success with no
					// maps.
					for(int i = 0; i < jsonList.length(); i ++) {
						JSONObject object = jsonList.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<>();
						// Each map uses the fixed keys "ID" and "TITLE", so callers look values up
						// by these strings, not by the JSON field names.
						hashMap.put("ID", object.getString("id"));
						hashMap.put("TITLE", object.getString("hospitalEvaluationTemplateTitle"));
						data.add(hashMap);
					}
					onListener.success(data);
					
				} else {
					onListener.fail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onListener.success(data);
			}
		}
		
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {

		}

	}
}
