/*
 * Shows every commenter's evaluation for a curriculum, with one tab per commenter and the chosen
 * commenter's per-subject scores below. onCreate reads the id, and initView binds a horizontal
 * adapter over keJianList and a vertical one over moduleListBeanList. HttpTask then fetches
 * getVideoCommentInfoList. onPostExecute fills keJianList and teacherScores from scoreList, builds
 * one bean list per entry of data.list into list, and copies the entry at checkedIndex into
 * moduleListBeanList. Tapping a tab built by topchoose sets checkedIndex, swaps that copy and
 * rebuilds the tabs. The tab clicks and the response handler share this selection state.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ScoreDetailRecyclerAdapter;
import com.dalvenex.mists.learner.adapter.Teacher_FenAdapter;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.easefun.polyvsdk.bean.ScoreDetailBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailAllActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    private XRecyclerView recyclerView;
    private Intent intent = new Intent();
    private ScoreDetailRecyclerAdapter adapter;
    /**
     * Rows shown in the vertical list. This list holds a copy of one entry of list and is refilled
     * in place on each tab change, so the adapter keeps the same instance.
     */
    private List<ScoreDetailBean> moduleListBeanList;
    private SharedPreferences tSharedPreferences;
    private String token = "";


    private String studentCurriculumXieheId;           //课件id
    private ImageButton img_back;
    private TextView txt_f;
    private TextView txt_p;
    private TextView txt_33;

    /**
     * Horizontal list over keJianList through Teacher_FenAdapter; the tabs in lin_t are built
     * separately by topchoose from the same entries.
     */
    private HorizontalRecyclerView recyclerViewH;    //横着ListView
    Teacher_FenAdapter teacher_fenAdapter;
    /**
     * Index of the selected teacher, starting at 0. The same index is used on keJianList,
     * teacherScores and list. Those lists are filled from separate arrays (scoreList and list),
     * so they line up only if the response gives both in the same order and count.
     */
    private int checkedIndex = 0;
    /**
     * One entry per scoreList item: img holds the commenter name and channelId holds the score
     * with its suffix.
     */
    private List<IndexBean.KeJian> keJianList = new ArrayList<>();
    /**
     * One bean list per entry of data.list, kept by position; tab clicks copy an entry into
     * moduleListBeanList.
     */
    private List<List<ScoreDetailBean>> list = new ArrayList<>();
    /**
     * Bare score strings from scoreList, in the same order as keJianList, used for the
     * per-commenter total label.
     */
    private List<String> teacherScores = new ArrayList<>();
    private LinearLayout lin_t;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_scorealldetail);
        intent = getIntent();
        studentCurriculumXieheId = intent.getStringExtra("studentCurriculumXieheId");
        initView();
        // Started after initView so the token, views and adapter lists exist when the request is
        // built and its response applied.
        new HttpTask().execute();
    }


    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        moduleListBeanList = new ArrayList<>();

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_f = (TextView) findViewById(R.id.txt_f);
        lin_t = (LinearLayout) findViewById(R.id.lin_t);
        txt_p = (TextView) findViewById(R.id.txt_p);
        txt_33 = (TextView) findViewById(R.id.txt_33);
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


        recyclerViewH = (HorizontalRecyclerView) findViewById(R.id.hlistview);
        LinearLayoutManager chooseTeacher_layoutManager = new LinearLayoutManager(this);
        chooseTeacher_layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewH.setLayoutManager(chooseTeacher_layoutManager);
        teacher_fenAdapter = new Teacher_FenAdapter(this, keJianList);
        recyclerViewH.setAdapter(teacher_fenAdapter);

    }

    /**
     * Rebuilds every tab on each call. The highlight for checkedIndex is applied only here, so a
     * change of selection needs another call.
     */
    private void topchoose(final List<IndexBean.KeJian> keJianList) {
        // Without clearing, every call would append a second full set of tabs below the old ones.
        lin_t.removeAllViews();
        for (int i = 0; i < keJianList.size(); i++) {
            // A final copy of the loop index, captured by the click listener so each tab keeps its
            // own position.
            final int check = i;
            View view = LayoutInflater.from(this).inflate(R.layout.item_chooseteacher_view, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(keJianList.get(i).getImg());
            final ImageView imgCheck = (ImageView) view.findViewById(R.id.img_1);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = check;
                    // Clears and refills the list the adapter already holds instead of pointing
                    // the field at list.get(check). The adapter therefore sees the new rows, and
                    // later clears cannot empty the stored entry.
                    moduleListBeanList.clear();
                    moduleListBeanList.addAll(list.get(checkedIndex));
                    txt_f.setText("本老师总评分：" + teacherScores.get(checkedIndex) + "分");
                    adapter.notifyDataSetChanged();
                    topchoose(keJianList);
                }
            });
            // The selected tab shows its check image in center_green1; the others hide the image
            // and use center_green2.
            if (checkedIndex == i) {
                imgCheck.setVisibility(View.VISIBLE);
                text.setTextColor(getResources().getColor(R.color.center_green1));
            } else {
                imgCheck.setVisibility(View.GONE);
                text.setTextColor(getResources().getColor(R.color.center_green2));
            }
            lin_t.addView(view);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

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

            String url = "getVideoCommentInfoList?curriculumId=" + studentCurriculumXieheId + "&token=" + token;
            // Runs on a worker thread; the response string goes to onPostExecute on the main
            // thread.
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... arg0) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Called before parsing so it runs on every path, including the error code and
            // JSONException.
            closeDialog();
            try {
                Logs.logE("result", result);
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                if ("2000".equals(code)) {

                    JSONObject jobj = obj.getJSONObject("data");
                    // avgScore is shown as given; getString throws if the key is absent, which
                    // skips all of the parsing below.
                    txt_p.setText("平均得分：" + jobj.getString("avgScore") + "分");
                    JSONArray json = jobj.getJSONArray("scoreList");
                    // Each scoreList item appends one tab and one bare score. The task is started
                    // once from onCreate and these lists are not cleared here.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject o = json.getJSONObject(i);
                        IndexBean.KeJian keJian = new IndexBean.KeJian();
                        keJian.setImg(o.getString("commenterName"));
                        // setChannelId gets the score with the "分" suffix for the horizontal
                        // adapter. teacherScores keeps the bare value for the total label.
                        keJian.setChannelId(o.getString("score") + "分");
                        keJianList.add(keJian);
                        teacherScores.add(o.getString("score"));
                    }
                    // Notified only after both keJianList and teacherScores have their entries for
                    // this response.
                    teacher_fenAdapter.notifyDataSetChanged();
                    //最上放排名
                    topchoose(keJianList);


                    // Three nested levels: data.list has one entry per commenter, each with type
                    // groups, each with subjects. A commenter with groups of 2 and 3 subjects and
                    // a comment yields 5 subject rows plus one comment row. A JSONException here
                    // leaves the tabs built while list is only partly filled.
                    JSONArray jsonArray = jobj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj2 = jsonArray.getJSONObject(i);

                        JSONArray jsonArray2 = obj2.getJSONArray("list");
                        // A fresh list per commenter, so each entry of list holds only that
                        // commenter's rows.
                        List<ScoreDetailBean> tems = new ArrayList<>();
                        for (int sc = 0; sc < jsonArray2.length(); sc++) {
                            JSONObject obj3 = jsonArray2.getJSONObject(sc);
                            JSONArray jsonArray3 = obj3.getJSONArray("list");
                            for (int k = 0; k < jsonArray3.length(); k++) {
                                JSONObject obj4 = jsonArray3.getJSONObject(k);
                                ScoreDetailBean moduleListBean = new ScoreDetailBean();
                                moduleListBean.setScore(obj4.getString("resultScore"));
                                moduleListBean.setFirstTitle(obj3.getString("hospitalEvaluationTypeTitle"));
                                moduleListBean.setTitle(obj4.getString("hospitalEvaluationSubjectTitle"));
                                // Flags the first subject of each type group, one bean per
                                // non-empty group.
                                if (k == 0) {
                                    moduleListBean.setShow(true);
                                }
                                // Type 0 marks subject rows; type 1 marks the single comment row
                                // added below.
                                moduleListBean.setItemType(0);
                                tems.add(moduleListBean);
                            }

                            // The comment row is added once, after the last type group. If the
                            // commenter has no groups, the row is never added, even with a
                            // comment.
                            if (!"".equals(obj2.getString("comment"))) {
                                if (sc == jsonArray2.length() - 1) {
                                    ScoreDetailBean moduleListBean = new ScoreDetailBean();
                                    moduleListBean.setItemType(1);
                                    moduleListBean.setTitle(obj2.getString("comment"));
                                    Logs.logE("11111111111", obj2.getString("comment"));
                                    tems.add(moduleListBean);
                                }
                            }
                        }

                        // Position in list matches position in data.list, which is what ties it to
                        // checkedIndex and the tabs.
                        list.add(tems);
                    }
                    // Cleared before the copy so the vertical list holds only one commenter's
                    // rows.
                    moduleListBeanList.clear();
                    // checkedIndex is 0 on first load, so the first commenter is shown.
                    if (!list.isEmpty() && !teacherScores.isEmpty()) {
                        moduleListBeanList.addAll(list.get(checkedIndex));
                        txt_f.setText("本老师总评分：" + teacherScores.get(checkedIndex) + "分");
                    }
                    // Notified whether or not the copy above ran, so an empty response still
                    // refreshes the vertical list.
                    adapter.notifyDataSetChanged();

                    // The count hint appears only for more than three commenters; with 4 it
                    // reports 4, and with 3 or fewer txt_33 keeps its layout text.
                    if (keJianList.size() > 3) {
                        txt_33.setText("当前共有" + keJianList.size() + "位评价老师,可向左滑动查看更多");
                    }
                } else {
                    recyclerView.refreshComplete();
                    Toast.makeText(ScoreDetailAllActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
            }
        }
    }
}
