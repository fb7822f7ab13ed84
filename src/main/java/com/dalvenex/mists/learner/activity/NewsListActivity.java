/*
 * Shows a paged, pull-to-refresh list of news items fetched from the server's getNewsList
 * endpoint. onCreate reads the login token from the "loginUser" preferences, wires the views, then
 * starts an HttpTask for page 1. onRefresh and onLoadMore change the shared page counter before
 * starting another task. Each task builds its query from the token, page and characterType through
 * getData. onPostExecute turns the JSON list into IndexBean rows that replace or extend
 * newsBeanList, then notifies the adapter.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.NewsListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private ImageButton btn_back;
    private TextView text_title;
    private XRecyclerView recyclerView;
    /**
     * initView replaces this with getIntent() before anything reads it, so this first empty Intent
     * is never used.
     */
    private Intent intent = new Intent();
    private NewsListRecyclerViewAdapter adapter;
    /**
     * The adapter holds this same list. onPostExecute changes it in place and then calls
     * notifyDataSetChanged, so it must never be swapped for a new list.
     */
    private List<IndexBean> newsBeanList = new ArrayList<>();
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * The page number starts at 1. onLoadMore raises it before the request, and both failure paths
     * lower it again, so a page that failed is asked for again on the next load.
     */
    private int page = 1;

    private String characterType = "0";//1新闻资讯

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_newslist);
        // The token is read only once, here. It is empty text if no login was saved, and every
        // later task sends this copy.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView();
        new HttpTask().execute();
    }

    private void initView() {
        intent = getIntent();
        // The launching screen picks this value, and it is passed on as the characterType query
        // parameter. Only "1" sets a title here; any other value keeps the layout's own title
        // text.
        characterType = intent.getStringExtra("characterType");
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        text_title = (TextView) this.findViewById(R.id.text_title);
        if ("1".equals(characterType)){
            text_title.setText("新闻资讯");
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NewsListRecyclerViewAdapter(this, newsBeanList);
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes onPostExecute clear the old rows before it adds the new ones.
        page = 1;
        new HttpTask().execute();

    }

    @Override
    public void onLoadMore() {
        page++;
        new HttpTask().execute();
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //更新进度
        }

        @Override
        protected String doInBackground(String... arg) {
            // This runs on a worker thread. The response body it returns goes, unchanged, to
            // onPostExecute on the main thread.
            return OkHttpClientRequest.get().GetRequest("getNewsList?token=" + token + getData(page + "", "15"));
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // The data object is read before the code is checked. So a reply that has no data
                // object goes to the catch block and shows the exception text, not msg.
                JSONObject jsonObjectResult = new JSONObject(result);
                String code = jsonObjectResult.getString("code");
                String msg = jsonObjectResult.getString("msg");
                JSONObject jsonObjectData = jsonObjectResult.getJSONObject("data");

                if ("2000".equals(code)) {
                    List<IndexBean> newsBeanListTemp = new ArrayList<>();
                    JSONArray jsonArray = jsonObjectData.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_object = jsonArray.getJSONObject(i);
                            IndexBean newsListBean = new IndexBean();
                            newsListBean.setNewsId(json_object.getInt("id"));
                            newsListBean.setNewsTitle(json_object.getString("newsTitle"));
                            newsListBean.setViewnum(json_object.getInt("viewnum"));
                            newsListBean.setCreatetime(json_object.getString("createtime"));
                            newsListBean.setUrls(json_object.getString("urls"));
                            newsListBean.setNewsImportant(json_object.getString("important"));
                            // View type 7 is an item without images. Each image overwrites it with
                            // 8 plus its index, capped at 10, so the last index decides: 3 images
                            // or more give 10. Type 11 is the adapter's trailing row.
                            newsListBean.setItemType(7);

                            List<String> newsListImg = new ArrayList<>();
                            JSONArray jsonArrayImg = json_object.getJSONArray("img");
                            for (int j = 0; j < jsonArrayImg.length(); j++) {
                                newsListImg.add(jsonArrayImg.get(j).toString());
                                newsListBean.setItemType(Math.min(8 + j, 10));
                            }
                            newsListBean.setImgList(newsListImg);

                            newsBeanListTemp.add(newsListBean);
                        }
                    }


                    // Page 1 replaces the whole list; any later page is added to the end.
                    if (page == 1) {
                        newsBeanList.clear();
                    }

                    newsBeanList.addAll(newsBeanListTemp);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();

                } else {
                    // This undoes onLoadMore's increment so the same page is asked for again; page
                    // 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(NewsListActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // getHeight gives the display height in pixels. With 1920, the toast sits 384
                // pixels above the bottom edge.
                Display display = getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                Toast toast = Toast.makeText(NewsListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }


        @Override
        protected void onCancelled() {
            //取消异步任务执行会执行的函数
        }
    }

    /**
     * Builds the query suffix that goes after the token. For example, getData("2", "15") with
     * characterType "1" gives &page=2&limit=15&characterType=1.
     */
    private String getData(String page, String limit) {
        String urlData = "";
        urlData += "&" + "page" + "=" + page;
        urlData += "&" + "limit" + "=" + limit;
        urlData += "&" + "characterType" + "=" + characterType;
        return urlData;
    }
}
