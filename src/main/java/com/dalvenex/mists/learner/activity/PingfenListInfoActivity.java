/*
 * Shows the subject rows of one hospital evaluation template whose ID and title arrive as Intent
 * extras. initView reads the extras, sets up the list and starts a single HttpTask. There is no
 * chooser here, so the template does not change after creation. The task fetches the template
 * details on a worker thread, and onPostExecute flattens them into moduleListBeanList, the list
 * the adapter displays.
 */
package com.dalvenex.mists.learner.activity;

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
import com.dalvenex.mists.learner.adapter.PingfenMubanRecyclerAdapter;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.easefun.polyvsdk.bean.ScoreDetailBean;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingfenListInfoActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private ImageButton btn_back;
    private TextView txt_jieshu;
    private PingfenMubanRecyclerAdapter pingfenMubanRecyclerAdapter;
    /**
     * Shared with the adapter and refilled in place, so notifyDataSetChanged shows the new rows.
     */
    private List<ScoreDetailBean> moduleListBeanList = new ArrayList<ScoreDetailBean>();
    private SharedPreferences tSharedPreferences;
    private String token;
    private LinearLayout lin_p;
    /**
     * Set from the extra before the task starts, then read on the worker thread in doInBackground.
     * If the extra is absent, getStringExtra leaves it null.
     */
    String hospitalEvaluationTemplateId;
    List<HashMap<String,String>> listAll=new ArrayList<>();
    private Intent intent=new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_pingfnemubanchoose);
        initView();
    }
    /**
     * 初始化界面.
     */
    private void initView() {
        intent=new Intent();
        // getIntent replaces the empty Intent built above, so the extras come from the Intent that
        // started this activity.
        intent=getIntent();
        hospitalEvaluationTemplateId= intent.getStringExtra("hospitalEvaluationTemplateId");
        btn_back=(ImageButton) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        txt_jieshu = (TextView) this.findViewById(R.id.txt_jieshu);
        // The header text comes from the hospitalevaluationtemplate extra, not from the response.
        txt_jieshu.setText(intent.getStringExtra("hospitalevaluationtemplate"));
        lin_p= (LinearLayout) this.findViewById(R.id.lin_p);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pingfenMubanRecyclerAdapter=new PingfenMubanRecyclerAdapter(this,moduleListBeanList,true);
        recyclerView.setAdapter(pingfenMubanRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(false);
        // Pull-to-refresh and load-more are off, so this single request is the only load.
        recyclerView.setLoadingMoreEnabled(false);
        // Started last, after the adapter is attached, so onPostExecute can notify it.
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            //构建1个get请求
            OkHttpClientRequest method= OkHttpClientRequest.get();
            return method.GetRequest("hospitalEvaluationTemplateInfo?hospitalEvaluationTemplateId="+hospitalEvaluationTemplateId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result",result);
                JSONObject jsonObject=new JSONObject(result);
                String code=jsonObject.getString("code");
                String msg=jsonObject.getString("msg");
                // Code "2000" means success; any other code shows msg as a toast and leaves the
                // list as it is.
                if("2000".equals(code)){
                    JSONObject obj=jsonObject.getJSONObject("data");
                    JSONArray arrays=obj.getJSONArray("infoList");
                    List<ScoreDetailBean> list=new ArrayList<ScoreDetailBean>();

                    // Each infoList entry is a type whose list holds its subjects. Every subject
                    // becomes a row tagged with its type title, and only a type's first row has
                    // show set. For example, types with 2 and 4 subjects give rows 0 to 5, with
                    // show on rows 0 and 2.
                    for(int i=0;i<arrays.length();i++){
                        JSONObject object= arrays.getJSONObject(i);
                        JSONArray array=object.getJSONArray("list");
                        for(int j=0;j<array.length();j++){

                            JSONObject o=array.getJSONObject(j);
                            ScoreDetailBean scorelistBean=new ScoreDetailBean();
                            scorelistBean.setResultScore(o.getString("score"));
                            scorelistBean.setFirstTitle(object.getString("hospitalEvaluationTypeTitle"));
                            scorelistBean.setTitle(o.getString("hospitalEvaluationSubjectTitle"));
                            if(j==0){
                                scorelistBean.setShow(true);
                            }
                            scorelistBean.setItemType(1);
                            list.add(scorelistBean);
                        }
                    }
                    // Cleared just before the add, so an exception in the loops above leaves the
                    // earlier contents in place.
                    moduleListBeanList.clear();
                    moduleListBeanList.addAll(list);
                    pingfenMubanRecyclerAdapter.notifyDataSetChanged();

                }else{
                    recyclerView.refreshComplete();
                    Toast.makeText(PingfenListInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure shows a fixed message instead of the server msg, and the rows
                // stay as they were.
                recyclerView.refreshComplete();
                Toast.makeText(PingfenListInfoActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }


}
