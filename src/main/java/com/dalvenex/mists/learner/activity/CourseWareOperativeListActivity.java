/*
 * Shows a paginated two-column grid of courseware for one feature, filtered by a sub-type label, a
 * paid-category choice and a sort order. Labels are fetched first, and their success callback
 * builds a row of radio buttons and requests the first page. Every filter change, pull-to-refresh
 * or load-more starts a new HttpTask, which reads page, featureId, featureSunType, ispayd and
 * orderType from the activity's fields. Only the most recently started task may apply its reply to
 * the shared list. Tapping an item shows a toast when its paid flag is 1, opens login when no
 * token is stored, and otherwise opens the video player.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalvenex.mists.learner.utils.ClickUtils;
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

public class CourseWareOperativeListActivity  extends BaseActivity implements XRecyclerView.LoadingListener {

    private TextView txt_title,txt_type;
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private SharedPreferences tSharedPreferences;
    private RadioGroup rg1;
    private  String token;
    /**
     * One-based page number. onLoadMore increments it before the request, and onPostExecute rolls
     * it back when the reply fails.
     */
    private  int page =1;
    /**
     * Set by each task in onPreExecute, so onPostExecute can tell whether a newer request has
     * replaced this one.
     */
    private HttpTask currentTask;

    private SpecialRecyclerAdapter adapter;
    /**
     * Backing list shared with the adapter. A page-1 reply clears it, and later pages append to
     * it.
     */
    private List<CoursewareBean> coursewareBeanList = new ArrayList<CoursewareBean>();
    /**
     * setLabel starts an extra request only when this list is non-empty.
     */
    private List<LabelBean> labelBeanListAll = new ArrayList<LabelBean>();
    /**
     * Empty until the labels arrive, then holds the selected label's sub-type id, which is sent as
     * the featureSunType query value.
     */
    private String featureSunType ="";
    private String featureId ="";
    private Intent intent;
    /**
     * Read from the intent, defaulting to true. False hides the txt_type entry.
     */
    private  boolean tag;

    private RelativeLayout rel1,rel2;
    private  TextView txt_label1,txt_label2;
    /**
     * Both default to "0" and are replaced by the id of the entry chosen in the matching popup.
     */
    private  String ispayd="0";
    private  String orderType="0";
    private  LinearLayout no_kejian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_courseware_operative_list);
        // The "loginUser" preferences are read again at each item tap for the token.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        initView();
    }


    private void initView(){
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        no_kejian = findViewById(R.id.no_kejian);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseWareOperativeListActivity.this.finish();

            }
        });


        intent = new Intent();
        // The empty Intent from the previous line is discarded; the launching intent supplies
        // featureId, tag and title.
        intent = getIntent();
        featureId = intent.getStringExtra("featureId");
        tag=intent.getBooleanExtra("tag",true);

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        rg1 = (RadioGroup) findViewById(R.id.rp_1);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);



        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText(intent.getStringExtra("title"));

        txt_type = (TextView)findViewById(R.id.txt_type);
        // Hiding txt_type removes the only route from this screen to SpecialListActivity.
        if(tag==false){
            txt_type.setVisibility(View.GONE);
        }

        txt_label1=findViewById(R.id.txt_label1);
        txt_label2=findViewById(R.id.txt_label2);

        // Opens SpecialListActivity for this feature, passing featureId as relateId with type "1".
        txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("relateId",featureId);
                intent.putExtra("type","1");
                intent.setClass(CourseWareOperativeListActivity.this,SpecialListActivity.class);
                startActivity(intent);
            }
        });

        // Labels are requested with the argument "2". The first page is loaded only from the
        // success callback, so a failed label fetch leaves the grid empty with no request.
        GetLabelRunnable runnable = new GetLabelRunnable();  //获取标签
        runnable.setLabelListener(new GetLabelRunnable.OnListener() {
            @Override
            public void success(ArrayList<LabelBean> data) {
                setLabel(data);
                showDialog();
                new HttpTask().execute();
            }

            @Override
            public void fail() {

            }
        },"2");
        runnable.GetLabel();



        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when ClickUtils.isFastClick returns true.
                if (ClickUtils.isFastClick()) {
                    LabelSmallPopupWindow menuWindow = new LabelSmallPopupWindow(CourseWareOperativeListActivity.this,CourseWareOperativeListActivity.this,2);
                    menuWindow.showMenuWindow(new LabelSmallPopupWindow.LabelChooseItemInterface() {
                        @Override
                        public void conchoose(LabelOrderBean labelOrderBean) {
                            // The previous dialog is closed before a new one is shown for the
                            // request below.
                            closeDialog();
                            txt_label1.setText(labelOrderBean.getTitle());
                            ispayd =labelOrderBean.getId();
                            // A filter change restarts at page 1, so the reply clears the list.
                            // Load-more is re-enabled because reaching the last page may have
                            // turned it off.
                            page = 1;
                            recyclerView.setLoadingMoreEnabled(true);
                            showDialog();
                            new HttpTask().execute();
                        }
                    },rel1);
                }

            }
        });


        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    LabelOrderlPopupWindow menuWindow = new LabelOrderlPopupWindow(CourseWareOperativeListActivity.this,CourseWareOperativeListActivity.this,2);
                    menuWindow.showMenuWindow(new LabelOrderlPopupWindow.LabelChooseItemInterface() {
                        @Override
                        public void conchoose(LabelOrderBean labelOrderBean) {
                            closeDialog();
                            txt_label2.setText(labelOrderBean.getTitle());
                            // The chosen order id is sent as orderType on the next request.
                            orderType =labelOrderBean.getId();
                            page = 1;
                            recyclerView.setLoadingMoreEnabled(true);
                            showDialog();
                            new HttpTask().execute();
                        }
                    },rel2);

                }

            }
        });



        // This grid manager replaces the linear one set above, so items appear in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SpecialRecyclerAdapter(this, coursewareBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh and scrolling to the end call onRefresh and onLoadMore below.
        recyclerView.setLoadingListener(this);


        adapter.setReOnClickLListener(new SpecialRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {

                // Items whose coursewareIspayd is 1 cannot be played and only get a toast.
                if(coursewareBeanList.get(position).getCoursewareIspayd()==1){
                    Toast.makeText(CourseWareOperativeListActivity.this,"B类课件暂不能观看",Toast.LENGTH_LONG).show();
                }else {
                    // The token is read at tap time, so logging in and returning takes effect
                    // without reloading the list.
                    token = tSharedPreferences.getString("token", "");
                    if ("".equals(token)) {
                        Intent intent = new Intent();
                        intent.setClass(CourseWareOperativeListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CourseWareOperativeListActivity.this, EPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        // The player receives the item's id as CourseVideoId, together with the
                        // isVlmsOnline flag in the bundle.
                        intent.putExtra("CourseVideoId", coursewareBeanList.get(position).getCoursewareId());
                        intent.putExtras(bundle);
                        CourseWareOperativeListActivity.this.startActivity(intent);
                    }
                }
            }
        });



    }

    @Override
    public void onRefresh() {
        // A refresh resets to page 1 without showing the dialog, and the page-1 reply replaces the
        // list.
        page =1 ;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. If the reply fails, it is stepped back: page 3
        // failing returns to 2, so the next load-more asks for 3 again.
        page++;
        new HttpTask().execute();
    }

    /**
     * The first label becomes the initial featureSunType. An empty list keeps the current one.
     */
    private void setLabel(List<LabelBean> labelBeans){
        // Clears the buttons of any earlier label set before the new ones are added.
        rg1.removeAllViews();
        page= 1;
        if (!labelBeans.isEmpty()) {
            featureSunType=labelBeans.get(0).getFeatureSunTypeId();
        }
        recyclerView.setLoadingMoreEnabled(true);
       // An extra request is started here only when labelBeanListAll already holds labels. The
       // first load is started by the caller after this method returns.
       if(labelBeanListAll.size()>0){
            new HttpTask().execute();
        }

        // Each button gets the id k + 10; the third label is 12, for example. The change listener
        // below maps each id back to its label the same way.
        for (int k = 0; k < labelBeans.size(); k++) {
            RadioButton rb = new RadioButton(this);
            // The first button is styled as selected but never checked in the group, so tapping it
            // still fires the change listener and loads that label.
            if (k == 0) {
                rb.setTextColor(Color.WHITE);
                rb.setBackground(getResources().getDrawable(R.drawable.label_blue));

            } else {
                rb.setBackground(getResources().getDrawable(R.drawable.label_gray));
                rb.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
            }
            rb.setButtonDrawable(null);
            rb.setPadding(30, 0, 30, 0);
            rb.setText(labelBeans.get(k).getFeatureSunTypeTitle());
            rb.setTextSize(13);
            rb.setId(k + 10);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (k!= 0) {
                // Adding 0.5 before the int cast rounds the margin dimension to the nearest pixel,
                // and only buttons after the first get a left gap.
                params.setMargins((int) (getResources().getDimension(R.dimen.magin_10) + 0.5f), 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }

            rg1.addView(rb, params);
            // The cast holds because RadioGroup.LayoutParams extends LinearLayout.LayoutParams.
            // The height is fixed at 24 dp after the button is added.
            LinearLayout.LayoutParams rbParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
            rbParams.height = DpOrPxUtils.dip2px(this, 24);
            rb.setLayoutParams(rbParams);
        }

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Every button is restyled. Only the one whose id matches checkedId sets
                // featureSunType, resets to page 1 and starts a request.
                for (int j = 0; j < labelBeans.size(); j++) {
                    RadioButton rb = CourseWareOperativeListActivity.this.findViewById(j + 10);
                    final int finalJ = j;
                    if (checkedId == (j + 10)) {
                        rb.setBackgroundResource(R.drawable.label_blue);
                        rb.setTextColor(Color.WHITE);
                        page = 1;
                        featureSunType = labelBeans.get(finalJ).getFeatureSunTypeId();
                        recyclerView.setLoadingMoreEnabled(true);
                        showDialog();
                        new HttpTask().execute();
                    } else {
                        rb.setBackgroundResource(R.drawable.label_gray);
                        rb.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                    }
                }
            }
        });


    }


    /**
     * Joins the paging and filter values into the query string as given, e.g. page 2 with size 16
     * gives "page=2&limit=16&featureId=…&featureSunType=…&ispayd=…&orderType=…".
     */
    private String getData(String page,String pageSize) {

        return "page=" + page + "&limit=" + pageSize+ "&featureId=" + featureId+ "&featureSunType=" + featureSunType+ "&ispayd=" + ispayd+ "&orderType=" + orderType;
    }

    /**
     * Fetches one page on a background thread and applies it on the main thread. No AsyncTask
     * parameters are used; all inputs come from the activity's fields.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread when execute is called, so the task started last always owns
            // currentTask, even if an earlier one finishes after it.
            currentTask = this;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The page is read when the background work runs, with a fixed page size of 16.
            String data = getData(page + "", "16");
            return OkHttpClientRequest.get().GetRequest("coursewareList?" + data);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result_str) {
            // A reply overtaken by a later request (a refresh or a new filter) is dropped.
            if (this != currentTask) {
                return;
            }
            try {
                // The dialog is closed before parsing, so it is dismissed whether the reply
                // succeeds or fails.
                closeDialog();
                Logs.logE("result", "result");
                JSONObject result = new JSONObject(result_str);
                String code = result.getString("code");
                String msg = result.getString("msg");
                // Only the code "2000" counts as success. Any other code shows msg as a toast.
                if ("2000".equals(code)) {
                    JSONObject body = result.getJSONObject("data");
                    JSONArray list = body.getJSONArray("list");
                    List<CoursewareBean> beans = new ArrayList<CoursewareBean>();
                    for (int i = 0; i < list.length(); i++) {
                        CoursewareBean coursewareBean =  new CoursewareBean();
                        JSONObject jsonObject = list.getJSONObject(i);
                        // Every listed field is required. A missing key, or a non-integer paid
                        // flag, throws JSONException and ends in the catch below with nothing
                        // added.
                        coursewareBean.setCoursewareId(jsonObject.getString("coursewareId"));
                        coursewareBean.setCoursewaTtitle(jsonObject.getString("coursewaTtitle"));
                        coursewareBean.setCoursewarDuration(jsonObject.getString("coursewarDuration"));
                        coursewareBean.setCoursewarImg(jsonObject.getString("coursewarImg"));
                        coursewareBean.setCoursewarTag(jsonObject.getString("coursewarTag"));
                        coursewareBean.setCoursewareIspayd(jsonObject.getInt("coursewareIspayd"));
                        coursewareBean.setPaydCourseIsFree(jsonObject.getInt("paydCourseIsFree"));
                        beans.add(coursewareBean);
                    }
                    // On page 1 the list is cleared only after the whole reply has parsed, so a
                    // broken reply keeps the old items.
                    if (page == 1) {
                        coursewareBeanList.clear();
                    }
                    // last_page is compared as text with the current page. For example, "3" with
                    // page 3 turns off load-more.
                    String last_page = body.getString("last_page");
                    coursewareBeanList.addAll(beans);
                    if(last_page.equals(page+"")){
                        recyclerView.setLoadingMoreEnabled(false);  // 已经加载到最大页
                    }
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                    // The empty-state view is shown when the list is empty after this reply.
                    if(coursewareBeanList.size()==0){
                        no_kejian.setVisibility(View.VISIBLE);
                    }else{
                        no_kejian.setVisibility(View.GONE);
                    }
                } else {
                    // Stepping back a page that was advanced by onLoadMore keeps the next
                    // load-more on the same page number.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(CourseWareOperativeListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed is handled like an error code, but without a
                // toast.
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }


}
