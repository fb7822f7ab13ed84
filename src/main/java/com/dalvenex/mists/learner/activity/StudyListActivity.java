/*
 * Shows the report history of one user for one case, taken from the "id", "userId" and "title"
 * intent extras plus the stored login token. onCreate sets these fields, calls initView, which
 * builds the adapter with the case type, and then starts an HttpTask. onPostExecute fills a count
 * label, switches between the list and the no-data view, and adds the parsed reports to the list
 * the adapter holds. onRefresh and onLoadMore start the same request again.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.TrainListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.TrainListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyListActivity extends BaseActivity  implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private TextView text_title;
    private LinearLayout linnodata;
    private TextView txt_1,txt_2;
    private List<TrainListBean> studyReportBeanList = new ArrayList<TrainListBean>();
    private XRecyclerView recyclerView;
    private TrainListRecyclerAdapter adapter;
    private SharedPreferences tSharedPreferences;
    private String token;
    private Intent intent = new Intent();
    /**
     * hospitalCaseType is set only in onCreate, to "0", so the checks for "2" here take the
     * training path: the default title and the view count.
     */
    private String id = "",hospitalCaseType = "",userId = "",title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_trainlist);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        intent = getIntent();
        id = intent.getStringExtra("id");
        userId = intent.getStringExtra("userId");
        // Must be set before initView, which reads it for the title and passes it to the adapter.
        hospitalCaseType = "0";
        title = intent.getStringExtra("title");

        initView();

        final HttpTask task = new HttpTask();
        task.execute();
    }

    private void initView(){
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        linnodata = (LinearLayout)findViewById(R.id.linnodata);
        text_title = (TextView)findViewById(R.id.text_title);
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if("2".equals(hospitalCaseType)){
            text_title.setText("考核记录");
        }
        recyclerView =(XRecyclerView)findViewById(R.id.recyclerview);
        txt_1= (TextView)findViewById(R.id.txt_1);

        txt_2 = (TextView)findViewById(R.id.txt_2);
        txt_1.setText("案例名称："+title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainListRecyclerAdapter(this,studyReportBeanList,hospitalCaseType);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Both refresh and load more are disabled just above, so these callbacks only run if the
        // view is re-enabled.
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        final HttpTask task = new HttpTask();
        task.execute();
    }

    @Override
    public void onLoadMore() {
        final HttpTask task = new HttpTask();
        task.execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            String result ="";

            // The case id, type, the fixed type=1 and userId are concatenated unencoded. A null
            // extra appears as the text "null".
            result = OkHttpClientRequest.get()
                    .GetRequest("hospitalCaseStudyReportList?token=" +token+"&hospitalCaseId="+id + "&hospitalCaseType="+hospitalCaseType+"&type=1&userId="+userId);


            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Logs.logE("result", "result");

                JSONObject jsonData = new JSONObject(result);
                String code = jsonData.getString("code");
                String msg = jsonData.getString("msg");
                // "data" is required even for error codes; without it the JSON catch shows the
                // parser message instead of msg.
                JSONObject obj = jsonData.getJSONObject("data");

                if ("2000".equals(code)){
                    // Type "2" shows the exam count; any other type shows the view count from the
                    // same data object.
                    if ("2".equals(hospitalCaseType)){
                        txt_2.setText("考核："+obj.getString("examNum")+"次");
                    }else {
                        txt_2.setText("训练："+obj.getString("viewNum")+"次");
                    }
                    List<TrainListBean> mList = new ArrayList<TrainListBean>();
                    JSONArray jaTemp = obj.getJSONArray("list");

                    if (!(jaTemp.length() > 0)) {

                    } else {
                        for (int i = 0; i < jaTemp.length(); i++) {

                            JSONObject jo = jaTemp.getJSONObject(i);
                            TrainListBean report = new TrainListBean();
                            // Every field except score is required. One missing field throws and
                            // skips the whole list update.
                            report.setUserCaseReportId(jo.getString("userCaseReportId"));
                            report.setHospitalCaseSubmitType(jo.getString("hospitalCaseSubmitType"));
                            report.setSubmitTime(jo.getString("submitTime"));
                            report.setCommentStatus(jo.getInt("commentStatus"));
                            report.setUserCaseReportTitle(jo.getString("userCaseReportTitle"));
                            if(jo.has("score")){
                                report.setScore(jo.getString("score"));
                            }
                            mList.add(report);
                        }
                    }
                    // Chooses the no-data view when the parsed list is empty, including when the
                    // "list" array itself was empty.
                    if(mList.size() > 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        linnodata.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        linnodata.setVisibility(View.VISIBLE);
                    }

                    // Adds to the existing contents rather than replacing them.
                    studyReportBeanList.addAll(mList);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-"2000" code shows the server's msg in a toast offset a fifth of the
                    // screen height from the bottom.
                    recyclerView.refreshComplete();
                    int height = getWindowManager().getDefaultDisplay().getHeight();
                    Toast toast = Toast.makeText(StudyListActivity.this, msg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                    toast.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudyListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
