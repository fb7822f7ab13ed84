/*
 * Shows a teacher's paged course list from the xieheCurriculumList endpoint and lets the user
 * narrow it by release state, course state, a two-way status tab and a date range. Every filter
 * change, pull-to-refresh, load-more and resume sets page and starts an HttpTask. The task builds
 * the query from the activity's filter fields through getData, runs the GET off the main thread,
 * then on the main thread parses the page into kechengBeanList, the same list the adapter draws
 * from. A tapped course can be published through EditXieheCurriculumRunnable or opened for editing
 * in TeacherKaikeActivity, and the static helpers convert between second-based timestamps and the
 * date strings the range popup shows.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.KeChengListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XCurriculumLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.EditXieheCurriculumRunnable;
import com.dalvenex.mists.learner.view.LabelFabuZhuangTaiLearnerPopupWindow;
import com.dalvenex.mists.learner.view.LabelKeChengZhuangTaiLearnerPopupWindow;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing XRecyclerView.LoadingListener routes pull-down to onRefresh and scrolling to the
 * end to onLoadMore.
 */
public class MyCurriculumTeacherActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    private ImageButton btn_back;
    private LinearLayout linnodata;
    private SharedPreferences tSharedPreferences;
    /**
     * This exact list object is handed to the adapter in initView, so it must be changed in place
     * (clear, addAll) and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<XCurriculumLabel> kechengBeanList = new ArrayList<>();
    private KeChengListTeacherRecyclerAdapter keChengListRecyclerAdapter;
    private XRecyclerView recyclerView;
    private TextView txt_kechengchoose,text_time,txt_xinzeng,txt_kechengzhuangtai,txt_title,txt_1,txt_2,txt_k;
    private LinearLayout lin_1,lin_2,rel;
    private RelativeLayout rel_time;
    private ImageView img_1,img_2;
    /**
     * Filter values sent with every request; an empty string goes out as an empty parameter.
     */
    private String releaseType="";
    private String lessionType="";
    private String token;
    /**
     * One-based number of the page most recently requested; reset to 1 by every filter change and
     * raised by onLoadMore.
     */
    private int page = 1;
    /**
     * True while the date popup's picker edits the start of the range, false while it edits the
     * end.
     */
    private boolean isStart =true;
    private Intent intent =new Intent();
    /**
     * Replaced in initView by the launching intent's "type" extra, so it is null when the extra is
     * absent.
     */
    private String type = "0";
    private String otherType = "";
    /**
     * "0" or "1", set by the two status tabs; isK is kept equal to whether this is "1".
     */
    private String curriculumStatus="0";
    private boolean isK = false;

    private DatePicker dp_date;
    /**
     * startTime and endTime are the confirmed range in seconds, 0 until the first confirm;
     * startTimeN and endTimeN are the popup's working copies, committed only on confirm.
     */
    private long startTime, endTime,startTimeN,endTimeN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_kechengteacher);
        // Must run first, because it is what reads type from the intent before the checks below
        // use it.
        initView();
        // Each known type sets a title and presets one filter: "0" and "1" set otherType, "3" and
        // "4" set lessionType. A null or other value matches nothing, so both filters stay empty
        // and the title is left as the layout sets it.
        if("0".equals(type)){
            txt_title.setText("未完成评价的课程");
            otherType = "1";
        }
        if("1".equals(type)){
            txt_title.setText("待点名的课程");
            otherType = "2";
        }
        if("3".equals(type)){
            txt_title.setText("进行中的课程");
            lessionType = "2";
        }
        if("4".equals(type)){
            txt_title.setText("未开始的课程");
            lessionType = "1";
        }
    }

    private void initView() {
        intent = new Intent();
        intent = this.getIntent();
        type = intent.getStringExtra("type");
        //获取SharedPreferences对象
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // An empty token is used when none was saved at login.
        token = tSharedPreferences.getString("token", "");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_kechengchoose = (TextView) findViewById(R.id.txt_kechengchoose);
        text_time = (TextView) findViewById(R.id.text_time);
        txt_xinzeng = (TextView) findViewById(R.id.txt_xinzeng);
        txt_kechengzhuangtai = (TextView) findViewById(R.id.txt_kechengzhuangtai);
        rel = (LinearLayout) findViewById(R.id.rel);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        txt_title = (TextView) findViewById(R.id.txt_title);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        rel_time = (RelativeLayout) findViewById(R.id.rel_time);
        txt_k = (TextView) findViewById(R.id.txt_k);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reads kechengBeanList directly, so refreshing the screen after a load only
        // needs notifyDataSetChanged.
        keChengListRecyclerAdapter = new KeChengListTeacherRecyclerAdapter(this, kechengBeanList);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        txt_kechengchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelFabuZhuangTaiLearnerPopupWindow learnerMenuPopupWindow = new LabelFabuZhuangTaiLearnerPopupWindow(MyCurriculumTeacherActivity.this, MyCurriculumTeacherActivity.this,2);
                learnerMenuPopupWindow.showMenuWindow(new LabelFabuZhuangTaiLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean m) {
                        txt_kechengchoose.setText(m.getTitle());
                        releaseType = m.getId();
                        // A new filter starts over at page 1, and load-more is re-enabled because
                        // a previous last page may have switched it off.
                        page =1;
                        new HttpTask().execute();
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                },txt_kechengchoose);
            }
        });
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.GONE);
                page =1;
                curriculumStatus = "1";
                // isK controls whether onPostExecute also reads the anonymous fields of each item.
                isK =true;
                new HttpTask().execute();
            }
        });
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                page =1;
                curriculumStatus = "0";
                isK =false;
                new HttpTask().execute();
            }
        });

        txt_kechengzhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelKeChengZhuangTaiLearnerPopupWindow learnerMenuPopupWindow = new LabelKeChengZhuangTaiLearnerPopupWindow(MyCurriculumTeacherActivity.this, MyCurriculumTeacherActivity.this,2);
                learnerMenuPopupWindow.showMenuWindow(new LabelKeChengZhuangTaiLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean m) {
                        txt_kechengzhuangtai.setText(m.getTitle());
                        lessionType = m.getId();
                        page =1;
                        new HttpTask().execute();
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                },txt_kechengzhuangtai);
            }
        });
        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup always opens editing the start date, matching the start tab it
                // highlights first.
                isStart = true;
                initPopWindow(rel);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCurriculumTeacherActivity.this.finish();
            }
        });

        keChengListRecyclerAdapter.setReOnClickLListener(new KeChengListTeacherRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                TipsDialog dia = new TipsDialog(MyCurriculumTeacherActivity.this, "发布提醒", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，课程信息不可再修改！", "发布", R.color.tip_blue, "修改信息", R.color.tip_blue);
                dia.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        // Publishes the tapped course by its id; on success the list is reloaded
                        // from page 1 so the new release state shows.
                        EditXieheCurriculumRunnable publishCurriculumRunnable = new EditXieheCurriculumRunnable(token, kechengBeanList.get(position).getId(), "2");
                        publishCurriculumRunnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                page =1;
                                new HttpTask().execute();
                                recyclerView.setLoadingMoreEnabled(true);
                                Toast.makeText(MyCurriculumTeacherActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(MyCurriculumTeacherActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                        publishCurriculumRunnable.GetRes();
                    }

                    @Override
                    public void btnRight() {
                        Intent intent = new Intent();
                        intent.setClass(MyCurriculumTeacherActivity.this,TeacherKaikeActivity.class);
                        intent.putExtra("id",kechengBeanList.get(position).getId());
                        // The editor is told which status tab the course came from, and isUpdate
                        // marks it as an edit of an existing course.
                        intent.putExtra("isK",curriculumStatus.equals("1")?true:false);
                        intent.putExtra("isUpdate",true);
                        startActivity(intent);
                    }
                });
                dia.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the token again picks up any value saved while this screen was in the
        // background.
        token = tSharedPreferences.getString("token", "");
        page =1;
        // As onResume follows onCreate, this is also the screen's first load; returning from the
        // editor reloads it in the same way.
        new HttpTask().execute();
    }

    @Override
    protected void onDestroy() {
        // The adapter's countdowns are stopped before teardown so they do not keep running for a
        // destroyed screen.
        keChengListRecyclerAdapter.cancelCountDowns();
        super.onDestroy();
    }




    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // Example: with pages 1 and 2 shown, page becomes 3 and the task requests page 3; if that
        // fails, onPostExecute sets page back to 2.
        page++;
        new HttpTask().execute();
    }
    private String getData(String page,String limit){
        // Every filter is sent on each request; startTime and endTime are in seconds and stay 0
        // until a range is confirmed, with the string appended straight after the "?" of the
        // endpoint.
        return "&oneType=1&page="+page+"&limit="+limit+"&otherType="+otherType+"&token="+token+"&lessionType="+lessionType+"&curriculumStatus="+curriculumStatus+"&releaseType="+releaseType+"&startTime="+startTime+"&endTime="+endTime;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        /**
         * Captured when the task is built on the main thread, so the page this reply belongs to is
         * still known even if page changes while the request runs.
         */
        private final int reqPage = page;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // Each request asks for up to 11 items.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumList?"+getData(""+reqPage,"11"));
        }

        /**
         * A reply code other than "2000" leaves the list as it is and only ends the refresh. Any
         * JSONException, from bad text or a required key that is missing, is shown as a long toast
         * raised one fifth of the screen height above the bottom.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                // msg is read only so that a reply lacking it throws and falls into the catch
                // block.
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray items = data.getJSONArray("list");
                    txt_k.setText("课程数量："+data.getString("total"));

                    // Items are built in a local list first, so a JSONException part way through a
                    // page leaves kechengBeanList as it was.
                    List<XCurriculumLabel> pageItems = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject itemJson = items.getJSONObject(i);
                        XCurriculumLabel item = new XCurriculumLabel();
                        if(itemJson.has("id")){
                            item.setId(itemJson.getString("id"));
                        }

                        if(itemJson.has("datas")){
                            item.setDatas(itemJson.getString("datas"));
                        }
                        if(itemJson.has("times")){
                            item.setTimes(itemJson.getString("times"));
                        }
                        if(itemJson.has("startTime")){
                            item.setStartTime(itemJson.getLong("startTime"));
                        }
                        if(itemJson.has("address")){
                            item.setAddress(itemJson.getString("address"));
                        }

                        // Unlike the optional fields above, these keys are required; any one
                        // missing discards the whole page through the catch block.
                        item.setLessionType(itemJson.getString("lessionType"));
                        item.setRollType(itemJson.getString("rollType"));
                        item.setReleaseType(itemJson.getString("releaseType"));
                        item.setRollStatus(itemJson.getString("rollStatus"));
                        item.setNumType(itemJson.getString("numType"));
                        item.setEvaluateStatus(itemJson.getString("evaluateStatus"));
                        item.setK(isK);
                        // isK is read when the reply arrives, not when the request was sent; with
                        // it set, anonymousType and anonymousStatus become required too.
                        if(isK){
                            item.setAnonymousType(itemJson.getInt("anonymousType"));
                            item.setAnonymousStatus(itemJson.getInt("anonymousStatus"));
                        }

                        // Marker rules: "★" by default, "★☆" when rollStatus or evaluateStatus is
                        // "1", and no marker when releaseType is "0", which overrides both.
                        // Example: releaseType "1", rollStatus "0", evaluateStatus "1" gives the
                        // title followed by "★☆".
                        item.setCurriculumTitle(itemJson.getString("curriculumTitle")+"★");
                        if(itemJson.getString("rollStatus").equals("1")||itemJson.getString("evaluateStatus").equals("1")){
                            item.setCurriculumTitle(itemJson.getString("curriculumTitle")+"★☆");
                        }
                        if("0".equals(itemJson.getString("releaseType"))){
                            item.setCurriculumTitle(itemJson.getString("curriculumTitle"));
                        }
                        if(itemJson.has("rollLimits")){
                            item.setRollLimits(itemJson.getInt("rollLimits"));
                        }

                        pageItems.add(item);
                    }
                    // Page 1 replaces the list; any later page is appended to it.
                    if (reqPage == 1) {
                        kechengBeanList.clear();
                    }
                    String lastPage = data.getString("last_page");
                    kechengBeanList.addAll(pageItems);
                    // last_page is compared as a string with the requested page number; for
                    // example last_page "3" and reqPage 3 switch load-more off.
                    recyclerView.setLoadingMoreEnabled(!lastPage.equals(""+reqPage));
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // An empty result swaps the list for the no-data view, and a non-empty one
                    // swaps it back.
                    if(kechengBeanList.size() == 0){
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }


                } else {
                    recyclerView.refreshComplete();
                    // Rolling page back means the next load-more asks for the same page again
                    // instead of skipping it.
                    if (reqPage > 1) {
                        page = reqPage - 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Same rollback as for a non-2000 code, so a failed page is retried by the next
                // load-more.
                if (reqPage > 1) {
                    page = reqPage - 1;
                }
                WindowManager wm = MyCurriculumTeacherActivity.this.getWindowManager();
                int height = wm.getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(MyCurriculumTeacherActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    private void initPopWindow( View parent){
        View layout = LayoutInflater.from(this).inflate(R.layout.kechengtime_choose, null, false);
        // The final true makes the popup focusable; it spans the full width and wraps its
        // content's height.
        final PopupWindow popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWindow.setAnimationStyle(R.anim.anim_pop);
        dp_date = (DatePicker) layout.findViewById(R.id.date_p);
        Button btnCon = (Button) layout.findViewById(R.id.btn_c);

        TextView txt_1 = (TextView) layout.findViewById(R.id.txt_1);
        TextView txt_2 = (TextView) layout.findViewById(R.id.txt_2);

        // The start tab is highlighted and the end tab greyed, matching isStart being true when
        // the popup opens.
        txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
        txt_2.setBackground(getResources().getDrawable(R.color.gray));
        txt_1.setText(timess(startTime+""));
        txt_2.setText(timess(endTime+""));
        // Edits go to the working copies, so closing the popup without confirming leaves the
        // committed range unchanged.
        endTimeN = endTime;
        startTimeN = startTime;
        Logs.logE("startTime",startTime+"0开始时间");
        Logs.logE("endTime",endTime+"0结束时间");

        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // A colour value of 0 gives the popup a fully transparent background.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.showAsDropDown(parent,50,0);
        // times yields "yyyy-MM-dd", so splitting on "-" gives year, month and day; with startTime
        // still 0 the picker opens at the epoch date in the device's time zone.
        int startYear  = Integer.parseInt(times(startTime+"").split("-")[0]);
        int startMonth = Integer.parseInt(times(startTime+"").split("-")[1]);
        int startDay   =Integer.parseInt(times(startTime+"").split("-")[2]);
        // DatePicker months count from 0, hence the minus one here and the plus one in the
        // listener.
        dp_date.init(startYear,startMonth-1,startDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(isStart){
                    // The picked date becomes midnight of that day in seconds; for example
                    // monthOfYear 2 and day 5 build a string with month "3" and day "5", which the
                    // lenient parser accepts without padding.
                    startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    txt_1.setText(timess(startTimeN+""));
                }else{
                    endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    txt_2.setText(timess(endTimeN+""));
                }

            }
        });
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start equal to the end is accepted, giving a single-day range.
                if(startTimeN>endTimeN){
                    Toast.makeText(MyCurriculumTeacherActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                }else if(endTimeN<startTimeN){
                    Toast.makeText(MyCurriculumTeacherActivity.this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                }else{
                    popWindow.dismiss();
                    // Only here do the working values become the committed range that getData
                    // sends, after which the list restarts at page 1.
                    startTime = startTimeN;
                    endTime =endTimeN;
                    text_time.setText(times(startTime+"")+"~"+times(endTime+""));
                    Logs.logE("startTime",startTime+"开始时间");
                    Logs.logE("endTime",endTime+"结束时间");
                    page =1;
                    new HttpTask().execute();
                    recyclerView.setLoadingMoreEnabled(true);
                }
            }
        });
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
                txt_2.setBackground(getResources().getDrawable(R.color.gray));
                // Switching to the start tab re-opens the picker at the working start date; init
                // also replaces the change listener with one of the same logic.
                int startYear  = Integer.parseInt(times(startTimeN+"").split("-")[0]);
                int startMonth = Integer.parseInt(times(startTimeN+"").split("-")[1]);
                int startDay   = Integer.parseInt(times(startTimeN+"").split("-")[2]);
                dp_date.init(startYear, startMonth - 1, startDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if(isStart){
                            startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_1.setText(timess(startTimeN+""));
                        }else{
                            endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_2.setText(timess(endTimeN+""));
                        }
                    }
                });
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the end tab makes later picker changes write endTimeN, and the
                // picker is moved to the working end date.
                isStart = false;
                txt_2.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
                txt_1.setBackground(getResources().getDrawable(R.color.gray));
                int startYear  = Integer.parseInt(times(endTimeN+"").split("-")[0]);
                int startMonth = Integer.parseInt(times(endTimeN+"").split("-")[1]);
                int startDay   = Integer.parseInt(times(endTimeN+"").split("-")[2]);
                dp_date.init(startYear, startMonth - 1, startDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if(isStart){
                            startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_1.setText(timess(startTimeN+""));
                        }else{
                            endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_2.setText(timess(endTimeN+""));
                        }
                    }
                });
            }
        });


    }

    /**
     * 获取当天0点时间戳（毫秒）
     */
    public static long getTodayZero() {
        // Uses the device's default time zone, so the result is local midnight today.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
    /**
     * 获取30天后0点时间戳（毫秒）
     */
    public static long get30Zero() {
        // The date 30 days ahead is formatted as "yyyy-MM-dd" and parsed back, which drops the
        // time of day and gives local midnight in milliseconds.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR,30);
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            // If parsing fails, the current time is returned instead of a midnight value.
            date = format1.parse(time);
        } catch (ParseException e) {
        }
        return date.getTime();
    }

    /**
     * 年月日（参数为秒）
     */
    public static String times(String s) {
        // The string must be a whole number, or Long.parseLong throws NumberFormatException; the
        // value is read as seconds and turned into milliseconds for Date.
        long lt = Long.parseLong(s);
        lt = lt*1000;
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 年月日（参数为毫秒）
     */
    public static String times1000(String s) {
        // Same as times, but the value is already in milliseconds and is used as it stands.
        long lt = Long.parseLong(s);
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 年月日（参数为秒）
     */
    public static String timess(String s) {
        // The same conversion as times, but formatted with the Chinese year, month and day
        // characters for the popup's two tabs.
        long lt = Long.parseLong(s);
        lt = lt*1000;
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }


    /**
     * Parses "yyyy-MM-dd" as local midnight and returns epoch seconds, the unit startTime and
     * endTime use.
     */
    public static long getStringToDate(String dateString) {//秒，10位

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        // On a parse failure date keeps the current time, so the result is now in seconds rather
        // than an error.
        try{
            date = dateFormat.parse(dateString);
        } catch(ParseException pe) {
        }

        // Dividing by 1000 turns milliseconds into the seconds that times and timess multiply
        // back.
        return date.getTime()/1000;

    }




}
