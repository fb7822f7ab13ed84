/*
 * Shows a paged, filterable list of courses fetched from the server and lets the user narrow it by
 * label, by one of two status tabs, by title search and by a date range. initView reads the list
 * type from the launching intent and the login token from preferences, then wires each filter
 * control. Each filter sets shared fields (type, curriculumStatus, curriculumTitle, startTime,
 * endTime), resets page to 1 and starts a new HttpTask. HttpTask builds its query through getData
 * and turns the JSON reply into list rows. The static helpers convert between second-based
 * timestamps and date strings for the range picker and the request.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.KeChengListLearnerRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XCurriculumLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.LabelMySmallLearnerPopupWindow;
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
 * Implementing the XRecyclerView loading listener is what makes pull-to-refresh call onRefresh and
 * scrolling to the end call onLoadMore.
 */
public class MyCurriculumActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private LinearLayout rel1,lin_1,lin_2;
    private TextView txt_kechengchoose, txt_title,text_time,txt_1,txt_2,txt_k;
    private LinearLayout linnodata,rel;
    private XRecyclerView recyclerView;
    /**
     * Handed to the adapter at construction; the code below only clears and adds to this same list
     * and never reassigns it.
     */
    private List<XCurriculumLabel> kechengBeanList = new ArrayList<>();
    private KeChengListLearnerRecyclerAdapter keChengListRecyclerAdapter;
    private SharedPreferences tSharedPreferences;
    /**
     * type starts as "0" but initView replaces it with the intent extra, which is null when the
     * extra is absent; then none of the "0".equals checks match, so no title is set and the date
     * range is cleared.
     */
    private String token,type="0";
    /**
     * Keeps the type the screen was opened with, so the tabs can undo a label chosen in the label
     * popup.
     */
    private String baseType;
    /**
     * One-based number of the next page to request; page 1 replaces the list, higher pages append
     * to it.
     */
    private int page = 1;
    /**
     * startTime and endTime are the applied range in seconds that every request carries; the N
     * pair holds the range being edited in the date popup and is copied over only on confirm.
     */
    private long startTime, endTime,startTimeN,endTimeN;
    /**
     * Selects which bound of the pending range the date picker writes to: true for the start,
     * false for the end.
     */
    private boolean isStart = true;
    private Intent intent = new Intent();
    private DatePicker dp_date;
    /**
     * curriculumStatus is switched between "0" and "1" by the two tabs; curriculumTitle holds the
     * trimmed search text, empty for no title filter.
     */
    private String curriculumStatus = "0", curriculumTitle = "";
    private ImageView img_1,img_2;
    private EditText edt_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_kechenglearner);
        // Must run first: it reads type and sets the default date range that the check below may
        // clear.
        initView();
        // For every type except "0", the default range is cleared to 0, so getData sends
        // startTime=0 and endTime=0 and the request has no date range; only type "0" shows the
        // label chooser.
        if (!"0".equals(type)) {
            startTime = 0;
            endTime = 0;
        }else {
            txt_kechengchoose.setVisibility(View.VISIBLE);
        }
        // onResume runs after onCreate and starts another page-1 request, so two page-1 results
        // arrive on launch; each clears the list before adding, so the one that arrives last
        // decides the content.
        new HttpTask().execute();
        // Only type "0" also shows the rel1 row; the other types only get their own header text.
        if ("0".equals(type)) {
            txt_title.setText("我的课程");
            rel1.setVisibility(View.VISIBLE);
        }
        if ("1".equals(type)) {
            txt_title.setText("待开课课程");
        }
        if ("2".equals(type)) {
            txt_title.setText("进行中的课程");
        }
        if ("3".equals(type)) {
            txt_title.setText("未上传视频课程");
        }
    }

    private void initView() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        baseType = type;
        // The token defaults to an empty string when absent and is still sent as "token=" in every
        // query.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        rel1 = (LinearLayout)findViewById(R.id.rel1);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_kechengchoose = (TextView) findViewById(R.id.txt_kechengchoose);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        text_time = (TextView)findViewById(R.id.text_time);

        lin_1 = (LinearLayout)findViewById(R.id.lin_1);
        lin_2 = (LinearLayout)findViewById(R.id.lin_2);
        img_1 = (ImageView)findViewById(R.id.img_1);
        img_2 = (ImageView)findViewById(R.id.img_2);
        rel = (LinearLayout)findViewById(R.id.rel);
        edt_search = (EditText)findViewById(R.id.edt_search);
        txt_1 = (TextView)findViewById(R.id.txt_1);
        txt_2 = (TextView)findViewById(R.id.txt_2);
        txt_k = (TextView)findViewById(R.id.txt_k);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        keChengListRecyclerAdapter = new KeChengListLearnerRecyclerAdapter(this, kechengBeanList);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more can be switched off later by setNoMore on the last page, so each new filter
        // below turns it back on.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        txt_kechengchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LabelMySmallLearnerPopupWindow labelSmallLearnerPopupWindow = new
                        LabelMySmallLearnerPopupWindow(MyCurriculumActivity.this, MyCurriculumActivity.this, 2);
                labelSmallLearnerPopupWindow.showMenuWindow(new
                        LabelMySmallLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        txt_kechengchoose.setText(labelOrderBean.getTitle());
                        // The chosen label's id replaces type, and getData sends it as secondType;
                        // baseType is left alone so the tabs can restore it.
                        type = labelOrderBean.getId();
                        page = 1;
                        new HttpTask().execute();
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                }, txt_kechengchoose);
            }
        });

        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the range popup always starts with the start bound selected, matching
                // the highlight initPopWindow sets.
                isStart = true;
                initPopWindow(rel);
            }
        });

        keChengListRecyclerAdapter.setReOnClickLListener(new KeChengListLearnerRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
            }
        });

        // Switches to status "1". All fields are set before edt_search.setText(""), because that
        // call also fires the text watcher below, which starts its own page-1 request; that
        // request then already carries the new status, type and empty title.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_kechengchoose.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                page = 1;
                curriculumStatus = "1";
                curriculumTitle = "";
                type = baseType;
                edt_search.setText("");
                txt_kechengchoose.setText("全部");
                new HttpTask().execute();
            }
        });


        // Switches back to status "0". The date range is cleared and the label chooser shown only
        // when the header holds the type "0" title; the check uses the header text, not type,
        // which the label popup may have changed.
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txt_title.getText().equals("我的课程")) {
                    startTime = 0l;
                    endTime = 0l;
                    txt_kechengchoose.setVisibility(View.VISIBLE);
                }
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                page = 1;
                curriculumStatus = "0";
                curriculumTitle = "";
                type = baseType;
                edt_search.setText("");
                txt_kechengchoose.setText("全部");
                new HttpTask().execute();
            }
        });



        // Default range runs from today's local midnight to local midnight 30 days ahead, both in
        // seconds; for example, endTime is about startTime + 2,592,000 (30 × 86,400), shifted by
        // an hour if a daylight-saving change falls in between.
        startTime = getTodayZero()/1000l;
        endTime = get30Zero()/1000l;
        text_time.setText(times(""+startTime)+"~"+times(""+endTime));
        Logs.logE("startTime", "" + startTime);
        Logs.logE("endTime", "" + endTime);


        /*搜索*/
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled: blank text starts no request but the
                // action is still consumed by returning true; other actions return false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(MyCurriculumActivity.this, edt_search);
                    //执行搜索动作
                    if (edt_search.getText().toString().trim().length() > 0) {
                        curriculumTitle = edt_search.getText().toString().trim();
                        page = 1;
                        new HttpTask().execute();
                    }
                    return true;
                }
                return false;
            }
        });
        // The search text filters live: every edit starts a page-1 request, and clearing the box
        // to blank resets curriculumTitle so the list is unfiltered again. Several requests may be
        // in flight at once, and their results are applied in the order they arrive.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //在文本改变之前被调用，s为改变之前的文本，
                // 从start开始count个字符（即将取代的字符）将被after个字符取代
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //在文本改变时被调用，s为当前文本，从start开始
                // before个字符被长度为count的字符取代
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当EditText内容改变时被调用
                if (edt_search.getText().toString().trim().length() > 0) {
                    curriculumTitle = edt_search.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    curriculumTitle = "";
                    page = 1;
                    new HttpTask().execute();
                }
            }
        };
        edt_search.addTextChangedListener(watcher);
    }





    @Override
    public void onResume() {
        super.onResume();
        // The token is read again so a login that changed while the screen was hidden is used for
        // the reload.
        token = tSharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }

    @Override
    protected void onDestroy() {
        // The adapter's countdowns are cancelled before the activity is torn down.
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
        // page is raised before the task snapshots it; if the request fails, onPostExecute lowers
        // it again so the next load-more asks for the same page.
        page++;
        new HttpTask().execute();
    }

    /**
     * A new instance is made for each request because an AsyncTask can be executed only once.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * Snapshot of page for this request, so filters or load-more calls made while it runs do
         * not change which page this task fills or rolls back.
         */
        private int requestPage;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread inside execute(), so the snapshot is taken before
            // any later change to page.
            requestPage = page;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Pages hold 10 items. The page number is the one captured when execute() was
            // called.
            return OkHttpClientRequest.get()
                    .GetRequest("xieheCurriculumList?" + getData("" + requestPage, "10"));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                // getString throws when "msg" is missing. Such
                // a response goes to the catch block like any other parse error.
                String msg = object.getString("msg");
                // Only the code "2000" counts as success; any other code shows the server's msg as
                // a toast and rolls the page back.
                if ("2000".equals(code)) {

                    JSONObject obj = object.getJSONObject("data");
                    JSONArray array = obj.getJSONArray("list");

                    // The count shown is the server's total, not the number of rows loaded so far.
                    txt_k.setText("课程数量："+obj.getString("total"));
                    List<XCurriculumLabel> list = new ArrayList<>();
                    // Each field is copied only when its key is present, so missing keys keep the
                    // bean's defaults; a startTime that is not numeric makes getLong throw, and
                    // the whole page goes to the catch block.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        XCurriculumLabel kechengBean = new XCurriculumLabel();
                        if (json.has("id")) {
                            kechengBean.setId(json.getString("id"));
                        }
                        if (json.has("curriculumTitle")) {
                            kechengBean.setCurriculumTitle(json.getString("curriculumTitle"));
                        }
                        if (json.has("datas")) {
                            kechengBean.setDatas(json.getString("datas"));
                        }
                        if (json.has("times")) {
                            kechengBean.setTimes(json.getString("times"));
                        }
                        if (json.has("startTime")) {
                            kechengBean.setStartTime(json.getLong("startTime"));
                        }
                        if (json.has("address")) {
                            kechengBean.setAddress(json.getString("address"));
                        }
                        if (json.has("trueName")) {
                            kechengBean.setTrueName(json.getString("trueName"));
                        }
                        if (json.has("status")) {
                            kechengBean.setStatus(json.getString("status"));
                        }
                        if (json.has("numType")) {
                            kechengBean.setNumType(json.getString("numType"));
                        }
                        if (json.has("joinStatus")) {
                            kechengBean.setJoinStatus(json.getString("joinStatus"));
                        }
                        if (json.has("videoStatus")) {
                            kechengBean.setVideoStatus(json.getString("videoStatus"));
                        }
                        list.add(kechengBean);
                    }
                    // Clearing comes after the parse loop, so an item that fails to parse leaves
                    // the rows already shown in place.
                    if (requestPage == 1) {
                        kechengBeanList.clear();
                    }

                    String lastPage = obj.getString("last_page");
                    kechengBeanList.addAll(list);

                    recyclerView.refreshComplete();
                    // last_page is compared as text with the requested page: with "3", page 3
                    // gives "3" and calls setNoMore, while page 2 gives "2" and only ends the
                    // loading state; a last_page of "0" never matches page 1, so load-more stays
                    // on.
                    if (lastPage.equals("" + requestPage)) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // The empty view replaces the list when the combined list is empty after this
                    // result.
                    if (kechengBeanList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.refreshComplete();
                    // Example: onLoadMore raised page from 2 to 3, the request fails, and page
                    // goes back to 2 so the next load-more asks for 3 again. Page 1 is never
                    // lowered.
                    if (requestPage > 1) {
                        page = requestPage - 1;
                    }
                    Toast.makeText(MyCurriculumActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
                // The error toast is raised by a fifth of the screen height; on a 1920-pixel-high
                // display the offset is 384 pixels.
                WindowManager wm = getWindowManager();
                int height = wm.getDefaultDisplay().getHeight();

                Toast toast = Toast.makeText(MyCurriculumActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    private String getData(String page, String limit) {
        // The fixed type is always "1". The activity's own type travels as secondType. The title
        // is percent-encoded and the other values are concatenated as they are. The date range
        // goes in seconds; 0 means no range.
        String data = "type=" + "1" + "&secondType=" + type + "&page=" + page + "&limit=" + limit
                +"&token=" + token+"&curriculumStatus=" + curriculumStatus+"&curriculumTitle=" +Uri.encode(curriculumTitle)
                + "&startTime=" + startTime + "&endTime=" + endTime;
        // Example with type "2", page "1", status "0", empty title and the range cleared:
        // type=1&secondType=2&page=1&limit=10&token=…&curriculumStatus=0&curriculumTitle=&startTime=0&endTime=0.
        return data;
    }



    /**
     * Shows the date-range popup under the given view. It copies the applied range into the
     * pending N values; the picker edits whichever bound isStart selects; the confirm button
     * checks the order and then commits and reloads page 1. Dismissing without confirming drops
     * the pending values, because the next opening copies the applied range again.
     */
    private void initPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.kechengtime_choose, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.anim.anim_pop);
        dp_date = (DatePicker)contentView.findViewById(R.id.date_p);
        Button btn_c = (Button)contentView.findViewById(R.id.btn_c);
        TextView txt_1 = (TextView)contentView.findViewById(R.id.txt_1);
        TextView txt_2 = (TextView)contentView.findViewById(R.id.txt_2);
        // The start label is highlighted and the end label grayed, matching isStart, which the
        // caller sets to true before opening the popup.
        txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
        txt_2.setBackground(getResources().getDrawable(R.color.gray));
        txt_1.setText(timess(""+startTime));
        txt_2.setText(timess(""+endTime));
        startTimeN = startTime;
        endTimeN = endTime;



        Logs.logE("startTime",startTime+"0开始时间");
        Logs.logE("endTime",endTime+"0结束时间");

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored below the view, shifted 50 pixels right.
        popupWindow.showAsDropDown(view, 50, 0);
        // The picker starts on the applied start date: times gives a yyyy-MM-dd string that is
        // split into numbers, and the month is lowered by one because DatePicker months are
        // zero-based, so "03" becomes index 2. When startTime is 0 the picker opens at the epoch
        // day.
        String [] arr = times(""+startTime).split("-");
        int year = Integer.parseInt(arr[0]);
        int month = Integer.parseInt(arr[1]);
        int day = Integer.parseInt(arr[2]);
        dp_date.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                if (isStart){
                    // monthOfYear + 1 turns the picker's zero-based month back into a calendar
                    // month before getStringToDate parses it to local midnight in seconds.
                    startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    txt_1.setText(timess(""+startTimeN));

                }else {
                    endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    txt_2.setText(timess(""+endTimeN));

                }
            }
        });

        btn_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming needs start ≤ end; equal bounds are accepted and give a single-day
                // range.
                if(startTimeN>endTimeN){
                    Toast.makeText(MyCurriculumActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                }else if (endTimeN<startTimeN){
                    Toast.makeText(MyCurriculumActivity.this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                }else {
                    popupWindow.dismiss();
                    // Only here do the pending bounds become the applied range used by getData.
                    startTime = startTimeN;
                    endTime = endTimeN;
                    text_time.setText(times(""+startTime)+"~"+times(""+endTime));
                    Logs.logE("startTime",startTime+"开始时间");
                    Logs.logE("endTime",endTime+"结束时间");
                    page = 1;
                    new HttpTask().execute();
                    recyclerView.setLoadingMoreEnabled(true);
                }
            }
        });
        // Selecting the start label moves the highlight and re-inits the picker to the pending
        // start date, so later picks change startTimeN.
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = true;
                txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
                txt_2.setBackground(getResources().getDrawable(R.color.gray));
                String [] arr = times(""+startTimeN).split("-");
                int year = Integer.parseInt(arr[0]);
                int month = Integer.parseInt(arr[1]);
                int day = Integer.parseInt(arr[2]);
                dp_date.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                        if (isStart){
                            startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_1.setText(timess(""+startTimeN));
                        }else {
                            endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_2.setText(timess(""+endTimeN));
                        }
                    }
                });

            }
        });
        // Selecting the end label does the same for the end bound; isStart is set first so the new
        // listener writes to endTimeN.
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = false;
                txt_2.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
                txt_1.setBackground(getResources().getDrawable(R.color.gray));

                String [] arr = times(""+endTimeN).split("-");
                int year = Integer.parseInt(arr[0]);
                int month = Integer.parseInt(arr[1]);
                int day = Integer.parseInt(arr[2]);
                dp_date.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                        if (isStart){
                            startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_1.setText(timess(""+startTimeN));
                        }else {
                            endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            txt_2.setText(timess(""+endTimeN));
                        }
                    }
                });

            }
        });

    }

    /*今日零时*/
    public static long getTodayZero(){
        Date date = new Date();
        long nowTime = date.getTime();
        // The time of day is cleared in the device's local time zone, leaving today's local
        // midnight. The result is in milliseconds, so callers divide by 1000.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    /*30日零时*/
    public static long get30Zero(){
        // Moves 30 days ahead from now, then formats the result as a date only and parses it back,
        // which drops the time of day and gives that day's local midnight in milliseconds; if
        // parsing fails, the current time is returned.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 30); //前进30天
        String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(dateText);
        } catch (ParseException e) {
        }
        return date.getTime();
    }
    /*时间转换*/
    public static String times(String times) {
        //时间戳转换成时间
        long seconds = Long.valueOf(times);
        // The input is a decimal count of seconds that is multiplied by 1000 before formatting in
        // the local time zone; for example "3600" becomes 3,600,000 ms. Text that is not a number
        // makes Long.valueOf throw NumberFormatException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(seconds* 1000));
    }

    /*时间转换*/
    public static String times1000(String times) {
        //时间戳转换成时间
        long millis = Long.valueOf(times);
        // Unlike times, the input is already in milliseconds, so it is formatted without scaling.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(millis));
    }

    public static String timess(String times) {
        //时间戳转换成时间
        long seconds = Long.valueOf(times);
        // Same seconds-to-date conversion as times, but with the year, month and day characters
        // used for the popup labels.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(seconds* 1000));
    }

    public static long getStringToDate(String time) {
        // Picker strings such as year-3-5 still parse, because the numeric fields of this pattern
        // accept fewer digits; the date is read as local midnight and returned in seconds. If
        // parsing fails, the current time in seconds is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try{
            date = sdf.parse(time);
        } catch (ParseException e) {
        }
        return date.getTime() / 1000l;
    }

}
