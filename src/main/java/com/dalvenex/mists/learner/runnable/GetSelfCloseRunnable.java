/*
 * Reports an order's fault by sending the token, the order number and a reason in a GET to
 * selfClose, then reduces the JSON reply to success or fail. Construct it with the three values
 * and set the listener before calling GetRes. The reply is handled on the UI thread, and only code
 * "2000" counts as success. Both outcomes carry the server's msg, or the parser message if the
 * reply cannot be read.
 */
package com.dalvenex.mists.learner.runnable;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 障碍提交
 * 
 */
public class GetSelfCloseRunnable {

	private String token;
	private String orderNo;
	private String failReason;

	public void setSelfCloseListener(OnListener onListener) {
		this.onListener = onListener;
	}

	private OnListener onListener;

	public interface OnListener {
		void success(String msg);

		void fail(String msg);
	}

	public GetSelfCloseRunnable(String token, String orderNo, String failReason) {
		this.token = token;
		this.orderNo = orderNo;
		this.failReason = failReason;
	}

	/**
	 * A new task is created on every call, because an AsyncTask can be executed only once.
	 */
	public void GetRes() {
		new HttpTask().execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// Only failReason is passed through Uri.encode, so a reason such as "a b" goes out as
			// "a%20b". The token and order number are appended as given.
			return OkHttpClientRequest.get().GetRequest("selfClose?" + "token=" + token + "&orderNo=" + orderNo + "&failReason=" + Uri.encode(failReason));
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				// Both code and msg must be present; a reply without either throws and takes the
				// catch path.
				String msg = object.getString("msg");
				if ("2000".equals(code)) {
					onListener.success(msg);
				} else {
					onListener.fail(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable replies also reach fail, carrying the JSONException message.
				onListener.fail(e.getMessage());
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
