/*
 * Shows a learner's course list for a chosen date range, label and status tab, fetched from the
 * server page by page into a pull-to-refresh list. Every reload goes through the inner AsyncTask,
 * which reads the shared fields type, curriculumStatus, startTime, endTime, token and page when it
 * builds its query. Because of this, each handler sets those fields first and then starts a new
 * task. Each task takes a sequence number, and only the most recently started task may apply its
 * result to the list. A popup with a DatePicker edits pending start and end values and commits
 * them on confirm, while static helpers convert between epoch seconds, milliseconds and date text.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.KeChengListLearnerRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XCurriculumLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelSmallLearnerPopupWindow;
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
 * Registered as the XRecyclerView's LoadingListener, so a pull-down calls onRefresh and a scroll
 * to the end calls onLoadMore.
 */
public class CurriculumLearnerFragment extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private TextView txt_kechengchoose;
    private TextView text_time;
    private LinearLayout rel;
    private KeChengListLearnerRecyclerAdapter keChengListRecyclerAdapter;
    private List<XCurriculumLabel> kechengBeanList;
    private LinearLayout linnodata;
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * Label filter sent as the type parameter: "0" until a label is picked in the label popup,
     * then that label's id.
     */
    private String type = "0";
    /**
     * Either "0" or "1", set by the lin_1 and lin_2 tabs and sent as curriculumStatus.
     */
    private String curriculumStatus="0";
    private RelativeLayout rel_time;
    private DatePicker  dp_date;
    /**
     * Committed range bounds in epoch seconds, sent with every request and shown in text_time.
     */
    private long startTime;
    private long endTime;
    /**
     * 1-based page for the next request; every filter change or refresh resets it to 1, and a
     * failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Chooses which bound the popup's DatePicker edits: true edits the start (popup txt_1), false
     * edits the end (popup txt_2).
     */
    private boolean isStart = true;
    /**
     * Pending bounds in seconds while the date popup is open; they are copied to startTime and
     * endTime only when the confirm button accepts them.
     */
    private long startTimeN;
    private long endTimeN;
    private LinearLayout lin_1;
    private LinearLayout lin_2;
    private ImageView img_1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kechenglearner, container, false);
        // The token is read from the "loginUser" preferences here and read again in onResume and
        // onHiddenChanged, so a changed login is used by the next reload.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        this.token = tSharedPreferences.getString("token", "");
        initView(v);
        return v;
    }

    private ImageView img_2;
    private TextView txt_1;
    private TextView txt_2;
    private TextView txt_k;
    private void initView(View v) {
        kechengBeanList = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
        txt_kechengchoose = (TextView) v.findViewById(R.id.txt_kechengchoose);
        text_time = (TextView) v.findViewById(R.id.text_time);
        rel = (LinearLayout) v.findViewById(R.id.rel);

        lin_1 = (LinearLayout) v.findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) v.findViewById(R.id.lin_2);
        img_1 = (ImageView) v.findViewById(R.id.img_1);
        img_2 = (ImageView) v.findViewById(R.id.img_2);
        txt_1 = (TextView) v.findViewById(R.id.txt_1);
        linnodata = (LinearLayout) v.findViewById(R.id.linnodata);
        txt_2 = (TextView) v.findViewById(R.id.txt_2);
        rel_time = (RelativeLayout) v.findViewById(R.id.rel_time);
        txt_k = (TextView) v.findViewById(R.id.txt_k);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        keChengListRecyclerAdapter = new KeChengListLearnerRecyclerAdapter(getActivity(), kechengBeanList);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        txt_kechengchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup reports the picked label through conchoose; page goes back to 1 so the
                // result replaces the list instead of being appended to it.
                LabelSmallLearnerPopupWindow popupWindow = new LabelSmallLearnerPopupWindow(getActivity(), getActivity(),2);
                popupWindow.showMenuWindow(new LabelSmallLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        txt_kechengchoose.setText(labelOrderBean.getTitle());
                        type = labelOrderBean.getId();
                        page = 1;
                        new HttpTask().execute();
                    }
                }, rel);
            }
        });
        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup always opens with its start label highlighted, so the picker must
                // start in start mode whatever bound was edited last time.
                isStart = true;
                initPopWindow(rel);
            }
        });
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tab hides the label chooser and asks for curriculumStatus "1"; the lin_1
                // handler below shows it again and asks for "0".
                txt_kechengchoose.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                page = 1;
                curriculumStatus ="1";
                new HttpTask().execute();
            }
        });
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_kechengchoose.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                page = 1;
                curriculumStatus ="0";
                new HttpTask().execute();
            }
        });
        keChengListRecyclerAdapter.setReOnClickLListener(new KeChengListLearnerRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {

            }
        });
        // The default range runs from today's local midnight to local midnight 30 days ahead. Both
        // helpers return milliseconds, so dividing by 1000 gives the seconds that the query and
        // the formatters expect.
        startTime = getTodayZero() / 1000L;
        endTime = get30Zero() / 1000L;
        text_time.setText(times(startTime + "") + "~" + times(endTime + ""));
        Logs.logE("startTime",startTime +"");
        Logs.logE("endTime",endTime +"");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        token = tSharedPreferences.getString("token", "");
        if (hidden) {//隐藏
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        } else {//显示
            // Reloads from page 1 each time the fragment becomes visible again after being hidden.
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if that request fails, onPostExecute steps page back so the next
        // attempt requests the same page again.
        page++;
        new HttpTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        // Each resume rereads the token and reloads the first page.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onDestroyView() {
        // The adapter's countdowns are cancelled before the views are torn down.
        keChengListRecyclerAdapter.cancelCountDowns();
        super.onDestroyView();
    }

    /**
     * Count of started tasks, read and written only on the UI thread in onPreExecute and
     * onPostExecute. A task whose own number no longer matches it has been superseded by a newer
     * one.
     */
    private int taskSeq;
    private class HttpTask extends AsyncTask<String, Integer, String> {
        private int seq;
        private int reqPage;
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before any background work, so the sequence number and the
            // page value are fixed before another task can change them.
            seq = ++taskSeq;
            reqPage = page;
        }

        @Override
        protected String doInBackground(String... params) {
            // The page is captured in onPreExecute, so later changes to page do not affect this
            // request or how its result is applied.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumList?" + getData(reqPage + "", "10"));
        }

        // 这个方法接收的参数和doInBackground的返回值对应，在doInBackground执行完成后，将执行此方法。
        @Override
        protected void onPostExecute(String result) {
            // Drops results from older tasks. For example, if a refresh (seq 4) starts while a
            // load-more (seq 3) is in flight, the late load-more result is ignored, so it cannot
            // append page 2 onto a fresh page 1.
            if (seq != taskSeq) {
                return;
            }
            // The fragment is no longer attached, so its context and views must not be touched.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObjectAll = new JSONObject(result);
                String strCode = jsonObjectAll.getString("code");
                // getString throws JSONException when msg is absent, so a response without it is
                // handled by the catch block.
                jsonObjectAll.getString("msg");
                // Only code "2000" counts as success; any other code goes to
                // OutOffLogin.isLoginOut and leaves the list as it was.
                if ("2000".equals(strCode)) {
                    JSONObject obj = jsonObjectAll.getJSONObject("data");
                    JSONArray jsonArray = obj.getJSONArray("list");
                    // total, list and, further down, last_page are read with throwing getters, so
                    // a success response missing any of them goes to the catch block.
                    txt_k.setText("课程数量：" + obj.getString("total"));
                    List<XCurriculumLabel> tlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj1 = jsonArray.getJSONObject(i);
                        XCurriculumLabel tXCurriculumBean = new XCurriculumLabel();
                        // Each item field is copied only if its key is present, so a missing key
                        // leaves the bean's own default in place instead of failing the whole
                        // page.
                        if (obj1.has("id")) {
                            tXCurriculumBean.setId(obj1.getString("id"));
                        }
                        if (obj1.has("curriculumTitle")) {
                            tXCurriculumBean.setCurriculumTitle(obj1.getString("curriculumTitle"));
                        }
                        if (obj1.has("datas")) {
                            tXCurriculumBean.setDatas(obj1.getString("datas"));
                        }
                        if (obj1.has("times")) {
                            tXCurriculumBean.setTimes(obj1.getString("times"));
                        }
                        if (obj1.has("startTime")) {
                            tXCurriculumBean.setStartTime(obj1.getLong("startTime"));
                        }
                        if (obj1.has("address")) {
                            tXCurriculumBean.setAddress(obj1.getString("address"));
                        }
                        if (obj1.has("trueName")) {
                            tXCurriculumBean.setTrueName(obj1.getString("trueName"));
                        }
                        if (obj1.has("status")) {
                            tXCurriculumBean.setStatus(obj1.getString("status"));
                        }
                        if (obj1.has("numType")) {
                            tXCurriculumBean.setNumType(obj1.getString("numType"));
                        }
                        if (obj1.has("joinStatus")) {
                            tXCurriculumBean.setJoinStatus(obj1.getString("joinStatus"));
                        }
                        if (obj1.has("videoStatus")) {
                            tXCurriculumBean.setVideoStatus(obj1.getString("videoStatus"));
                        }
                        tlist.add(tXCurriculumBean);
                    }
                    // The first page replaces the list and later pages append to it. For example,
                    // a refresh loads 10 items, and load-more page 2 then adds 10 more for a total
                    // of 20.
                    if (reqPage == 1) {
                        kechengBeanList.clear();
                    }
                    String lastPage = obj.getString("last_page");
                    kechengBeanList.addAll(tlist);
                    if ((lastPage + "").equals(page + "")) {

                    }
                    recyclerView.refreshComplete();
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // An empty result swaps the list for the no-data view; any items bring the
                    // list back.
                    if(kechengBeanList.size() == 0){
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    OutOffLogin.isLoginOut(getActivity(),strCode);
                    recyclerView.refreshComplete();
                    // Steps page back to the page before the failed one. For example, a failed
                    // page 3 leaves page at 2, so the next onLoadMore asks for page 3 again. A
                    // failure on page 1 leaves page at 1.
                    if (reqPage > 1) {
                        page = reqPage - 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                if (reqPage > 1) {
                    page = reqPage - 1;
                }
                if (getActivity() == null) {
                    return;
                }
                // Raises the toast above the bottom edge by a fifth of the screen height, for
                // example 384 px on a 1920 px tall display.
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(),
                        e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }

        // 这里的Intege参数对应AsyncTask中的第二个参数 在doInBackground方法当中，，
        // 每次调用publishProgress方法都会触发onProgressUpdate执行
        // onProgressUpdate是在UI线程中执行，所以可以用于动态地显示一个进度条的更新
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }
    /**
     * Builds the query from the current filter fields. Times are epoch seconds, values are
     * appended exactly as stored, and limit "10" sets the page size.
     */
    private String getData(String page,String limit){
        return "type=" + type + "&page=" + page + "&limit=" + limit + "&startTime=" + startTime+ "&endTime=" + endTime + "&token=" + this.token+ "&curriculumStatus=" + this.curriculumStatus;
    }
    /**
     * Opens the date-range popup anchored below v. The DatePicker edits either the pending start
     * or the pending end, depending on isStart.
     */
    private void initPopWindow(View v){
        View popWinView = LayoutInflater.from(getActivity()).inflate(R.layout.kechengtime_choose, null, false);
        final PopupWindow popWindow = new PopupWindow(popWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        popWindow.setAnimationStyle(R.anim.anim_pop);
        dp_date = (DatePicker) popWinView.findViewById(R.id.date_p);
        final Button button = (Button) popWinView.findViewById(R.id.btn_c);
        // These locals shadow the fields txt_1 and txt_2, so every listener in this popup works on
        // the popup's own two labels.
        final TextView txt_1 = (TextView) popWinView.findViewById(R.id.txt_1);
        final TextView txt_2 = (TextView) popWinView.findViewById(R.id.txt_2);
        txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
        txt_2.setBackground(getResources().getDrawable(R.color.gray));
        txt_1.setText(timess(startTime+""));
        txt_2.setText(timess(endTime+""));
        // The pending values start from the committed range, so closing the popup without
        // confirming leaves startTime and endTime unchanged.
        endTimeN = endTime;
        startTimeN = startTime;
        Logs.logE("startTime",startTime +"0开始时间");
        Logs.logE("endTime",endTime +"0结束时间");
        popWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置pop窗口的位置
        popWindow.showAsDropDown(v,50 , 0 );
        // times gives yyyy-MM-dd text, so splitting on "-" yields year, month and day. DatePicker
        // months are 0-based, so month 3 becomes 2 here, and the listeners add 1 back.
        int year=Integer.parseInt(times(startTime+"").split("-")[0]);
        int monthOfYear=Integer.parseInt(times(startTime+"").split("-")[1]);
        int dayOfMonth=Integer.parseInt(times(startTime+"").split("-")[2]);
        // The listener routes each change by isStart, so one listener serves both labels. Clicking
        // a label re-inits the picker on that bound's pending date.
        dp_date.init(year, monthOfYear-1, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(isStart){
                    // The picked date becomes local midnight in seconds through getStringToDate.
                    startTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    txt_1.setText(timess(startTimeN+""));
                }else{
                    endTimeN = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    txt_2.setText(timess(endTimeN+""));
                }
            }
        });

        /** 添加选择监听 */
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A start equal to the end passes, so a one-day range is allowed, since both
                // bounds are midnight of that day.
                if(startTimeN > endTimeN){
                    Toast.makeText(getActivity(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }else if(endTimeN < startTimeN){
                    Toast.makeText(getActivity(), "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Commits the pending range, redraws the header text and reloads from page 1 with
                // the new bounds.
                popWindow.dismiss();
                startTime = startTimeN;
                endTime = endTimeN;
                text_time.setText(times(startTime + "") + "~" + times(endTime + ""));
                Logs.logE("startTime",startTime +"开始时间");
                Logs.logE("endTime",endTime +"结束时间");
                page = 1;
                new HttpTask().execute();
            }
        });
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches editing to the start bound, swaps the highlight and moves the picker to
                // the pending start date.
                isStart = true;
                txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
                txt_2.setBackground(getResources().getDrawable(R.color.gray));
                int year=Integer.parseInt(times(startTimeN+"").split("-")[0]);
                int monthOfYear=Integer.parseInt(times(startTimeN+"").split("-")[1]);
                int dayOfMonth=Integer.parseInt(times(startTimeN+"").split("-")[2]);
                dp_date.init(year, monthOfYear-1, dayOfMonth, new DatePicker.OnDateChangedListener() {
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
            public void onClick(View view) {
                // Switches editing to the end bound, swaps the highlight and moves the picker to
                // the pending end date.
                isStart = false;
                txt_2.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
                txt_1.setBackground(getResources().getDrawable(R.color.gray));
                int year=Integer.parseInt(times(endTimeN+"").split("-")[0]);
                int monthOfYear=Integer.parseInt(times(endTimeN+"").split("-")[1]);
                int dayOfMonth=Integer.parseInt(times(endTimeN+"").split("-")[2]);
                dp_date.init(year, monthOfYear-1, dayOfMonth, new DatePicker.OnDateChangedListener() {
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
    //获取当天零点时间戳（本地时区）
    public static long getTodayZero(){
        Date date = new Date();
        // Clearing the time-of-day fields of a calendar in the default time zone gives today's
        // midnight. The result is in milliseconds, so callers divide by 1000.
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTimeInMillis();
    }
    //获取当前日期30天后的零点时间戳
    public static long get30Zero(){
        // Adds 30 days, then formats and reparses the date as yyyy-MM-dd, which drops the time of
        // day and gives local midnight in milliseconds. If parsing fails, the current time is
        // returned instead.
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.add(Calendar.DAY_OF_YEAR, 30);
        Date d;
        Date date;//要转换的时间
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(ca.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        d = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            date = d;
        }
        return date.getTime();
    }
    //时间戳转日期格式
    public static String times(String timecur){
        // times and timess take epoch seconds and multiply by 1000; times1000 takes milliseconds
        // directly.
        long time=Long.parseLong(timecur)*1000;
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
    public static String times1000(String timecur){
        long time=Long.parseLong(timecur);
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
    /**
     * Same conversion from seconds as times, but with year, month and day suffixes for the popup
     * labels.
     */
    public static String timess(String timecur){
        long time=Long.parseLong(timecur)*1000;
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }
    /**
     * Converts epoch seconds to a date with time of day, down to seconds.
     */
    public static String timesToStr(String str){
        long time=Long.parseLong(str)*1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
    /**
     * Parses y-M-d text, with or without zero padding, as local midnight and returns epoch
     * seconds. If parsing fails, the current time in seconds is returned.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try{
            date = sdf.parse(time);
        } catch (ParseException e) {
        }
        return date.getTime()/1000;
    }
}
