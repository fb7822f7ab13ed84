/*
 * Shows a three-column, pull-to-refresh grid of feature entries for a given type and relateId
 * passed in by the launching Intent, and opens a detail list when one is tapped. Every load runs
 * HttpTask, which reads the shared page field in the background to build the query and then, on
 * the main thread, parses the JSON and merges results into coursewareBeanList. onRefresh and
 * onLoadMore adjust page before starting a task, and onPostExecute either keeps that page or rolls
 * it back on failure. The adapter is built over the same list object, so changing the list and
 * calling notifyDataSetChanged is what updates the grid.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CourseWareRecyclerAdapter;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean.FeatureList;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private CourseWareRecyclerAdapter adapter;
    /**
     * The adapter holds this same instance, so it must be changed in place (clear/addAll) rather
     * than reassigned, or the grid would stop reflecting new data.
     */
    private List<FeatureList> coursewareBeanList = new ArrayList<>();
    private ImageButton btn_back;
    private Intent intent;
    private TextView txt_title;

    private String type;

    private String relateId;

    /**
     * One-based page of the most recent request; read by HttpTask when the request is built and
     * when the response is merged.
     */
    private int page = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(SpecialListActivity.this, true);
        setContentView(R.layout.activity_speciallist);
        initView();
        // Initial load of page 1 once the views and extras are ready.
        new HttpTask().execute();
    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        intent = new Intent();
        intent = getIntent();
        txt_title = findViewById(R.id.txt_title);
        type = intent.getStringExtra("type");
        // Only type "1" picks the first title; any other value, including a missing extra (null),
        // gets the second.
        if ("1".equals(type)){
            txt_title.setText("相关疾病专题");
        }else {
            txt_title.setText("相关术式专题");
        }
        relateId = intent.getStringExtra("relateId");
        recyclerView = findViewById(R.id.recyclerview);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(SpecialListActivity.this, 3));
        adapter = new CourseWareRecyclerAdapter(SpecialListActivity.this, coursewareBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        adapter.setReOnClickLListener(new CourseWareRecyclerAdapter.ReItemOnclick() {
            @Override public void setOnClick(int position) {

                // Same extras either way; type alone decides which list screen opens.
                if ("1".equals(type)){
                    Intent intent = new Intent();
                    intent.putExtra("featureId",coursewareBeanList.get(position).getFeatureId());
                    intent.putExtra("title",coursewareBeanList.get(position).getFeatureTitle());
                    intent.putExtra("tag",false);
                    intent.setClass(SpecialListActivity.this,CourseWareListActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("featureId",coursewareBeanList.get(position).getFeatureId());
                    intent.putExtra("title",coursewareBeanList.get(position).getFeatureTitle());
                    intent.putExtra("tag",false);
                    intent.setClass(SpecialListActivity.this,CourseWareOperativeListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override public void onRefresh() {
        // Resetting to page 1 makes onPostExecute clear the list, and load-more is re-enabled
        // because reaching the last page turned it off.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override public void onLoadMore() {
        // Incremented before the request; onPostExecute decrements it again if the response fails,
        // so the same page is retried next time.
        page++;
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override protected String doInBackground(String... params) {

            // Runs off the main thread and reads page as it is now; for page 2 and type "1" the
            // query is "featureList?type=1&page=2&limit=30&relateId=..." with a fixed page size of
            // 30.
            return OkHttpClientRequest.get().GetRequest("featureList?" + getData(page + "", "30"));
        }

        @Override protected void onPostExecute(String result) {

            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" counts as success; any other code keeps the list unchanged.
                if ("2000".equals(code)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray array = dataObject.getJSONArray("list");
                    List<FeatureList> beanList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objectResult = array.getJSONObject(i);
                        FeatureList coursewareBean = new FeatureList();
                        coursewareBean.setFeatureId(objectResult.getString("featureId"));
                        coursewareBean.setFeatureTitle(objectResult.getString("featureTitle"));
                        coursewareBean.setFeatureImg(objectResult.getString("featureImg"));
                        coursewareBean.setFeatureVideoNum(objectResult.getString("featureVideoNum"));
                        coursewareBean.setFeatureTag(objectResult.getString("featureTag"));

                        beanList.add(coursewareBean);
                    }
                    // Page 1 replaces the list, while later pages append to it.
                    if (page == 1) {
                        coursewareBeanList.clear();
                    }
                    String lastPage = dataObject.getString("last_page");
                    coursewareBeanList.addAll(beanList);
                    // no more pages to load once the last page has arrived
                    if (lastPage.equals(page + "")) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment from onLoadMore, e.g. a failed page 3 goes back to 2;
                    // page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // Places the error toast one fifth of the display height above the bottom, e.g.
                // 384 px on a 1920 px tall display.
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                int height = defaultDisplay.getHeight();
                Toast toast = Toast.makeText(SpecialListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override protected void onPreExecute() {
        }

        @Override protected void onProgressUpdate(Integer... values) {
        }

        @Override protected void onCancelled() {
        }
    }

    /**
     * Builds the query string from the type and relateId extras; null extras would appear as the
     * text "null".
     */
    private String getData(String page, String limit) {
        return "type=" + type + "&page=" + page + "&limit=" + limit + "&relateId=" + relateId;
    }
}
