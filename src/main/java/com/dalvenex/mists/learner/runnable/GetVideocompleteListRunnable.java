/*
 * Fetches videocompleteList with a GET that has no parameters and saves the percents value it
 * returns in the private SharedPreferences file percentsTime under the key percents. The reply is
 * handled on the UI thread, using the Context given to the constructor. Only a "2000" code writes
 * the value. Any other code, or a JSON error, writes nothing and leaves the previously stored
 * value in place. Nothing is reported back to the caller.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.AppointmentIndexNewBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频观看的总体百分比
 * videocompleteList
 * 
 *
 */
public class GetVideocompleteListRunnable {

	/**
	 * A new task is created per call, because an AsyncTask can be executed only once.
	 */
	public void GetRes() {
		new HttpTask().execute();
	}

	public interface OnListener {

		void success(List<AppointmentIndexNewBean> bean, int totalTime, int curriculumCprogress, String ratingType, String progress);

		void fail(String msg);

	}

	Context context;
	
	
	public GetVideocompleteListRunnable(Context context) {
		super();
		this.context = context;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			return OkHttpClientRequest.get().GetRequest("videocompleteList?");
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Logs.logE("result", "result");
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				// The value is discarded, but a reply without msg throws and skips the write.
				object.getString("msg");
				if ("2000".equals(code)) {
					JSONObject jsonObject = object.getJSONObject("data");
					// Must be present even when empty, because getString throws if the key is
					// missing, and then nothing is stored.
					String percents = jsonObject.getString("percents");
					// an empty value falls back to 70
					if("".equals(percents)){
						percents = "70";
					}
					SharedPreferences pref = context.getSharedPreferences("percentsTime", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("percents", percents);
					// commit writes synchronously on the UI thread before returning, so a later
					// read sees the new value; its boolean result is not checked.
					edit.commit();
				}

			} catch (JSONException e) {
				// Parse errors are only printed, and the old stored percents stays as it was.
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {

		}

	}

}
