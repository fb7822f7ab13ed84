/*
 * Shows the outcome of a module take-out order. initView reads the stored token from the
 * "loginUser" preferences and the "orderNo" extra, and HttpTask then fetches "outModuleSuccess"
 * off the main thread. The JSON reply is flattened into one list of beans tagged with item types 0
 * to 4, in order: one record row, one fixed title row, group titles with their child modules, and
 * a closing row. The adapter receives that list. onCreate calls initView before starting the task
 * because the request reads the token and orderNo fields.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.TakeModuleOkRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.ModuleSuccessListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeModulesOKActivity extends BaseActivity {
    /**
     * The adapter gets this exact object in initView. onPostExecute refills it in place with clear
     * and addAll, then notifies, so the field must never be reassigned to a new list.
     */
    private List<ModuleSuccessListBean> takeModuleBeanList = new ArrayList<>();
    private TakeModuleOkRecyclerViewAdapter adapter;
    private ImageButton btn_back;
    private Button btn_sent;
    private LinearLayout lin_nodata;
    private TextView txt_nodata;
    private XRecyclerView recyclerView;
    private Intent intent = new Intent();
    private String orderNo;
    private SharedPreferences tSharedPreferences;
    /**
     * Starts empty and is overwritten in initView with the stored "token", or with "" if none is
     * saved.
     */
    private String token = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_takemoduleok);
        initView();
        // Must come after initView, because doInBackground builds its URL from the token and
        // orderNo fields that initView sets.
        new HttpTask().execute();
    }

    private void initView() {
        lin_nodata=(LinearLayout) findViewById(R.id.lin_nodata);
        txt_nodata=(TextView) findViewById(R.id.txt_nodata);
        tSharedPreferences = getSharedPreferences("loginUser",
                Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token","");
        intent=getIntent();
        // Comes from the launching intent and is sent with the token as a query parameter of the
        // request.
        orderNo=intent.getStringExtra("orderNo");
        btn_back=findViewById(R.id.btn_back);
        btn_sent=findViewById(R.id.btn_sent);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The send button does the same as back: it only closes the screen and makes no request.
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView=(XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeModuleOkRecyclerViewAdapter(this, takeModuleBeanList, false);
        recyclerView.setAdapter(adapter);
        // The list is a one-shot result, so both pull-to-refresh and load-more are turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }
    /**
     * Does the GET in doInBackground, then parses the reply and fills the list on the main thread
     * in onPostExecute.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        public HttpTask() {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The path is relative, and OkHttpClientRequest sends it. The returned string is
            // parsed as JSON in onPostExecute.
            return OkHttpClientRequest.get()
                    .GetRequest("outModuleSuccess?token="+token+"&orderNo="+orderNo);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            // Any exception here is caught below and leaves the shown list unchanged: a null or
            // non-JSON reply, or a missing "code", "msg", "data", "record" or "list" key.
            try {
                Logs.logE("result","result");
                JSONObject jsonobject = new JSONObject(s);
                String code = jsonobject.getString("code");
                String msg = jsonobject.getString("msg");
                // Only the code string "2000" counts as success. Any other code shows the server's
                // msg as a short toast.
                if("2000".equals(code)){
                    JSONObject data = jsonobject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    // Rows are collected in a local list first, so a parse failure partway through
                    // leaves the shown rows untouched.
                    List<ModuleSuccessListBean> list=new ArrayList<>();
                    //第一条
                    ModuleSuccessListBean moduleSuccessListBean=new ModuleSuccessListBean();
                    // Type 0 carries the record's placeTime and duration. "record" is looked up
                    // again for each field.
                    moduleSuccessListBean.setPlaceTime(data.getJSONObject("record").getString("placeTime"));
                    moduleSuccessListBean.setDuration(data.getJSONObject("record").getString("duration"));
                    moduleSuccessListBean.setItemType(0);
                    list.add(moduleSuccessListBean);
                    //添加一个标题
                    ModuleSuccessListBean moduleSuccessListBean1=new ModuleSuccessListBean();
                    // Type 1 is a fixed section title that does not come from the server.
                    moduleSuccessListBean1.setListTitle("取出模块");
                    moduleSuccessListBean1.setItemType(1);
                    list.add(moduleSuccessListBean1);

                    // Each group adds one type 2 title row and then one type 3 row per child. For
                    // example, groups with 3 and 1 children give 1 + 1 + 4 + 2 + 1 = 9 rows.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject moduleGroup = jsonArray.getJSONObject(i);
                        //创建类型对象
                        ModuleSuccessListBean moduleSuccessListBean2=new ModuleSuccessListBean();
                        moduleSuccessListBean2.setListTitle(moduleGroup.getString("listTitle"));
                        moduleSuccessListBean2.setItemType(2);
                        list.add(moduleSuccessListBean2);
                        JSONArray jsonArray2 = moduleGroup.getJSONArray("childList");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject childModule = jsonArray2.getJSONObject(j);
                            //创建类型对象
                            ModuleSuccessListBean moduleSuccessListBean3=new ModuleSuccessListBean();
                            moduleSuccessListBean3.setModuleTitle(childModule.getString("moduleTitle"));
                            moduleSuccessListBean3.setModuleNum(childModule.getString("moduleNum"));
                            moduleSuccessListBean3.setItemType(3);
                            list.add(moduleSuccessListBean3);
                        }
                    }

                    // An empty group array shows the no-data panel, but the record, title and
                    // closing rows are still added below.
                    if (jsonArray.length() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                        txt_nodata.setText("本次未取出任何模块");
                    }
                    // Type 4 is always appended as the last row and has no fields set.
                    ModuleSuccessListBean moduleSuccessListBean4=new ModuleSuccessListBean();
                    moduleSuccessListBean4.setItemType(4);
                    list.add(moduleSuccessListBean4);
                    takeModuleBeanList.clear();
                    takeModuleBeanList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // When the code is not "2000", the list keeps its current contents, which are
                    // empty on the only load this screen makes.
                    recyclerView.refreshComplete();
                    Toast.makeText(TakeModulesOKActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
