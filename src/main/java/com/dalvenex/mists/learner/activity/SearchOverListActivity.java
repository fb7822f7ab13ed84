/*
 * Shows a paged, three-column grid of topics that match a search keyword passed in the launching
 * intent, and opens the matching list screen when one is tapped. onCreate builds the views and
 * starts the first HttpTask; pull-to-refresh resets page to 1 and load-more increments it, and
 * each HttpTask reads the shared page field to build its query. onPostExecute parses the reply
 * into FeatureList beans, replaces or extends coursewareBeanList, which the adapter renders, and
 * turns load-more off once the server's last_page is reached. When a reply fails, page is stepped
 * back so the next load-more asks for the same page again.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SearchCourseWareRecyclerAdapter;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean.FeatureList;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件专题搜索（课件专题和课件干货）
 */
public class SearchOverListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private Intent intent;
    private TextView txt_title;
    /**
     * relateId and keyWord come from the launching intent's extras and are sent with every page
     * request.
     */
    private String relateId;
    private String keyWord;
    private XRecyclerView recyclerView;
    private String type;

    /**
     * Page number of the most recent request; it starts at 1 and is shared by onRefresh,
     * onLoadMore and HttpTask.
     */
    private int page = 1;
    private SearchCourseWareRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * always renders this same list object.
     */
    private List<FeatureList> coursewareBeanList = new ArrayList<FeatureList>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_speciallist);
        initView();
        // The loading dialog shown here is closed at the start of onPostExecute.
        showDialog();
        new HttpTask().execute();
    }


    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = new Intent();
        intent = getIntent();
        txt_title = (TextView) findViewById(R.id.txt_title);
        relateId = intent.getStringExtra("relateId");
        keyWord = intent.getStringExtra("keyWord");
        // The title shows the keyword in quotation marks followed by a fixed suffix; a missing
        // extra is concatenated as the text "null".
        txt_title.setText("“"+keyWord+"”相关专题");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SearchCourseWareRecyclerAdapter(this, coursewareBeanList,keyWord);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);//下拉刷新
        recyclerView.setLoadingMoreEnabled(true);//上拉加载
        recyclerView.setLoadingListener(this);
        adapter.setReOnClickLListener(new SearchCourseWareRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int i) {
                type = coursewareBeanList.get(i).getFeatureType();
                // A featureType of "1" opens CourseWareListActivity, and any other value,
                // including null, opens CourseWareOperativeListActivity; both receive the same
                // featureId, title and tag extras.
                if ("1".equals(type)) {
                    Intent intent = new Intent();
                    intent.putExtra("featureId", coursewareBeanList.get(i).getFeatureId());
                    intent.putExtra("title", coursewareBeanList.get(i).getFeatureTitle());
                    intent.putExtra("tag", true);
                    intent.setClass(SearchOverListActivity.this, CourseWareListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("featureId", coursewareBeanList.get(i).getFeatureId());
                    intent.putExtra("title", coursewareBeanList.get(i).getFeatureTitle());
                    intent.putExtra("tag", true);
                    intent.setClass(SearchOverListActivity.this, CourseWareOperativeListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and turns load-more back on, because reaching the last page
        // earlier may have switched it off.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent, and onPostExecute steps it back if the
        // request fails.
        page++;
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Asks for 30 items per page; page is read when the background work runs, not when the
            // task was created.
            String data = getData(page + "", "30");
            // Appends the query from getData and returns the raw response text for onPostExecute
            // to parse.
            return OkHttpClientRequest.get().GetRequest("featureList?" + data);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                closeDialog();
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                // Any reply whose code is not "2000" counts as a failure, and its msg is shown.
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = object.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    List<FeatureList> pageBeans = new ArrayList<FeatureList>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject featureObject = list.getJSONObject(i);
                        FeatureList bean = new FeatureList();
                        bean.setFeatureId(featureObject.getString("featureId"));
                        bean.setFeatureTitle(featureObject.getString("featureTitle"));
                        bean.setFeatureImg(featureObject.getString("featureImg"));
                        bean.setFeatureVideoNum(featureObject.getString("featureVideoNum"));
                        bean.setFeatureTag(featureObject.getString("featureTag"));
                        bean.setFeatureType(featureObject.getString("featureType"));
                        pageBeans.add(bean);
                    }
                    // Page 1 replaces the list, as on refresh, and later pages are appended. Items
                    // are parsed into pageBeans first, so a JSONException partway through the
                    // array leaves the shown list unchanged.
                    if (page == 1) {
                        coursewareBeanList.clear();
                    }
                    String last_page = data.getString("last_page");
                    coursewareBeanList.addAll(pageBeans);
                    // last_page is compared as a string: for example, page 3 with last_page "3"
                    // disables load-more, so the list stops asking for more.
                    if (last_page.equals(page + "")) {
                        recyclerView.setLoadingMoreEnabled(false);//上拉加载
                    }
                    // refreshComplete ends the header or footer spinner on every path, success or
                    // failure.
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment from onLoadMore: if page 3 failed, page goes back to 2
                    // so the next load-more asks for 3 again, and page 1 is left as it is.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(SearchOverListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // The parse error message appears in a long toast raised one fifth of the screen
                // height above the bottom.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(SearchOverListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }


    private String getData(String page, String limit) {
        // keyWord is URL-encoded with Uri.encode; page and limit are plain numbers, and relateId
        // is appended as given.
        return "keyWord=" + Uri.encode(keyWord) + "&page=" + page + "&limit=" + limit + "&relateId=" + relateId;
    }

}
