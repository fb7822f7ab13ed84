/*
 * Shows a screen with an elapsed-time counter and a list of modules loaded from the server.
 * onCreate reads the saved token from the "loginUser" preferences, builds the views, then starts
 * HttpTask. The task's background step requests "backModule" with that token, and onPostExecute
 * parses the JSON reply into ModulePutInBean rows on the main thread. The parsed rows then refill
 * the same list object that was handed to the adapter, and the adapter is notified. initView must
 * run before the task starts, because onPostExecute uses both the adapter and the recycler view.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.PutinRecyclerAdapter;
import com.dalvenex.mists.learner.bean.ModulePutInBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PutInModulesActivity extends BaseActivity {


    private ImageButton btn_back;
    private Chronometer txt_time;  /*计时器*/
    private XRecyclerView recyclerView;

    //存module列表的集合
    private List<ModulePutInBean> takeModuleBeanList = new ArrayList<>();

    private PutinRecyclerAdapter adapter;//列表适配器
    /**
     * Holds the login preferences; only the token is read from them.
     */
    private SharedPreferences tSharedPreferences;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_putinmodule);

        tSharedPreferences = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        initView(); //初始化
        new HttpTask().execute();//取课业模块
    }


    /**
     * 初始化
     */
    private void initView() {


        btn_back = (ImageButton)findViewById(R.id.btn_back);
        txt_time = (Chronometer)findViewById(R.id.txt_time);
        // Setting the base to the current elapsed time makes the counter start from zero when the
        // screen opens.
        txt_time.setBase(SystemClock.elapsedRealtime());
        txt_time.start();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回事件
                finish();
            }
        });

        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PutinRecyclerAdapter(this, takeModuleBeanList);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the list is filled only once, by the task
        // started in onCreate.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the returned string is passed to onPostExecute on the main
            // thread.
            return OkHttpClientRequest.get().GetRequest("backModule?token=" + token);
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
                // If the reply is not valid JSON, this throws JSONException, which the catch below
                // turns into a toast.
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");//获取code状态
                String msg = jsonObject.getString("msg");
                // Only the code "2000" counts as success; any other code shows the server's msg as
                // a toast.
                if ("2000".equals(code)) {//成功
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    List<ModulePutInBean> beanList = new ArrayList<>();
                    // Rows are collected in a local list first, so a missing moduleTitle or
                    // moduleId in any element abandons the whole batch. For example, with three
                    // elements where the second lacks moduleId, nothing is shown and the failure
                    // toast appears.
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject moduleObject = jsonArray.getJSONObject(i);
                        ModulePutInBean bean = new ModulePutInBean();
                        bean.setTitle(moduleObject.getString("moduleTitle"));
                        bean.setId(moduleObject.getString("moduleId"));
                        // Every module starts with a count of zero.
                        bean.setNum(0);
                        beanList.add(bean);
                    }
                    // Clearing before addAll makes a reload replace the rows instead of appending
                    // to them.
                    takeModuleBeanList.clear();
                    takeModuleBeanList.addAll(beanList);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.refreshComplete();
                    Toast.makeText(PutInModulesActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                Toast.makeText(PutInModulesActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
