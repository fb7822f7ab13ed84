/*
 * Shows the per-subject scores of one evaluation as a flat vertical list. onCreate reads the id
 * from the launching Intent, and initView loads the saved token and binds the adapter to
 * moduleListBeanList. HttpTask then fetches getVideoCommentInfo on a worker thread. On the main
 * thread it flattens the nested response into that same list and notifies the adapter. The adapter
 * and the task share one list instance, so it is only ever filled in place.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ScoreDetailRecyclerAdapter;
import com.easefun.polyvsdk.bean.ScoreDetailBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    private XRecyclerView recyclerView;
    private Intent intent = new Intent();
    private ScoreDetailRecyclerAdapter adapter;
    /**
     * Handed to the adapter by reference in initView, so it is only filled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<ScoreDetailBean> moduleListBeanList;
    private SharedPreferences tSharedPreferences;
    private String token = "";


    private String studentCurriculumXieheId;           //课件id
    private ImageButton img_back;
    private TextView txt_f;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_scoredetail);
        // Replaces the Intent from the field initializer; initView reads the score extra through
        // this field, so this must run before initView.
        intent = getIntent();
        studentCurriculumXieheId = intent.getStringExtra("studentCurriculumXieheId");
        initView();
        // Started after initView so the token and the adapter's list exist when the request is
        // built and the response is parsed.
        new HttpTask().execute();
    }


    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        moduleListBeanList = new ArrayList<>();

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_f = (TextView) findViewById(R.id.txt_f);
        // getStringExtra returns null when the launcher sent no score, and the concatenation then
        // shows the text null.
        txt_f.setText("总分：" + intent.getStringExtra("score"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ScoreDetailRecyclerAdapter(this, moduleListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        img_back = (ImageButton) findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    private String getData(String page, String limit) {
        // Joins the two values into a query string, e.g. getData("2", "10") gives page=2&limit=10.
        return "page=" + page + "&limit=" + limit;
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Runs on a worker thread; the returned string goes unchanged to onPostExecute on the
            // main thread.
            return OkHttpClientRequest.get().GetRequest("getVideoCommentInfo?studentCurriculumXieheId=" + studentCurriculumXieheId + "&token=" + token);
        }

        @Override
        protected void onProgressUpdate(Integer... arg0) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Called before parsing so it runs on the success, error-code and JSONException paths
            // alike.
            closeDialog();
            try {
                Logs.logE("result", result);
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                // The code field is read as a string and compared to 2000; any other value shows
                // the server's msg instead of data.
                if ("2000".equals(code)) {
                    JSONObject jobj = obj.getJSONObject("data");
                    JSONArray jsonArray = jobj.getJSONArray("list");
                    List<ScoreDetailBean> tems = new ArrayList<>();
                    // Flattens two levels: each outer entry is a type group and each inner entry a
                    // subject. Groups with 2 and 1 subjects give 3 beans, each carrying its group
                    // title as firstTitle.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj2 = jsonArray.getJSONObject(i);

                        JSONArray jsonArray2 = obj2.getJSONArray("list");
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            JSONObject obj3 = jsonArray2.getJSONObject(k);
                            ScoreDetailBean moduleListBean = new ScoreDetailBean();
                            moduleListBean.setScore(obj3.getString("resultScore"));
                            moduleListBean.setFirstTitle(obj2.getString("hospitalEvaluationTypeTitle"));
                            moduleListBean.setTitle(obj3.getString("hospitalEvaluationSubjectTitle"));
                            // Only the first subject of each group gets show set, so one bean per
                            // non-empty group is flagged.
                            if (k == 0) {
                                moduleListBean.setShow(true);
                            }
                            tems.add(moduleListBean);
                        }
                    }
                    // Beans are gathered in tems first, so a JSONException midway leaves the
                    // displayed list untouched; addAll appends to whatever is already there.
                    moduleListBeanList.addAll(tems);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.refreshComplete();
                    Toast.makeText(ScoreDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
            }
        }
    }
}
