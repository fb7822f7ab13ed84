/*
 * Fetches the user's ranking with a token GET and turns the JSON reply into a RankingBean on the
 * UI thread. The caller first calls setRankingInfoListener to store both the listener and the
 * token, then GetRankingInfo. doInBackground reads the token when the task runs, so a token set
 * afterwards is not used. A reply whose code is "2000" is parsed into the user's name, image and
 * centre title plus a list of curricula with their train items. Any other code, or any JSON error,
 * ends in fail instead.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.RankingBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人排名
 * 
 * 
 */
public class GetRankingInfoRunnable {

	/**
	 * Starts a fresh task per call, because an AsyncTask executes only once.
	 */
	public void GetRankingInfo() {
		new HttpTask().execute();
	}

	public interface OnListener {

		void success(RankingBean rankingBean);

		void fail(String msg);

	}

	OnListener onListener;
	String token;

	/**
	 * Stores the listener and the token together; it must run before GetRankingInfo, because both
	 * fields are read later by the task.
	 */
	public void setRankingInfoListener(OnListener loginOutListener,String token) {
		this.onListener = loginOutListener;
		this.token = token;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			return OkHttpClientRequest.get().GetRequest("ranking?token=" + token);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Logs.logE("result", "result");
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				// msg is read before the code is checked, so a reply without msg throws and goes
				// to fail even when the code is "2000".
				String msg = object.getString("msg");
				if ("2000".equals(code)) {
					JSONObject object2 = object.getJSONObject("data");
					JSONArray jsonArray = object2.getJSONArray("list");

					RankingBean rankingBean = new RankingBean();
					rankingBean.setTrueName(object2.getString("trueName"));
					rankingBean.setUserImg(object2.getString("userImg"));
					String trainCenterTitle = object2.getString("trainCenterTitle");
					rankingBean.setTrainCenterTitle(trainCenterTitle);
					List<RankingBean.CurriculumList> list = new ArrayList<>();
					// Each curriculum needs curriculumId, curriculumTitle and an integer
					// curriculumStatus. A missing key or a non-numeric status throws a
					// JSONException, and no partial bean is delivered.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object3 = jsonArray.getJSONObject(i);
						RankingBean.CurriculumList curriculumList=	new RankingBean.CurriculumList();
						curriculumList.setCurriculumId(object3.getString("curriculumId"));
						curriculumList.setCurriculumTitle(object3.getString("curriculumTitle"));
						curriculumList.setCurriculumStatus(object3.getInt("curriculumStatus"));
						ArrayList<RankingBean.TrainItem> trainItems = new ArrayList<>();
						// trainItem is optional. For example, with two curricula where only the
						// first has three train items, the first gets a list of 3 and the second
						// gets an empty list, not null.
						if(object3.has("trainItem")){
						JSONArray jsonArray2 = object3.getJSONArray("trainItem");
						
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject object4 = jsonArray2.getJSONObject(j);
								RankingBean.TrainItem trainItem = new RankingBean.TrainItem();
								trainItem.setTrainItemId(object4.getString("trainItemId"));
								trainItem.setTrainItemTitle(object4.getString("trainItemTitle"));
								trainItem.setTrainItemStatus(object4.getInt("trainItemStatus"));

								trainItems.add(trainItem);
							
						}
						}
						curriculumList.setTrainItems(trainItems);
						list.add(curriculumList);
					}
					rankingBean.setCurriculumLists(list);
					onListener.success(rankingBean);
				} else {
					// A non-success code passes the server's msg through unchanged.
					onListener.fail(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Non-JSON text or any missing key lands here, and the listener receives the
				// parser's message in place of a server msg.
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
