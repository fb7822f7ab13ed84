/*
 * Shows the result of a module placement, built from a JSON string passed in the Intent extra
 * "result". No request is sent: HttpTask's background step only returns that string, and
 * onPostExecute parses it on the main thread. It builds a mixed list keyed by itemType: one record
 * row (0), one section title (1), then, if modules exist, a sub-heading (2), one row per module
 * (3) and a footer (4). The list given to the adapter is refilled in place and the adapter is
 * notified. If there are no modules, or parsing fails, the no-data panel is shown with a message.
 * Both the back button and the send button only close the screen.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Activity;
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
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PutInModulesOKActivity extends BaseActivity {


    private XRecyclerView recyclerView;
    private ImageButton btn_back;
    private Button btn_sent;
    private LinearLayout lin_nodata;
    private TextView txt_nodata;

    /**
     * 存module列表的集合
     */
    private List<ModuleSuccessListBean> takeModuleBeanList = new ArrayList<>();
    private TakeModuleOkRecyclerViewAdapter adapter;//列表适配器

    /**
     * This placeholder is replaced by getIntent() in initView.
     */
    private Intent intent  = new Intent();
    private String resultT;//结果数据

    private SharedPreferences tSharedPreferences;
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_tputinmoduleok);

        initView();
        new HttpTask().execute();
    }

    /**
     * 初始化数据
     */
    private void initView() {

        lin_nodata = (LinearLayout)findViewById(R.id.lin_nodata);
        txt_nodata = (TextView)findViewById(R.id.txt_nodata);

        tSharedPreferences = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        /**获取传递过来的数据*/
        intent = getIntent();
        // If the extra is absent, resultT is null, and the later parse ends in the broad catch in
        // onPostExecute.
        resultT = intent.getStringExtra("result");

        btn_back = (ImageButton)findViewById(R.id.btn_back);
        btn_sent = (Button)findViewById(R.id.btn_sent);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });

        // Like the back button, this only closes the screen; no data is sent.
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same list object is refilled later, so it must not be reassigned.
        adapter = new TakeModuleOkRecyclerViewAdapter(this, takeModuleBeanList, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Returns the string received from the Intent unchanged instead of fetching anything.
            return resultT;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(String result) {
            try {

                Logs.logE("result", "result");
                // Expects the same code/msg/data envelope as a server reply, with "2000" meaning
                // success.
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");//获取code状态
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {//成功
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    List<ModuleSuccessListBean> beanList = new ArrayList<>();

                    //取得时间和学习时长
                    ModuleSuccessListBean bean1 = new ModuleSuccessListBean();
                    // The "record" object is required; if it is missing, an exception is thrown
                    // and the catch shows the load-failure text instead of any rows.
                    bean1.setPlaceTime(dataObject.getJSONObject("record").getString("placeTime"));
                    bean1.setDuration(dataObject.getJSONObject("record").getString("duration"));
                    // The record row is always first, followed by the type-1 title row. Together
                    // these two rows appear even when no modules were placed.
                    bean1.setItemType(0);
                    beanList.add(bean1);

                    //放置可复用模块
                    ModuleSuccessListBean bean2 = new ModuleSuccessListBean();
                    bean2.setListTitle("放置可复用模块");
                    bean2.setItemType(1);
                    beanList.add(bean2);
                    // Example: with two modules the list has 6 rows with types 0, 1, 2, 3, 3, 4.
                    // With an empty array it has only rows 0 and 1, plus the visible no-data
                    // panel.
                    if (jsonArray.length() > 0) {//有数据
                        //可复用模块
                        ModuleSuccessListBean moduleSuccessListBean = new ModuleSuccessListBean();
                        moduleSuccessListBean.setListTitle("可复用模块");
                        moduleSuccessListBean.setItemType(2);
                        beanList.add(moduleSuccessListBean);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject moduleObject = jsonArray.getJSONObject(i);
                            ModuleSuccessListBean bean = new ModuleSuccessListBean();
                            bean.setModuleTitle(moduleObject.getString("moduleTitle"));
                            // moduleNum is read as a string, not parsed as a number.
                            bean.setModuleNum(moduleObject.getString("moduleNum"));
                            bean.setItemType(3);
                            beanList.add(bean);
                        }
                        ModuleSuccessListBean footerRow = new ModuleSuccessListBean();
                        footerRow.setItemType(4);
                        beanList.add(footerRow);
                    } else {
                        // The panel is made visible here and in the catch block, and is never
                        // hidden again in this code.
                        lin_nodata.setVisibility(View.VISIBLE);
                        txt_nodata.setText("本次未放置任何模块");
                    }

                    takeModuleBeanList.clear();
                    takeModuleBeanList.addAll(beanList);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.refreshComplete();
                    Toast.makeText(PutInModulesOKActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                lin_nodata.setVisibility(View.VISIBLE);
                txt_nodata.setText("数据加载失败");
            }
        }
    }

}
