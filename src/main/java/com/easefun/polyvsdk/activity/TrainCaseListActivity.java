/*
 * Lists the user's past submissions for one courseware file, page by page, in an XRecyclerView
 * with pull-to-refresh and load-more. onCreate reads ids and the title from the intent and the
 * token from the "loginUser" preferences, builds the views, and starts the first HttpTask.
 * onRefresh and onLoadMore adjust the shared page counter before starting another task, and
 * onPostExecute either replaces or extends studyReportBeanList depending on that counter. Tapping
 * a row opens PassExamCaseResultActivity for that submission.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.TrainCaseListRecyclerAdapter;
import com.easefun.polyvsdk.bean.TrainListBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainCaseListActivity extends Activity implements XRecyclerView.LoadingListener {

    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private TrainCaseListRecyclerAdapter adapter;
    /**
     * The same list object is passed to the adapter. onPostExecute clears it on page 1 and appends
     * later pages, then notifies the adapter.
     */
    private List<TrainListBean> studyReportBeanList = new ArrayList<TrainListBean>();
    private SharedPreferences tSharedPreferences;
    private String token;

    private Intent intent = new Intent();

    private String hospitalCoursewareId = "";
    private String hospitalCoursewareFileId = "";
    private String hospitalCoursewareFileTitle = "";
    private String hospitalcaseType = "";
    private String hospitalcaseId = "";
    private TextView txt_1;
    private TextView txt_2;
    private String title = "";
    private TextView text_title;

    private LinearLayout linnodata;
    /**
     * One-based page number shared by onRefresh, onLoadMore and HttpTask. It is rolled back by one
     * when a load-more request fails, so the next load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(//布局延伸到状态栏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);  //设置状态栏背景色
        }
        // Replaces the flags set just above: LAYOUT_STABLE is dropped and dark status-bar icons
        // are requested.
        setAndroidNativeLightStatusBar(this, true);

        setContentView(R.layout.activity_traincaselist);

        tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);

        //读取登录令牌
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();

        hospitalCoursewareId = intent.getStringExtra("hospitalCoursewareId");
        hospitalCoursewareFileId = intent.getStringExtra("hospitalCoursewareFileId");
        hospitalCoursewareFileTitle = intent.getStringExtra("hospitalCoursewareFileTitle");
        hospitalcaseType = intent.getStringExtra("hospitalcaseType");
        hospitalcaseId = intent.getStringExtra("hospitalcaseId");

        title = intent.getStringExtra("title");
        initView();
        new HttpTask().execute();

    }


    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);

        text_title = (TextView) findViewById(R.id.text_title);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_1.setText("试题名称：" + hospitalCoursewareFileTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainCaseListRecyclerAdapter(this, studyReportBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);//下拉刷新和 加载更多的事件监听

        // The row's UserCaseReportId is filled from the server's userExamId, so the result screen
        // requests exactly that attempt.
        adapter.setonC(new TrainCaseListRecyclerAdapter.Reviewdetails() {
            @Override
            public void onitemc(int position) {
                Intent intent = new Intent();
                intent.setClass(TrainCaseListActivity.this, PassExamCaseResultActivity.class);
                intent.putExtra("hospitalCoursewareId", hospitalCoursewareId);
                intent.putExtra("userExamId",studyReportBeanList.get(position).getUserCaseReportId());
                intent.putExtra("hospitalCoursewareFileId", hospitalCoursewareFileId);
                intent.putExtra("hospitalCoursewareFileTitle", hospitalCoursewareFileTitle);
                intent.putExtra("hospitalcaseType", hospitalcaseType);
                intent.putExtra("hospitalcaseId", hospitalcaseId);
                startActivity(intent);
            }
        });

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            OkHttpClientRequest request = OkHttpClientRequest.get();
            // page is read when the task runs, so it reflects whatever onRefresh or onLoadMore set
            // just before execute.
            String result = request.GetRequest("hospitalCoursewareExamReportList?token=" + token
                    + "&hospitalCoursewareId=" + hospitalCoursewareId
                    + "&hospitalCoursewareFileId=" + hospitalCoursewareFileId
                    + "&page=" + page
            );
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObj = new JSONObject(result);
                String code = jsonObj.getString("code");
                // "data" is read before the code is checked, so a response without it ends in the
                // catch block even when the code is not "2000".
                JSONObject data = jsonObj.getJSONObject("data");
                if ("2000".equals(code)) {
                    txt_2.setText("答题次数：" + data.getString("total") + "次");

                    List<TrainListBean> pageList = new ArrayList<TrainListBean>();
                    JSONArray jsonArray = data.getJSONArray("list");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            TrainListBean reportBean = new TrainListBean();
                            reportBean.setUserCaseReportId(jsonItem.getString("userExamId"));
                            reportBean.setSubmitTime(jsonItem.getString("createTime"));
                            reportBean.setCommentStatus(jsonItem.getInt("commentStatus"));
                            reportBean.setUserCaseReportTitle(jsonItem.getString("userExamTitle"));

                            pageList.add(reportBean);
                        }
                    }

                    // Visibility is decided from this response's rows alone, without regard to
                    // rows already held from earlier pages.
                    if (pageList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        linnodata.setVisibility(View.VISIBLE);
                    }

                    // A first-page response replaces the whole list, whether it comes from
                    // onCreate or from a pull-to-refresh.
                    if (page == 1) {
                        studyReportBeanList.clear();
                    }

                    // last_page is compared as text with the current page. Example: last_page "3"
                    // and page 3 turn load-more off until onRefresh turns it back on.
                    if (data.getString("last_page").equals(page + "")) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }

                    recyclerView.refreshComplete();
                    studyReportBeanList.addAll(pageList);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoing the increment from onLoadMore keeps page pointing at the last page
                    // that loaded successfully; page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(TrainCaseListActivity.this, "请求失败：" + code, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // The toast sits a fifth of the display height above the bottom edge; for example,
                // 1920 px gives an offset of 384 px.
                int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(TrainCaseListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, displayHeight / 5);
                toast.show();
            }


        }

        @Override
        protected void onCancelled() {
        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    @Override
    public void onRefresh() {//下拉刷新
        // Restarts from the first page and re-enables load-more, which may have been turned off
        // when the last page was reached.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() { //加载
        // Increments before the request. onPostExecute decrements again if the request fails.
        page++;
        new HttpTask().execute();
    }

    /**
     * true sets LIGHT_STATUS_BAR for dark icons with a full-screen layout; false restores the
     * stable full-screen flags. Either way, the whole set of system UI flags on the decor view is
     * replaced.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }




}
