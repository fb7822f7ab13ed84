/*
 * Shows a learner's curriculum plan as a horizontal strip of weeks above a vertical list of rows
 * for the selected week. onCreate reads the saved login token, builds the views in initView, then
 * starts HttpTask. HttpTask fetches the plan list in the background and, back on the main thread,
 * parses it into WeekListBean objects. Each of those holds a flat row list that mixes
 * section-title rows (item type 0) and entry rows (item type 1). Both adapters are bound to lists
 * owned by this activity, so every data change clears and refills those same list instances and
 * then notifies the adapters. Tapping a week copies that week's rows into the shared row list.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.WeekListAdapter;
import com.dalvenex.mists.learner.adapter.WeekPlanListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.ExamTargetAndRecommendTrainBean;
import com.dalvenex.mists.learner.bean.WeekListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.HorizontalListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekPlanListActivity extends BaseActivity implements
		XRecyclerView.LoadingListener{

	private WeekPlanListRecyclerViewAdapter adapter;
	private SharedPreferences tSharedPreferences;
	private String token;
	private ImageButton btn_back;
	private XRecyclerView recyclerView;
	/**
	 * Backing list of WeekListAdapter. It is only ever cleared and refilled, never reassigned,
	 * because the adapter keeps the instance it was given.
	 */
	private List<WeekListBean> weekListBeanList = new ArrayList<WeekListBean>();
	/**
	 * Rows of the currently selected week, backing the recycler adapter. Like the week list, it is
	 * refilled in place on every selection or load.
	 */
	private List<ExamTargetAndRecommendTrainBean> examTargetAndRecommendTrainBeanLis = new ArrayList<>();
	private TextView txt_title;
	/**
	 * Overwritten by getIntent() in initView, so this empty Intent is never read.
	 */
	private Intent intent = new Intent();
	private HorizontalListView lv;
	private WeekListAdapter weekListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_week_planlist);
		tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		// Falls back to an empty string when nothing was saved, and that value is still sent in
		// the request query.
		token = tSharedPreferences.getString("token", "");
		initView();
		// Must run after initView, because onPostExecute notifies adapters and views that initView
		// creates.
		new HttpTask().execute();
	}

	private void initView() {
		intent = getIntent();
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv = (HorizontalListView) findViewById(R.id.lv);
		weekListAdapter = new WeekListAdapter(this,weekListBeanList);
		lv.setAdapter(weekListAdapter);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_title = (TextView) findViewById(R.id.txt_title);
		// If the "title" extra is absent, string concatenation turns the null into the text "null"
		// in front of the suffix.
		txt_title.setText(intent.getStringExtra("title")+"学习计划");

		recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new WeekPlanListRecyclerViewAdapter(this, examTargetAndRecommendTrainBeanLis);
		recyclerView.setAdapter(adapter);
		// Pull-to-refresh and load-more are both disabled, so the empty onRefresh and onLoadMore
		// below are not reached by pulling.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
		recyclerView.setLoadingListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Clearing and then adding to the same list keeps the recycler adapter's reference
				// valid. For example, tapping index 2 shows the third week's rows.
				examTargetAndRecommendTrainBeanLis.clear();
				examTargetAndRecommendTrainBeanLis.addAll(weekListBeanList.get(i).getExamTargetBeanList());
				// The selection is handed to the week adapter before both notify calls, so the
				// redraw that follows reflects it.
				weekListAdapter.setSelection(i);
				adapter.notifyDataSetChanged();
				weekListAdapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * Runs a single GET off the main thread and parses the response on the main thread. The parsed
	 * data replaces the weeks and rows shown.
	 */
	private class HttpTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// Runs on a background thread. The token is appended to the query string as is,
			// without encoding.
			result = OkHttpClientRequest.get().GetRequest("curriculumPlanList?token="+token);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			JSONObject object;
			try {
				// Logs a fixed tag and message, not the response body.
				Logs.logE("result","result");
				object = new JSONObject(result);
				// A missing "code" or "msg" key throws JSONException, which ends up in the catch
				// block below.
				String code = object.getString("code");
				object.getString("msg");
				// Only code "2000" changes the lists. Any other code leaves the screen as it was
				// and shows no message.
				if("2000".equals(code)){
					JSONObject jsonObjectData = object.getJSONObject("data");
					JSONArray jsonArray = jsonObjectData.getJSONArray("list");
					// This local list shadows the field. Building it completely first means a
					// parse error part-way through leaves the displayed weeks untouched.
					List<WeekListBean> weekListBeanList = new ArrayList<>();
					for(int j=0;j<jsonArray.length();j++) {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						WeekListBean weekListBean = new WeekListBean();
						weekListBean.setStudyPlanTitle(jsonObject.getString("studyPlanTitle"));
						weekListBean.setTimePlanTitle(jsonObject.getString("timePlanTitle"));
						// Row order for each week is: the "考核目标" title row, the exam-target rows,
						// the "推荐训练" title row, then the recommended-training rows. A title row is
						// added only when its array is non-empty. For example, 2 exam targets and
						// 1 recommended training give 5 rows: title, 2 entries, title, 1 entry.
						List<ExamTargetAndRecommendTrainBean> examTargetAndRecommendTrainBeans = new ArrayList<>();
						JSONArray examTargetListjsonArray = jsonObject.getJSONArray("examTargetList");
						if(examTargetListjsonArray.length()>0) {
							ExamTargetAndRecommendTrainBean addExamTarget = new ExamTargetAndRecommendTrainBean();
							addExamTarget.setTrainThemeTitle("考核目标");
							addExamTarget.setItemType(0);
							examTargetAndRecommendTrainBeans.add(addExamTarget);
						}
						// Both arrays must be present in every week. A missing one throws and
						// aborts the whole parse.
						JSONArray recommendTrainListjsonArray = jsonObject.getJSONArray("recommendTrainList");
						for(int i=0;i<examTargetListjsonArray.length();i++){
							JSONObject jsonObjectItem = examTargetListjsonArray.getJSONObject(i);
							ExamTargetAndRecommendTrainBean examTargetAndRecommendTrainBean = new ExamTargetAndRecommendTrainBean();
							examTargetAndRecommendTrainBean.setTrainThemeCode(jsonObjectItem.getString("trainThemeCode"));
							examTargetAndRecommendTrainBean.setTrainThemeStandard(jsonObjectItem.getString("trainThemeStandard"));
							examTargetAndRecommendTrainBean.setTrainThemeTitle(jsonObjectItem.getString("trainThemeTitle"));
							examTargetAndRecommendTrainBean.setItemType(1);
							examTargetAndRecommendTrainBeans.add(examTargetAndRecommendTrainBean);
						}
						if(recommendTrainListjsonArray.length()>0) {
							ExamTargetAndRecommendTrainBean addRecommendTrain = new ExamTargetAndRecommendTrainBean();
							addRecommendTrain.setTrainThemeTitle("推荐训练");
							addRecommendTrain.setItemType(0);
							examTargetAndRecommendTrainBeans.add(addRecommendTrain);
						}
						for(int k=0;k<recommendTrainListjsonArray.length();k++){
							JSONObject jsonObjectItem = recommendTrainListjsonArray.getJSONObject(k);
							ExamTargetAndRecommendTrainBean examTargetAndRecommendTrainBean = new ExamTargetAndRecommendTrainBean();
							examTargetAndRecommendTrainBean.setTrainThemeCode(jsonObjectItem.getString("trainThemeCode"));
							// Recommended-training rows carry suggestTime as an int, while
							// exam-target rows carry trainThemeStandard instead.
							examTargetAndRecommendTrainBean.setSuggestTime(jsonObjectItem.getInt("suggestTime"));
							examTargetAndRecommendTrainBean.setTrainThemeTitle(jsonObjectItem.getString("trainThemeTitle"));
							examTargetAndRecommendTrainBean.setItemType(1);
							examTargetAndRecommendTrainBeans.add(examTargetAndRecommendTrainBean);
						}
						weekListBean.setExamTargetBeanList(examTargetAndRecommendTrainBeans);
						weekListBeanList.add(weekListBean);
					}
					WeekPlanListActivity.this.weekListBeanList.clear();
					WeekPlanListActivity.this.weekListBeanList.addAll(weekListBeanList);
					examTargetAndRecommendTrainBeanLis.clear();
					// The first week's rows are shown initially. The guard avoids calling get(0)
					// when the server returns no weeks.
					if (!weekListBeanList.isEmpty()) {
						examTargetAndRecommendTrainBeanLis.addAll(weekListBeanList.get(0).getExamTargetBeanList());
					}
					weekListAdapter.notifyDataSetChanged();
					lv.setSelection(8);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Shows the exception message in a long toast, lifted a fifth of the screen height
				// above the bottom. For example, a 1920-pixel-high display gives an offset of 384.
				recyclerView.refreshComplete();
				int height = getWindowManager().getDefaultDisplay().getHeight();
				Toast toast = Toast.makeText(WeekPlanListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, height / 5);
				toast.show();
			}
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
