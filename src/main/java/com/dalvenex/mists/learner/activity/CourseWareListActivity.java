/*
 * Shows a two-column, paged grid of courseware for one feature. The list is filtered by a sub-type
 * chosen from a row of label buttons and by two popup filters, one for pay category and one for
 * sort order. Startup fetches the labels first, and their success handler builds the label buttons
 * and then starts the first page request. Every filter change, refresh and load-more writes the
 * shared page and filter fields and then starts a new HttpTask. That task builds the query from
 * those fields and, on the UI thread, replaces or extends the list the adapter shows; only the
 * most recently started task may apply its result.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SpecialRecyclerAdapter;
import com.dalvenex.mists.learner.bean.CoursewareBean;
import com.dalvenex.mists.learner.bean.LabelBean;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetLabelRunnable;
import com.dalvenex.mists.learner.utils.DpOrPxUtils;
import com.dalvenex.mists.learner.view.LabelOrderlPopupWindow;
import com.dalvenex.mists.learner.view.LabelSmallPopupWindow;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XRecyclerView loading listener, so pull-to-refresh and scroll-to-end arrive in
 * onRefresh and onLoadMore below.
 */
public class CourseWareListActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    private RadioGroup rg1;
    private TextView txt_label1,txt_label2;
    private RelativeLayout rel1,rel2;
    private Intent intent;
    private XRecyclerView recyclerView;
    private SpecialRecyclerAdapter adapter;
    private TextView txt_type,txt_title;
    /**
     * Read from the intent with a default of true; false hides the txt_type entry.
     */
    private boolean tag;
    private ImageButton btn_back;
    /**
     * The page number the next HttpTask will request; each task copies it when created, and a
     * failed load-more sets it back.
     */
    private int page;
    private List<CoursewareBean> coursewareBeanList;
    private List<LabelBean> labelBeanListAll;
    private String featureSunType = "";
    private String featureId = "";
    /**
     * The task that last reached onPreExecute; results from any other task are dropped.
     */
    private HttpTask currentTask;
    /**
     * Pay-category and sort filters sent with every request; they stay "0" until a popup choice
     * replaces them with the chosen item's id.
     */
    private String ispayd = "0";
    private String orderType = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView, whose label callback starts the first request with this page.
        page = 1;
        coursewareBeanList = new ArrayList<>();
        labelBeanListAll = new ArrayList<>();
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_courseware_list);
        initView();
    }

    private void initView() {
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        intent = new Intent();
        // The intent built on the line before is replaced at once by the launching intent, which
        // supplies featureId, tag and title.
        intent = getIntent();
        featureId = intent.getStringExtra("featureId");
        tag = intent.getBooleanExtra("tag", true);
        txt_type = (TextView)findViewById(R.id.txt_type);
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText(intent.getStringExtra("title"));
        if (!tag) {
            txt_type.setVisibility(View.GONE);
        }
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rg1 = (RadioGroup)findViewById(R.id.rp_1);
        rel1 = (RelativeLayout)findViewById(R.id.rel1);
        rel2 = (RelativeLayout)findViewById(R.id.rel2);
        txt_label1 = (TextView)findViewById(R.id.txt_label1);
        txt_label2 = (TextView)findViewById(R.id.txt_label2);
        txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the related list for the same featureId, passing type "2".
                intent.putExtra("relateId",featureId);
                intent.putExtra("type","2");
                intent.setClass(CourseWareListActivity.this,SpecialListActivity.class);
                startActivity(intent);
            }
        });
        //获取标签
        GetLabelRunnable getLabelRunnable = new GetLabelRunnable();
        // The first page is loaded only after the labels arrive, so the request carries the first
        // label's sub-type; on failure nothing is loaded.
        getLabelRunnable.setLabelListener(new GetLabelRunnable.OnListener() {
            @Override
            public void success(ArrayList<LabelBean> labelBeenList) {
                setLabel(labelBeenList);
                new HttpTask().execute();
            }
            @Override
            public void fail() {
            }
        },"1");
        getLabelRunnable.GetLabel();
        //标签添加筛选按钮
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelSmallPopupWindow menuWindow = new LabelSmallPopupWindow(CourseWareListActivity.this, CourseWareListActivity.this,2);
                menuWindow.showMenuWindow(new LabelSmallPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        txt_label1.setText(labelOrderBean.getTitle());
                        txt_label1.setTextColor(getResources().getColor(R.color.tab_select_color));
                        // The chosen item's id becomes the ispayd filter; page returns to 1 and
                        // load-more is switched back on, since reaching the last page may have
                        // turned it off.
                        ispayd = labelOrderBean.getId();
                        page = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        new HttpTask().execute();
                    }
                },rel1);
            }
        });
        //标签排序
        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LabelOrderlPopupWindow menuWindow = new LabelOrderlPopupWindow(CourseWareListActivity.this, CourseWareListActivity.this, 2);
                menuWindow.showMenuWindow(new LabelOrderlPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        txt_label2.setText(labelOrderBean.getTitle());
                        txt_label2.setTextColor(getResources().getColor(R.color.tab_select_color));
                        orderType = labelOrderBean.getId();
                        page = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        new HttpTask().execute();
                    }
                },rel2);
            }
        });
        // This two-column grid replaces the linear layout manager set earlier, so it is the one in
        // effect.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds the same list object that HttpTask clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new SpecialRecyclerAdapter(this, coursewareBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setReOnClickLListener(new SpecialRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // Items whose coursewareIspayd is 1 only show a toast; all others open the player
                // with the item's id and the online flag.
                if(coursewareBeanList.get(position).getCoursewareIspayd() == 1){
                    Toast.makeText(CourseWareListActivity.this, "B类课件暂不能观看", Toast.LENGTH_LONG).show();
                } else{
                    Intent intent = new Intent(CourseWareListActivity.this, EPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("CourseVideoId",coursewareBeanList.get(position).getCoursewareId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Switched back on because reaching the last page turns load-more off.
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }
    @Override
    public void onLoadMore() {
        //获取下一页数据
        page = page + 1;
        // page moves forward before the task is created, so the task copies the new number; a
        // failed request moves it back.
        new HttpTask().execute();
    }
    //获取标签并设置
    private void setLabel(final List<LabelBean> labelBeenList){
        // Clears the old buttons so that a second call does not add duplicates.
        rg1.removeAllViews();
        page = 1;
        // The first label becomes the starting filter, and its button is drawn as selected below.
        // An empty label list keeps the current featureSunType.
        if (!labelBeenList.isEmpty()) {
            featureSunType = labelBeenList.get(0).getFeatureSunTypeId();
        }
        recyclerView.setLoadingMoreEnabled(true);
        if (labelBeanListAll.size() > 0) {
            new HttpTask().execute();
        }
        for (int j = 0; j < labelBeenList.size(); j++) {
            RadioButton rb = new RadioButton(this);
            // The first button is drawn as selected but is not checked, so tapping it still fires
            // the change listener.
            if (j == 0) {
                rb.setTextColor(0xffffffff);
                rb.setBackground(getResources().getDrawable(R.drawable.label_blue));
            } else {
                rb.setBackground(getResources().getDrawable(R.drawable.label_gray));
                rb.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
            }
            rb.setButtonDrawable(null);
            rb.setPadding(30, 0, 30, 0);
            rb.setText(labelBeenList.get(j).getFeatureSunTypeTitle());
            rb.setTextSize(13);
            // Button ids are the list index plus 10, which the change listener uses to find each
            // button again; for example, the third label gets id 12.
            rb.setId(j + 10);
            RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            if (j != 0) {
                // Adding 0.5 before the cast rounds the pixel size to the nearest whole pixel, so
                // 27.6 becomes 28.
                int dpmargin = (int) (getResources().getDimension(R.dimen.magin_10) + 0.5f);
                rlp.setMargins(dpmargin, 0, 0, 0);
            } else {
                rlp.setMargins(0, 0, 0, 0);
            }
            rg1.addView(rb, rlp);
            // addView attached RadioGroup params, which extend LinearLayout.LayoutParams, so the
            // cast holds; the height is then fixed at 24 dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rb.getLayoutParams();
            params.height = DpOrPxUtils.dip2px(this, 24);
            rb.setLayoutParams(params);
        }
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Restyles every button, blue for the checked id and gray for the rest; only the
                // checked one changes featureSunType and starts a request.
                for (int k = 0; k < labelBeenList.size(); k++) {
                    RadioButton rb = (RadioButton) findViewById(k + 10);
                    if (checkId == k + 10) {
                        rb.setBackgroundResource(R.drawable.label_blue);
                        rb.setTextColor(0xffffffff);
                        page = 1;
                        featureSunType = labelBeenList.get(k).getFeatureSunTypeId();
                        recyclerView.setLoadingMoreEnabled(true);
                        new HttpTask().execute();
                    } else {
                        rb.setBackgroundResource(R.drawable.label_gray);
                        rb.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                    }
                }
            }
        });
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * Copied when the task object is built, so later changes to page do not alter this
         * request.
         */
        private final int requestPage = page;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread when execute is called, which marks this task as the newest.
            currentTask = this;
        }

        @Override
        protected String doInBackground(String... params) {
            // page is read when the task is created, so callers set page before creating it. Each
            // page holds 16 items.
            return OkHttpClientRequest.get().GetRequest("coursewareList?"+getData(""+requestPage,"16"));
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            // A task that finishes after a newer one has started is ignored, so a slow earlier
            // response cannot overwrite newer results.
            if (this != currentTask) {
                return;
            }
            try {
                Logs.logE("result", "result");
                // A missing key or a wrong type in any item throws JSONException before the list
                // is changed.
                JSONObject res = new JSONObject(result);
                String code = res.getString("code");
                String msg = res.getString("msg");
                if ("2000".equals(code)){
                    JSONObject object = res.getJSONObject("data");
                    JSONArray jsonArray = object.getJSONArray("list");
                    List<CoursewareBean> beanList = new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CoursewareBean bean = new CoursewareBean();
                        bean.setCoursewareId(jsonObject.getString("coursewareId"));
                        bean.setCoursewaTtitle(jsonObject.getString("coursewaTtitle"));
                        bean.setCoursewarDuration(jsonObject.getString("coursewarDuration"));
                        bean.setCoursewarImg(jsonObject.getString("coursewarImg"));
                        bean.setCoursewarTag(jsonObject.getString("coursewarTag"));
                        bean.setCoursewareIspayd(jsonObject.getInt("coursewareIspayd"));
                        beanList.add(bean);
                    }
                    // Page 1 replaces the list and later pages are appended to it.
                    if (requestPage == 1) {
                        coursewareBeanList.clear();
                    }
                    String maxPage = object.getString("last_page");
                    coursewareBeanList.addAll(beanList);
                    // last_page is compared as text; with last_page 3 and requestPage 3 both sides
                    // are "3", so load-more is switched off.
                    if (maxPage.equals(""+requestPage)) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // refreshComplete ends the pull or load-more spinner; every branch calls it.
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed load-more steps page back: a failed page 3 sets page to 2, so the
                    // next load-more asks for 3 again, while page 1 stays at 1.
                    if (requestPage > 1) {
                        page = requestPage - 1;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(CourseWareListActivity.this,msg,Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors roll page back the same way as an error code, but show no toast.
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
                recyclerView.refreshComplete();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }
    private String getData(String page,String limit) {
        // Builds the query string; for example, page "2" and limit "16" give page=2&limit=16,
        // followed by the four filter pairs.
        return "page="+page +"&limit="+limit+ "&featureId="+ featureId+"&featureSunType="+featureSunType+"&ispayd="+ispayd+"&orderType="+orderType;
    }
}
