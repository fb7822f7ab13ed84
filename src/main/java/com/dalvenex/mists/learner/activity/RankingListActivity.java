/*
 * Shows a leaderboard for the logged-in user. On create it reads the token from the "loginUser"
 * preferences and wires the views. It then fetches the user profile and a tree of curriculums and
 * train items through GetRankingInfoRunnable, and from that picks the starting selection and
 * launches HttpTask. HttpTask builds a GET query from the token, type, curriculumId and
 * trainItemId, parses the "data" array into RankingDataBean rows and refills the list shown by the
 * adapter. Two tabs set type to 0 or 1, and two selector labels change the curriculum and train
 * item; each change updates these shared fields before a new HttpTask runs.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.RankingListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.RankingBean;
import com.dalvenex.mists.learner.bean.RankingDataBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetRankingInfoRunnable;
import com.dalvenex.mists.learner.view.PopSelectCurrencyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class RankingListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
	private LinearLayout lin_1,lin_2;
	private TextView txt_1,txt_2,txt_l1,txt_l2,txt_name,txt_yi;
	private LinearLayout layout_nodatat;
	private ImageView img1,img2,img_avatar;
	private ImageButton btn_back;
	private XRecyclerView recyclerView;
	private RankingListRecyclerAdapter adapter;
	private SharedPreferences sharedPreferences;
	private String token;
	/**
	 * List handed to the adapter in initView. HttpTask clears and refills this same object instead
	 * of reassigning it, so the object given to the adapter is the one that gets updated.
	 */
	private List<RankingDataBean> rankingDataBeanList = new ArrayList<>();
	/**
	 * Full info response, kept so the curriculum and train item pickers can rebuild their options
	 * and look up ids by position; it is null until the info request succeeds.
	 */
	private RankingBean rankingBeanAll;
	/**
	 * Ranking mode sent as the type query parameter: 0 for the first tab, 1 for the second.
	 */
	private int type=0;
	/**
	 * -1 means nothing selected; these values go into the query string as they are, so a request
	 * may carry curriculumId=-1 or trainItemId=-1.
	 */
	private int curriculumId=-1,trainItemId=-1;
	/**
	 * Indexes into rankingBeanAll's curriculum list and into that curriculum's train items;
	 * curriculumPos still being -1 after the first scan signals that no curriculum had status 1.
	 */
	private int curriculumPos=-1,trainItemPos=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置为亮色系统状态栏
		setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_ranking_list);
		//获取用户信息
		sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		// Empty string when no token is stored; it is still passed to both requests.
		token = sharedPreferences.getString("token","");
		// initView must run first because the success callback in initData writes into the views
		// and adapter that initView looks up.
		initView();
		initData();
	}

	private void initData(){
		showDialog();
		GetRankingInfoRunnable getRankingInfoRunnable = new GetRankingInfoRunnable();
		getRankingInfoRunnable.setRankingInfoListener(new GetRankingInfoRunnable.OnListener() {
			@Override
			public void success(RankingBean rankingBean) {
				closeDialog();
				rankingBeanAll = rankingBean;
				Glide.with(RankingListActivity.this).load(rankingBean.getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.grad_round)).into(img_avatar);
				txt_name.setText(rankingBean.getTrueName());
				txt_yi.setText(rankingBean.getTrainCenterTitle());
				// With no curriculums, both selectors and the list are hidden, the no-data layout
				// is shown, and no ranking request is made.
				if(rankingBean.getCurriculumLists().size()>0){
					// The loop has no break, so if several curriculums have status 1 the last one
					// wins; statuses [0,1,1] end with curriculumPos 2. Each match resets the train
					// item to position 0, id -1 and an empty label, then takes the first train
					// item with status 1, if any.
					for (int i = 0; i < rankingBean.getCurriculumLists().size(); i++) {
						if(rankingBean.getCurriculumLists().get(i).getCurriculumStatus()==1){
							txt_l1.setText(rankingBean.getCurriculumLists().get(i).getCurriculumTitle());
							curriculumId = Integer.parseInt(rankingBean.getCurriculumLists().get(i).getCurriculumId());
							curriculumPos = i;
							trainItemPos = 0;
							trainItemId = -1;
							txt_l2.setText("");
							if(rankingBean.getCurriculumLists().get(i).getTrainItems().size()>0){
								for (int j = 0; j < rankingBean.getCurriculumLists().get(i).getTrainItems().size(); j++) {
									if(rankingBean.getCurriculumLists().get(i).getTrainItems().get(j).getTrainItemStatus()==1){
										txt_l2.setText(rankingBean.getCurriculumLists().get(i).getTrainItems().get(j).getTrainItemTitle());
										trainItemId = Integer.parseInt(rankingBean.getCurriculumLists().get(i).getTrainItems().get(j).getTrainItemId());
										trainItemPos = j;
										break;
									}
								}
							}
						}
					}
					// No curriculum had status 1: fall back to the first curriculum and its first
					// train item; trainItemId stays -1 if that curriculum has no items.
					if(curriculumPos==-1){
						curriculumPos = 0;
						txt_l1.setText(rankingBean.getCurriculumLists().get(0).getCurriculumTitle());
						curriculumId = Integer.parseInt(rankingBean.getCurriculumLists().get(0).getCurriculumId());
						trainItemPos = 0;
						if(rankingBean.getCurriculumLists().get(0).getTrainItems().size()>0){
							txt_l2.setText(rankingBean.getCurriculumLists().get(0).getTrainItems().get(0).getTrainItemTitle());
							trainItemId = Integer.parseInt(rankingBean.getCurriculumLists().get(0).getTrainItems().get(0).getTrainItemId());
						}
					}

					// Only reached when at least one curriculum exists, so curriculumId is set
					// before the first ranking request.
					new HttpTask().execute();
				}else {
					txt_l1.setVisibility(View.GONE);
					txt_l2.setVisibility(View.GONE);
					recyclerView.setVisibility(View.GONE);
					layout_nodatat.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void fail(String errmsg) {
				closeDialog();
				Toast.makeText(RankingListActivity.this,errmsg,Toast.LENGTH_LONG).show();
			}
		}, token);
		getRankingInfoRunnable.GetRankingInfo();
	}

	private void initView(){
		lin_1 = (LinearLayout) findViewById(R.id.lin_1);
		lin_2 = (LinearLayout) findViewById(R.id.lin_2);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_l1 = (TextView) findViewById(R.id.txt_l1);
		txt_l2 = (TextView) findViewById(R.id.txt_l2);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_yi = (TextView) findViewById(R.id.txt_yi);
		layout_nodatat = (LinearLayout) findViewById(R.id.lin_nodata);

		lin_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				// Tab for type 0: highlights the first label, hides the train item selector while
				// keeping its space, and calls adapter.isX(true) before reloading.
				txt_2.setTextColor(getResources().getColor(R.color.zhidao_hui));
				txt_1.setTextColor(getResources().getColor(R.color.tip_black));
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.INVISIBLE);
				txt_l2.setVisibility(View.INVISIBLE);
				type = 0;
				adapter.isX(true);
				new HttpTask().execute();
			}
		});
		lin_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				// Tab for type 1: the train item selector is shown again only if the list
				// currently holds rows from the previous load; the reload runs with type 1 after
				// isX(false).
				txt_2.setTextColor(getResources().getColor(R.color.tip_black));
				txt_1.setTextColor(getResources().getColor(R.color.zhidao_hui));
				img1.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.VISIBLE);
				if(rankingDataBeanList.size()>0){
					txt_l2.setVisibility(View.VISIBLE);
				}
				type = 1;
				adapter.isX(false);
				new HttpTask().execute();
			}
		});
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RankingListRecyclerAdapter(this,rankingDataBeanList);
		adapter.isX(true);
		recyclerView.setAdapter(adapter);
		// Pull-to-refresh and load-more are disabled; the listener is registered with empty
		// onRefresh and onLoadMore bodies.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
		recyclerView.setLoadingListener(this);

		img_avatar = (ImageView) findViewById(R.id.img_avatar);

		txt_l1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// Reads rankingBeanAll, which is only assigned once the info request
						// succeeds; the picker opens at the current curriculumPos.
						if(rankingBeanAll.getCurriculumLists().size()>0){
							List<String> stringList = new ArrayList<>();
							for (int i = 0; i < rankingBeanAll.getCurriculumLists().size(); i++) {
								stringList.add(rankingBeanAll.getCurriculumLists().get(i).getCurriculumTitle());
							}
							new PopSelectCurrencyView(RankingListActivity.this,RankingListActivity.this,stringList,curriculumPos,"请选择课程：").showMenuWindow(new PopSelectCurrencyView.PopwindowInterface() {
								@Override
								public void conchoose(int pos) {
									curriculumPos = pos;
									curriculumId = Integer.parseInt(rankingBeanAll.getCurriculumLists().get(pos).getCurriculumId());
									txt_l1.setText(rankingBeanAll.getCurriculumLists().get(pos).getCurriculumTitle());
									// Changing the curriculum resets the train item to index 0. If
									// the new curriculum has no items, trainItemId is reset to
									// -1.
									trainItemPos = 0;
									if(rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().size()>0){
										txt_l2.setText(rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().get(0).getTrainItemTitle());
										trainItemId = Integer.parseInt(rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().get(0).getTrainItemId());
									}else {
										trainItemId = -1;
										txt_l2.setText("");
									}

									// A new curriculum reloads at once only on tab type 0; on type
									// 1 the new ids wait until the next tab click or train item
									// choice.
									if(type==0){
										showDialog();
										new HttpTask().execute();
									}
								}
							});
						}
			}
		});

		txt_l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rankingBeanAll.getCurriculumLists().size()>0){
					List<String> stringList = new ArrayList<>();
					// Options come from the train items of the currently selected curriculum; if
					// it has none, the picker gets an empty list.
					for (int i = 0; i < rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().size(); i++) {
						stringList.add(rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().get(i).getTrainItemTitle());
					}
					new PopSelectCurrencyView(RankingListActivity.this,RankingListActivity.this,stringList,trainItemPos,"请选择考核项目：").showMenuWindow(new PopSelectCurrencyView.PopwindowInterface() {
						@Override
						public void conchoose(int pos) {
							// Choosing a train item always reloads, whichever tab is active.
							showDialog();
							trainItemPos = pos;
							trainItemId = Integer.parseInt(rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().get(pos).getTrainItemId());
							txt_l2.setText(rankingBeanAll.getCurriculumLists().get(curriculumPos).getTrainItems().get(pos).getTrainItemTitle());
							new HttpTask().execute();
						}
					});
				}
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	private class HttpTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The query uses the field values at the moment the background work runs. Example:
			// type 0, curriculumId 12, trainItemId -1 gives
			// rankingData?token=…&type=0&curriculumId=12&trainItemId=-1.
			return OkHttpClientRequest.get().GetRequest("rankingData?token=" + token + "&type=" + type + "&curriculumId=" + curriculumId + "&trainItemId=" + trainItemId);
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Logs.logE("result", "result");
				// The progress dialog is closed before parsing, so it goes away on success, on a
				// server error code and on JSON failure alike.
				closeDialog();
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				// Code "2000" is the success case; any other code only shows msg and leaves the
				// current rows untouched.
				if("2000".equals(code)){
					List<RankingDataBean> rankingDataBeans = new ArrayList<>();
						JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Every row needs num, score, myself, trueName and userImg; a missing key
					// throws JSONException and none of this response's rows are applied.
					if(jsonArray.length()>0){
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								RankingDataBean rankingDataBean = new RankingDataBean();
								rankingDataBean.setNum(jsonObject1.getInt("num"));
								rankingDataBean.setScore(jsonObject1.getString("score"));
								rankingDataBean.setSelf(jsonObject1.getBoolean("myself"));
								rankingDataBean.setTrueName(jsonObject1.getString("trueName"));
								rankingDataBean.setUserImg(jsonObject1.getString("userImg"));
								rankingDataBeans.add(rankingDataBean);
							}
					}
					// Rows are built into a temporary list first, so a parse failure part-way
					// leaves the displayed list unchanged; only then is the shared list replaced
					// in place.
					rankingDataBeanList.clear();
					rankingDataBeanList.addAll(rankingDataBeans);
					// An empty data array swaps the list for the no-data layout.
					if(rankingDataBeanList.size()>0){
						recyclerView.setVisibility(View.VISIBLE);
						layout_nodatat.setVisibility(View.GONE);
					}else {
						recyclerView.setVisibility(View.GONE);
						layout_nodatat.setVisibility(View.VISIBLE);
					}
					recyclerView.refreshComplete();
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(RankingListActivity.this,msg,Toast.LENGTH_LONG).show();
				}

			}catch (JSONException e){
				closeDialog();
				e.printStackTrace();
				recyclerView.refreshComplete();
				// The error toast is raised a fifth of the screen height from the bottom; on a
				// 1920-pixel-high display that is 384 pixels.
				int height = getWindowManager().getDefaultDisplay().getHeight();
				Toast toast = Toast.makeText(RankingListActivity.this,e.getMessage(),Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, height/5);
				toast.show();
			}

		}

		@Override
		protected void onCancelled() {

		}
	}
}
