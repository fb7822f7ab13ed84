/*
 * Shows the user's module use records as a paged list of 15 per page, loading the next page as the
 * user scrolls. Each HttpTask run requests the current value of page. onPostExecute flattens each
 * record's module list into rows, replaces the list when page is 1 and appends otherwise, and
 * turns load-more off once the last page has arrived. On a server error or a parse error, page is
 * stepped back so that the next load asks for the same page again.
 */
package com.dalvenex.mists.learner.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ModuleUseRecordRecyclerAdapter;
import com.dalvenex.mists.learner.bean.ModuleRecordListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块使用记录列表
 */
public class ModuleUseRecordListActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    private ImageButton img_back;
    private XRecyclerView recyclerView;
    private ModuleUseRecordRecyclerAdapter adapter;
    private List<ModuleRecordListBean> moduleListBeanList;
    private LinearLayout lin_nodata;
    /**
     * The 1-based page that the next HttpTask requests. onRefresh resets it, onLoadMore raises it,
     * and failures lower it.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_modulerecord);
        initView();
        new HttpTask().execute();
    }

    private void initView() {

        moduleListBeanList = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata=(LinearLayout)findViewById(R.id.lin_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ModuleUseRecordRecyclerAdapter(this,moduleListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        // Load-more is on from the start; onPostExecute turns it off when the page loaded equals
        // last_page.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        img_back=(ImageButton)findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }
    @Override
    public void onRefresh() {
        recyclerView.setLoadingMoreEnabled(true);
        page=1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request. If that request fails, it is lowered
        // again, so the next load asks for the same page.
        page++;
        new HttpTask().execute();

    }

    /**
     * Builds the query string, for example getData("2","15") gives "page=2&limit=15".
     */
    private String getData(String page,String limit) {
        return "page=" + page+"&limit="+limit;
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // page is read when the background work runs, not when the task is created.
            return OkHttpClientRequest.get().GetRequest("moduleRecord?"+getData(page+"","15"));
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed first, so it closes on success, on a server error and on a
            // parse error alike.
            closeDialog();
            try {
                Logs.logE("result", s);
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                List<ModuleRecordListBean> moduleListBeans=new ArrayList<>();
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // Each record becomes one row per module, and every row copies the
                        // record's frigTitle, userTime and trainCenterTitle. For example, a record
                        // with 3 modules gives 3 rows, and only the first has showTitle set. A
                        // record with an empty moduleList gives no rows.
                        JSONArray moduleList=jsonObject2.getJSONArray("moduleList");
                        for(int j=0;j<moduleList.length();j++){
                            JSONObject jsonObject3=moduleList.getJSONObject(j);
                            ModuleRecordListBean moduleRecordListBean=new ModuleRecordListBean();
                            moduleRecordListBean.setFrigTitle(jsonObject2.getString("frigTitle"));
                            moduleRecordListBean.setUserTime(jsonObject2.getString("userTime"));
                            moduleRecordListBean.setTrainCenterTitle(jsonObject2.getString("trainCenterTitle"));
                            moduleRecordListBean.setUseNum(jsonObject3.getString("useNum"));
                            moduleRecordListBean.setModuleTitle(jsonObject3.getString("moduleTitle"));
                            if(j==0){
                                moduleRecordListBean.setShowTitle(true);
                            }
                            moduleListBeans.add(moduleRecordListBean);
                        }

                    }
                    // Page 1 replaces the whole list; later pages are appended after the rows
                    // already loaded.
                    if(page==1) {
                        moduleListBeanList.clear();
                    }
                    String last_page=jsonObject1.getString("last_page");
                    moduleListBeanList.addAll(moduleListBeans);
                    // last_page is compared with page as strings. For example, last_page "3" with
                    // page 3 turns load-more off, and then onLoadMore is not triggered again.
                    if(last_page.equals(""+page)){
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();

                    if (moduleListBeanList.size() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }
                } else {
                    // Page 1 is never lowered, so a failed first load leaves page at 1.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(ModuleUseRecordListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                // A parse failure only ends the loading state; unlike a server error, it shows no
                // toast.
                recyclerView.refreshComplete();
            }

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }
}
