/*
 * Shows a teacher's list of cases, loaded from the server page by page and narrowed by a case-type
 * toggle and a title search. The "type" extra picks the header text and is sent with every
 * request. Every filter change, pull-to-refresh, resume and publish success sets page to 1 and
 * starts an HttpTask; load-more increments page first. HttpTask captures page when it starts,
 * builds its query from the shared filter fields through getData, and either replaces or extends
 * kechengBeanList, which the adapter reads directly. Static helpers at the end convert between
 * date strings and epoch timestamps.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CaseListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.EditXieheCurriculumRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelFabuZhuangTaiLearnerPopupWindow;
import com.dalvenex.mists.learner.view.LabelKeChengZhuangTaiLearnerPopupWindow;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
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

public class MyCaseTeacherActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private SharedPreferences tSharedPreferences;
    private String token;
    private XRecyclerView recyclerView;
    private TextView txt_kechengchoose;  //发布状态
    private TextView txt_kechengzhuangtai;     //课程状态
    private LinearLayout rel;
    private ImageButton btn_back;
    private CaseListTeacherRecyclerAdapter keChengListRecyclerAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll) and followed by notifyDataSetChanged; assigning a new list here would leave
     * the adapter showing the old one.
     */
    private List<XCaseLabel> kechengBeanList = new ArrayList<>();

    private String releaseType = "";
    private String lessionType = "";
    /**
     * Search text sent as hospitalcaseTitle; it is URL-encoded in getData, so it may hold spaces
     * or Chinese characters.
     */
    private String hospitalcaseTitle = "";
    /**
     * Case-type filter sent with every request; it starts as "2", the same value lin_2 selects.
     */
    private String hospitalcaseType = "2";
    /**
     * One-based page number shared by all request paths; HttpTask copies it at start and may roll
     * it back when a later page fails.
     */
    private int page = 1;
    private boolean isStart = true;
    private LinearLayout linnodata;
    private TextView txt_title;//页面名称
    private TextView txt_xinzeng;//新增

    private Intent intent = new Intent();
    /**
     * Overwritten in initView from the launching intent's "type" extra before onCreate reads it.
     */
    private String type = "1";
    private RelativeLayout rel_time;
    private TextView txt_11;

    //案例数量
    private TextView txt_k;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_caseteacher);
        initView();
        // initView has already copied the intent extra into type. If the extra is missing, type is
        // null and neither header branch runs.
        if ("1".equals(type)) {
            txt_title.setText("全部已评价的案例");
            txt_11.setText("提交的所有考核单均已完成评价的案例");
        }
        if ("2".equals(type)) {
            txt_title.setText("含待评价的案例");
            txt_11.setText("提交的考核单存在未完成评价的考核案例");
        }

    }


    private void initView() {

        intent = new Intent();

        intent = getIntent();
        // Must be set before any HttpTask runs, because getData puts type into the query.
        type = intent.getStringExtra("type");
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = findViewById(R.id.recyclerview);

        txt_kechengchoose = findViewById(R.id.txt_kechengchoose);
        text_time = findViewById(R.id.text_time);
        txt_xinzeng = findViewById(R.id.txt_xinzeng);
        txt_kechengzhuangtai = findViewById(R.id.txt_kechengzhuangtai);
        rel = findViewById(R.id.rel);
        btn_back = findViewById(R.id.btn_back);
        linnodata = findViewById(R.id.linnodata);
        txt_title = findViewById(R.id.txt_title);
        txt_11 = findViewById(R.id.txt_11);

        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        txt_1 = findViewById(R.id.txt_1);
        lin_1 = findViewById(R.id.lin_1);
        lin_2 = findViewById(R.id.lin_2);
        txt_2 = findViewById(R.id.txt_2);

        edt_search = findViewById(R.id.edt_search);

        rel_time = findViewById(R.id.rel_time);
        txt_k = findViewById(R.id.txt_k);


        // The adapter's list is the shared kechengBeanList, filled later by HttpTask.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        keChengListRecyclerAdapter = new CaseListTeacherRecyclerAdapter(this, kechengBeanList);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true); //设置是否可以加载更多   false,不能。true,可以；
        // With both refresh and load-more enabled, XRecyclerView calls onRefresh and onLoadMore on
        // this activity.
        recyclerView.setLoadingListener(this);


        txt_kechengchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelFabuZhuangTaiLearnerPopupWindow labelWindow = new LabelFabuZhuangTaiLearnerPopupWindow(MyCaseTeacherActivity.this, MyCaseTeacherActivity.this, 2);

                labelWindow.showMenuWindow(new LabelFabuZhuangTaiLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        txt_kechengchoose.setText(labelOrderBean.getTitle());
                        // Stores the chosen entry's id, then reloads from page 1 and turns
                        // load-more back on.
                        releaseType = labelOrderBean.getId();
                        page = 1;
                        new HttpTask().execute();

                        recyclerView.setLoadingMoreEnabled(true);

                    }
                }, txt_kechengchoose);
            }
        });
        // Selects case type "2", drops any search title and reloads page 1; the text in edt_search
        // itself stays as typed.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.GONE);
                page = 1;
                hospitalcaseType = "2";
                hospitalcaseTitle = "";

                if ("1".equals(type)) {
                    txt_11.setText("提交的所有考核单均已完成评价的案例");
                } else {
                    txt_11.setText("提交的考核单存在未完成评价的的考核案例");
                }

                isK = true;
                new HttpTask().execute();
            }
        });

        // Mirror of lin_2 for case type "1", with its own subtitle wording when type is not "1".
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                page = 1;
                hospitalcaseTitle = "";

                hospitalcaseType = "1";
                isK = false;

                if ("1".equals(type)) {
                    txt_11.setText("提交的所有考核单均已完成评价的案例");
                } else {
                    txt_11.setText("提交的考核单存在未完成评价的实践案例");
                }

                new HttpTask().execute();
            }
        });


        txt_kechengzhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelKeChengZhuangTaiLearnerPopupWindow labelWindow = new LabelKeChengZhuangTaiLearnerPopupWindow(MyCaseTeacherActivity.this, MyCaseTeacherActivity.this, 2);
                labelWindow.showMenuWindow(new LabelKeChengZhuangTaiLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        txt_kechengzhuangtai.setText(labelOrderBean.getTitle());
                        lessionType = labelOrderBean.getId();
                        page = 1;
                        new HttpTask().execute();
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                }, txt_kechengzhuangtai);
            }
        });


        // Handles the keyboard's search key. Returning true consumes the action even when the text
        // is blank, and a blank query starts no request.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //先隐藏键盘
                    hideKeyBoard(MyCaseTeacherActivity.this, edt_search);
                    if (edt_search.getText().toString().trim().length() > 0) {
                        hospitalcaseTitle = edt_search.getText().toString().trim();
                        page = 1;
                        new HttpTask().execute();
                    }
                    return true;
                }
                return false;
            }
        });


        // Every text change reloads page 1, so typing five characters starts five requests, and
        // the search key then starts one more. Clearing the box resets hospitalcaseTitle so the
        // unfiltered list comes back.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_search.getText().toString().trim().length() > 0) {
                    hospitalcaseTitle = edt_search.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    hospitalcaseTitle = "";
                    page = 1;
                    new HttpTask().execute();
                }
            }
        };
        edt_search.addTextChangedListener(textWatcher);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // position indexes kechengBeanList, so it relies on the list still matching the adapter's
        // rows when the click arrives.
        keChengListRecyclerAdapter.setReOnClickLListener(new CaseListTeacherRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(final int position) {
                final TipsDialog tipsDialog = new TipsDialog(MyCaseTeacherActivity.this, "发布提醒", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，课程信息不可再修改！", "发布", R.color.tip_blue, "修改信息", R.color.tip_blue);
                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {        //发布
                        // Publishes the clicked entry by its id with status "2"; on success the
                        // list is reloaded from page 1 so the new state shows.
                        EditXieheCurriculumRunnable publishRunnable = new EditXieheCurriculumRunnable(token, kechengBeanList.get(position).getId(), "2");
                        publishRunnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                            @Override
                            public void success(String msg) {

                                page = 1;
                                new HttpTask().execute();
                                recyclerView.setLoadingMoreEnabled(true);

                                Toast.makeText(MyCaseTeacherActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(MyCaseTeacherActivity.this, msg, Toast.LENGTH_SHORT).show();


                            }
                        });
                        publishRunnable.GetRes();
                    }

                    @Override
                    public void btnRight() {        //修改
                        // Opens the editing screen for this entry, flagged as an update through
                        // isUpdate.
                        Intent intent = new Intent();
                        intent.setClass(MyCaseTeacherActivity.this, TeacherKaikeActivity.class);
                        intent.putExtra("id", kechengBeanList.get(position).getId());
                        intent.putExtra("isK", false);
                        intent.putExtra("isUpdate", true);
                        startActivity(intent);
                    }
                });
                tipsDialog.show();
            }

            @Override
            public void setOnClickXQ(int position) {
                // Details open only when caseStudentType is 1. The cast to Serializable needs
                // XCaseLabel to implement it, or it throws ClassCastException.
                if (kechengBeanList.get(position).getCaseStudentType() == 1) {//查看详情
                    Intent intent = new Intent();
                    intent.setClass(MyCaseTeacherActivity.this, StudentCaseInfoListActivity.class);
                    intent.putExtra("xCaseLabel", (Serializable) kechengBeanList.get(position));
                    startActivity(intent);
                } else {
                    Toast.makeText(MyCaseTeacherActivity.this, "当前没有任何学员学习本案例", Toast.LENGTH_LONG).show();
                }


            }

        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first page is loaded. The
        // token is read again so a value saved while the activity was paused is used.
        token = tSharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }


    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page moves forward before the task starts, so HttpTask's onPreExecute captures the new
        // value. If that page fails, onPostExecute moves it back.
        page++;
        new HttpTask().execute();
    }


    /**
     * Runs one list request. The URL is built off the UI thread, and the JSON is parsed on the UI
     * thread in onPostExecute, where views and the shared list can be touched.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        // The page this request asks for, fixed when the task is started.
        private int requestPage;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread during execute(), so requestPage is the page
            // value at the moment this task started, even if page changes before the result comes
            // back.
            requestPage = page;
        }

        @Override
        protected String doInBackground(String... params) {

            // Query uses the captured page and a fixed page size of 10, with the current filter
            // fields read at this moment.
            String url = "xieheHospitalcaseListTeacher?" + getData(requestPage + "", "10");

            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                // Needs "code" and "msg" in the response; JSONObject.getString throws
                // JSONException when a key is absent, which sends control to the catch block.
                JSONObject object = new JSONObject(s);
                String code = object.getString("code");
                object.getString("msg");


                if ("2000".equals(code)) {//请求数据成功
                    JSONObject object1 = object.getJSONObject("data");
                    JSONArray array = object1.getJSONArray("list");
                    // The total shown is the server's overall count, not the number of rows loaded
                    // so far.
                    txt_k.setText("案例数量：" + object1.getString("total"));

                    List<XCaseLabel> kechengBeanList1 = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2 = array.getJSONObject(i);
                        XCaseLabel xeKechengBean1 = new XCaseLabel();
                        // Each field is copied only when its key exists, so a missing key leaves
                        // the bean's default rather than failing the whole page.
                        if (object2.has("id")) {
                            xeKechengBean1.setId(object2.getString("id"));
                        }
                        if (object2.has("hospitalCaseTitle")) {
                            xeKechengBean1.setHospitalCaseTitle(object2.getString("hospitalCaseTitle"));
                        }
                        if (object2.has("hospitalCaseImg")) {
                            xeKechengBean1.setHospitalCaseImg(object2.getString("hospitalCaseImg"));
                        }
                        if (object2.has("hospitalCaseRol")) {
                            xeKechengBean1.setHospitalCaseRol(object2.getString("hospitalCaseRol"));
                        }

                        if (object2.has("caseStudentType")) {
                            xeKechengBean1.setCaseStudentType(object2.getInt("caseStudentType"));
                        }

                        if (object2.has("hospitalCaseContent")) {
                            xeKechengBean1.setHospitalCaseContent(object2.getString("hospitalCaseContent"));
                        }

                        if (object2.has("hospitalCaseStatus")) {
                            xeKechengBean1.setHospitalCaseStatus(object2.getString("hospitalCaseStatus"));
                        }
                        if (object2.has("hospitalCaseType")) {
                            xeKechengBean1.setHospitalcaseType(object2.getString("hospitalCaseType"));
                        }
                        kechengBeanList1.add(xeKechengBean1);
                    }

                    // The page is the one this request asked for. Page 1 replaces the list; any
                    // other page is appended to it.
                    if (requestPage == 1) {
                        // Page 1 starts a fresh list, so a refresh or filter change drops the rows
                        // from earlier pages before the new ones are added.
                        kechengBeanList.clear();

                    }

                    // The value is discarded, but the key must be present; if it is missing,
                    // getString throws and the rows parsed above are never added.
                    object1.getString("last_page");
                    kechengBeanList.addAll(kechengBeanList1);

                    recyclerView.refreshComplete();
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // An empty list after a merge can only come from page 1 returning no rows,
                    // since later pages only append.
                    if (kechengBeanList.size() == 0) {//没数据
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Rolls back a failed load-more. For example, page 2 is shown, load-more sets
                    // page to 3, and the request fails: page returns to 2 so the next load-more
                    // asks for 3 again. If the user refreshed in between, page is already 1 and is
                    // left alone.
                    if (requestPage > 1 && page == requestPage) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    // Passes the server code on so OutOffLogin can react to codes it handles.
                    OutOffLogin.isLoginOut(MyCaseTeacherActivity.this, code);
                }


            } catch (JSONException e) {

                e.printStackTrace();
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                // refreshComplete ends the pull or load-more spinner on every path, or the list
                // would stay stuck in its loading state.
                recyclerView.refreshComplete();
                int heights = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(MyCaseTeacherActivity.this,
                        e.getMessage(), Toast.LENGTH_LONG);
                // Raises the toast one fifth of the screen height above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, (heights / 5));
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

    //获取分页
    private String getData(String page, String limit) {
        // Only the title is URL-encoded; the other values are inserted as they are. Example: type
        // "1", page "2", limit "10", hospitalcaseType "2" and title "a b" give
        // type=1&page=2&limit=10&hospitalcaseType=2&hospitalcaseTitle=a%20b&token= followed by the
        // token.
        String query = "type=" + type + "&page=" + page + "&limit=" + limit + "&hospitalcaseType=" + hospitalcaseType + "&hospitalcaseTitle=" + Uri.encode(hospitalcaseTitle) + "&token=" + token;

        return query;
    }

    /***
     *筛选条件
     */
    private TextView txt_1;
    private TextView txt_2;
    private ImageView img_1;
    private ImageView img_2;
    private LinearLayout lin_1, lin_2;
    private EditText edt_search;

    private TextView text_time;
    private DatePicker dp_date;

    private boolean isK = false;


    // 获取当天0点时间戳
    public static long getTodayZero() {
        // Clears the hour, minute, second and millisecond of the current time in the default
        // time zone, giving the start of today.
        Date date = new Date();
//        日期变量转为时间戳后就类型成了long型
        long now = date.getTime();
//        时间是按照差值算的，也就是距离1970-1-1 0:0:0的毫秒数算的
//        这一天的0点由日历把时、分、秒、毫秒清零得到
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Result is in milliseconds, unlike getStringToDate, which returns seconds.
        return calendar.getTimeInMillis();
    }


    /**
     * Gets midnight, 30 days from now, in the default time zone by formatting the date as
     * yyyy-MM-dd and parsing it back, which drops the time of day. For example, day d at 15:20
     * becomes day d+30 at 00:00. If parsing fails, the current time is returned instead.
     */
    public static long get30Zero() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = format.format(calendar.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date(); // this object contains the current date value
        Date date2;
        try {
            date2 = sdf.parse(date);
        } catch (ParseException e) {
            date2 = date1;
        }
        return date2.getTime();
    }


    public static String times(String time) {
        // Takes epoch seconds and multiplies by 1000. For example, "86400" becomes 86400000 ms,
        // one day after the epoch, and is printed as yyyy-MM-dd in the default time zone.
        // Non-numeric input throws NumberFormatException.
        long seconds = Long.parseLong(time);
        long millis = seconds * 1000;
        String formatted;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        formatted = sdf.format(date);
        return formatted;
    }

    public static String times1000(String time) {
        // Unlike times, the input is already in milliseconds, so it is used without scaling.
        long millis = Long.parseLong(time);
        String formatted;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        formatted = sdf.format(date);
        return formatted;
    }

    public static String timess(String time) {
        // Same seconds-to-millis scaling as times, but printed with year, month and day characters
        // as separators.
        long seconds = Long.parseLong(time);
        long millis = seconds * 1000;
        String formatted;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(millis);
        formatted = sdf.format(date);
        return formatted;
    }

    /**
     * 获取时间戳
     */
    public static long getStringToDate(String time) {
        // Parses a yyyy-MM-dd string to midnight in the default time zone and returns epoch
        // seconds, using integer division by 1000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            // If parsing fails, date keeps the current time, so the method returns "now" in
            // seconds instead of throwing.
            date = sdf.parse(time);
        } catch (ParseException e) {
        }
        long l = date.getTime();
        return l / 1000;
    }

    private long startTime;
    private long endTime;

    private long startTimeN;
    private long endTimeN;


}
