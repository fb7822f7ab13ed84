/*
 * Shows the weekly training plan of one curriculum, chosen by the "curriculumId" extra, as a flat
 * list of themes grouped under week titles. onCreate reads the token and the curriculum id, builds
 * the views, then starts HttpTask. HttpTask fetches the plan and fills the course and progress
 * text views. It then appends one WeeklyPlanBean per theme to the list shared with the adapter,
 * and switches between the list and a no-data layout.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.WeeklyPlanRecyclerAdapter;
import com.dalvenex.mists.learner.bean.WeeklyPlanBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周计划信息
 */
public class WeeklyPlanListActivity extends BaseActivity implements
		XRecyclerView.LoadingListener {

	private SharedPreferences tSharedPreferences;
	/**
	 * Reset to 1 by onRefresh and incremented by onLoadMore. The request built in doInBackground
	 * does not include it.
	 */
	private int page = 1;
	private ImageButton img_back;
	private XRecyclerView recyclerView;
	private LinearLayout lin_nodata;
	private WeeklyPlanRecyclerAdapter adapter;
	/**
	 * Created in initView and handed to the adapter. Results are later appended to this same
	 * instance.
	 */
	private List<WeeklyPlanBean> moduleListBeanList;
	private String token;
	TextView txt_1, txt_2;
	private Intent intent = new Intent();
	private String curriculumId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_weeklyplan);
		tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		token = tSharedPreferences.getString("token", "");
		intent = getIntent();
		curriculumId = intent.getStringExtra("curriculumId");
		initView();
		// Started after initView, because onPostExecute writes to txt_1, txt_2, the adapter and
		// the no-data layout.
		new HttpTask().execute();
	}

	private void initView() {
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		moduleListBeanList = new ArrayList<WeeklyPlanBean>();
		recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
		lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new WeeklyPlanRecyclerAdapter(this, moduleListBeanList);
		recyclerView.setAdapter(adapter);
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(true);

		img_back = (ImageButton) findViewById(R.id.btn_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public void onRefresh() {
		// Re-enables load-more and restarts from page 1 before fetching again.
		recyclerView.setLoadingMoreEnabled(true);
		page = 1;
		new HttpTask().execute();
	}

	@Override
	public void onLoadMore() {
		page = page + 1;
		new HttpTask().execute();
	}

	private String getData(String page, String limit) {
		// Builds a paging query fragment. For example, getData("2", "10") gives "page=2&limit=10".
		return "page=" + page + "&limit=" + limit;
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// Runs on a background thread. The token and curriculumId are concatenated into the
			// query without encoding.
			result = OkHttpClientRequest.get().GetRequest("getUsertrainplan?token=" + token+"&curriculumId="+curriculumId);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Called before parsing, so it runs whether parsing succeeds or fails.
			closeDialog();
			JSONObject object = null;
			try {
				Logs.logE("result", result);
				object = new JSONObject(result);
				String code = object.getString("code");
				String msg = object.getString("msg");
				if ("2000".equals(code)) {
					JSONObject data = object.getJSONObject("data");
					txt_1.setText("课程："+data.getString("curriculumTitle"));
					txt_2.setText("进度："+data.getString("deviationProgress"));
					JSONArray listArray = data.getJSONArray("list");
					List<WeeklyPlanBean> moduleListBeans = new ArrayList<WeeklyPlanBean>();
					// Flattens weeks into rows: every theme becomes a row that also carries its
					// week's title and status. Only the first theme of each week gets showTitle
					// true; a week with 3 themes gives 3 rows, and only the first is flagged. A
					// week with an empty themeList adds no rows, so its title never appears.
					for (int j = 0; j < listArray.length(); j++) {
						JSONObject weekObject = listArray.getJSONObject(j);
						JSONArray themeListArray = weekObject.getJSONArray("themeList");
						for (int i=0;i<themeListArray.length();i++) {
							JSONObject themeObject = themeListArray.getJSONObject(i);
							WeeklyPlanBean moduleListBean = new WeeklyPlanBean();
							moduleListBean.setWeekTitle(weekObject.getString("weekTitle"));
							moduleListBean.setWeekStatus(weekObject.getString("weekStatus"));
							moduleListBean.setThemeTitle(themeObject.getString("themeTitle"));
							if(i == 0){
								moduleListBean.setShowTitle(true);
							}
							moduleListBeans.add(moduleListBean);
						}
					}
					// Appends instead of replacing, so each successful response adds to the rows
					// already shown.
					moduleListBeanList.addAll(moduleListBeans);
					adapter.notifyDataSetChanged();
					// Visibility is decided from the total list size after the append, not from
					// this response alone.
					if (moduleListBeanList.size() == 0) {
						lin_nodata.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
					} else {
						recyclerView.setVisibility(View.VISIBLE);
						lin_nodata.setVisibility(View.GONE);
					}
				} else {
					// A non-"2000" code shows the server's msg text in a short toast.
					recyclerView.refreshComplete();
					Toast.makeText(WeeklyPlanListActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				recyclerView.refreshComplete();
				Toast.makeText(WeeklyPlanListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				// The no-data layout appears only if nothing was loaded earlier, so previously
				// shown rows stay visible after a failed parse.
				if (moduleListBeanList.size() == 0) {
					lin_nodata.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
}
