/*
 * Lets a learner complete their profile by choosing an institute, learner type, major, mentor and
 * training start date, then saves it and opens LearnerIndexActivity. When the screen is created it
 * loads the stored token and asks the server for the current profile to fill in the fields. Each
 * pick-list tap fetches its list through a runnable and writes the chosen ID and title into shared
 * fields, which commit() later reads. Choosing a date also fetches the matching training period
 * and duration.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.dalvenex.mists.learner.LearnerIndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetUserInfoisAllRunnable;
import com.dalvenex.mists.learner.runnable.MajorListRunnable;
import com.dalvenex.mists.learner.runnable.XieheDaoShiListRunnable;
import com.dalvenex.mists.learner.runnable.XiehePeriodListRunnable;
import com.dalvenex.mists.learner.runnable.XieheStudentSaveRunnable;
import com.dalvenex.mists.learner.runnable.XiehehospitalListRunnable;
import com.dalvenex.mists.learner.runnable.XiehetypeListRunnable;
import com.dalvenex.mists.learner.view.PopSelectListView;
import com.dalvenex.mists.learner.view.PopSelectListssView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every key press is consumed, so the back key cannot leave this screen; the only way out is a
 * successful save.
 */
public class UserInfoAddActivity  extends BaseActivity{
    /**
     * Opened on the "loginUser" preferences file only to read the token sent with every profile
     * load and save request.
     */
    private SharedPreferences tSharedPreferences;

    private TextView txt_sj;
    private TextView txt_xm;
    private TextView txt_ys;
    private TextView txt_lb;
    private TextView txt_zy;
    private TextView txt_rq;
    private TextView txt_qc;
    private TextView txt_sc;
    private TextView txt_ds;
    private Button btn_sent;
    /**
     * Stays "" when no token is stored, and is then sent as an empty form value.
     */
    private String token = "";

    /**
     * Start date in whole seconds since the epoch, as a string, either from the server profile or
     * from getStringToDate on the picked day.
     */
    private String inTime;
    private String hospitalId,hospitalTitle;
    private String studentTypeId,studentTypeTitle;
    private String majorId,majorTitle;
    private String periodId, periodTitle;
    private String trainTime;
    /**
     * These ID fields start null and are filled by the profile load or a pick-list choice;
     * commit() sends "" for a null period, train time or mentor.
     */
    private String mentorId,mentorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_userinfoadd);

        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        txt_sj = findViewById(R.id.txt_sj);
        txt_xm = findViewById(R.id.txt_xm);
        txt_ys = findViewById(R.id.txt_ys);
        txt_lb = findViewById(R.id.txt_lb);
        txt_zy = findViewById(R.id.txt_zy);
        txt_rq = findViewById(R.id.txt_rq);
        txt_qc = findViewById(R.id.txt_qc);
        txt_sc = findViewById(R.id.txt_sc);
        txt_ds = findViewById(R.id.txt_ds);

        btn_sent = findViewById(R.id.btn_sent);

        // Each selectable field opens its own server-backed list; the phone and name fields get no
        // listener and only show loaded values.
        txt_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getYS();
            }
        });

        txt_lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLB();
            }
        });

        txt_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getZY();
            }
        });

        txt_ds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDS();
            }
        });

        txt_rq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is rebuilt on each tap, so its initial selection is today rather than
                // the last picked date.
                getTimeStart();
                // Passing txt_rq makes it the view handed back to onTimeSelect, which writes the
                // formatted date into it.
                pvTime.show(txt_rq);
            }
        });

        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Required fields are checked by comparing each label with its placeholder prompt,
                // so a field still showing the prompt counts as empty. Period, duration and mentor
                // are not checked.
                if("请输入所属院所".equals(txt_ys.getText().toString())){
                    Toast.makeText(UserInfoAddActivity.this, "请输入所属院所", Toast.LENGTH_SHORT).show();
                    return;
                }
                if("请输入学员类别".equals(txt_lb.getText().toString())){
                    Toast.makeText(UserInfoAddActivity.this, "请输入学员类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if("请输入专业".equals(txt_zy.getText().toString())){
                    Toast.makeText(UserInfoAddActivity.this, "请输入专业", Toast.LENGTH_SHORT).show();
                    return;
                }
                if("请输入参训日期".equals(txt_rq.getText().toString())){
                    Toast.makeText(UserInfoAddActivity.this, "请输入参训日期", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The form body is built by commit() at the moment of this click, so it carries
                // whatever IDs are set then.
                showDialog();
                XieheStudentSaveRunnable tXieheStudentSaveRunnable = new XieheStudentSaveRunnable();
                tXieheStudentSaveRunnable.setListener(new XieheStudentSaveRunnable.OnListener() {
                    @Override
                    public void success(String msg) {
                        closeDialog();
                        // Any LearnerIndexActivity still open is finished before a new one starts,
                        // which leaves one copy of it on the back stack.
                        if(LearnerIndexActivity.instance !=null){
                            LearnerIndexActivity.instance.finish();
                        }
                        Intent intent = new Intent();
                        intent.setClass(UserInfoAddActivity.this, LearnerIndexActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(UserInfoAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        Toast.makeText(UserInfoAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, commit());
                tXieheStudentSaveRunnable.getRes();
            }
        });

        // Pre-fills the form from the server so a returning learner sees earlier choices; the
        // token read above must already be set.
        GetUserInfoisAllRunnable mGetUserInfoisAllRequest = new GetUserInfoisAllRunnable(token);
        mGetUserInfoisAllRequest.setGetUserInfoListener(new GetUserInfoisAllRunnable.OnListener() {
            @Override
            public void success(String res) {
                try {
                    JSONObject jObject = new JSONObject(res);
                    String code = jObject.getString("code");
                    String msg = jObject.getString("msg");

                    // The server message is shown whatever the code, including on failure.
                    show_Toast(msg);
                    // Fields are filled only when the code is "2000"; otherwise they keep their
                    // placeholders.
                    if ("2000".equals(code)) {
                        JSONObject dataObject = jObject.getJSONObject("data");

                        txt_sj.setText(dataObject.getString("userPhone"));
                        txt_xm.setText(dataObject.getString("trueName"));
                        // A field and its ID are overwritten only when the server title is
                        // non-empty, so an empty title leaves the placeholder and keeps the
                        // required-field check active.
                        if(!"".equals(dataObject.getString("hospitalTitle"))){
                            txt_ys.setText(dataObject.getString("hospitalTitle"));
                            hospitalId = dataObject.getString("hospitalId");
                        }
                        if(!"".equals(dataObject.getString("studentTypeTitle"))){
                            txt_lb.setText(dataObject.getString("studentTypeTitle"));
                            studentTypeId = dataObject.getString("studentTypeId");
                        }
                        if(!"".equals(dataObject.getString("majorTitle"))){
                            txt_zy.setText(dataObject.getString("majorTitle"));
                            majorId = dataObject.getString("majorId");
                        }
                        if(!"".equals(dataObject.getString("inTime"))){
                            // The server sends inTime in seconds, so it is multiplied by 1000 for
                            // Date; for example 3600 becomes 3,600,000 ms before formatting as
                            // yyyy-MM-dd.
                            txt_rq.setText(getTimestoStr(Long.parseLong(dataObject.getString("inTime"))*1000));
                            inTime =dataObject.getString("inTime");
                        }
                        if(!"".equals(dataObject.getString("periodTitle"))){
                            txt_qc.setText(dataObject.getString("periodTitle"));
                            periodId =dataObject.getString("periodId");
                        }
                        if(!"".equals(dataObject.getString("trainTime"))){
                            txt_sc.setText(dataObject.getString("trainTime"));
                            trainTime =dataObject.getString("trainTime");
                        }
                        if(!"".equals(dataObject.getString("mentorName"))){
                            txt_ds.setText(dataObject.getString("mentorName"));
                            mentorId =dataObject.getString("mentorId");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mGetUserInfoisAllRequest.GetUserInfo();
    }

    /**
     * Built anew by getTimeStart on each date tap.
     */
    TimePickerView pvTime;
    /**
     * Holds the last date picked in the picker.
     */
    private Date data = null;

    /**
     * Loads the mentor list and shows it in a searchable popup.
     */
    private void getDS(){
        showDialog();
        XieheDaoShiListRunnable tXiehededaoshiListRequest = new XieheDaoShiListRunnable();
        tXiehededaoshiListRequest.setListener(new XieheDaoShiListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> dataList) {
                closeDialog();
                // This popup takes a search hint as well as a title.
                new PopSelectListssView(UserInfoAddActivity.this, UserInfoAddActivity.this, dataList, "请选择导师", "请搜索导师").showMenuWindow(new PopSelectListssView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String keyword) {
                        // The choice is matched by its TITLE rather than by position; with a
                        // duplicate title, the last matching row wins.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).get("TITLE") .equals(keyword)) {
                                mentorId = dataList.get(i).get("ID");
                                mentorName = dataList.get(i).get("TITLE");
                                txt_ds.setText(dataList.get(i).get("TITLE"));
                            }
                        }
                    }
                });
            }
        });
        tXiehededaoshiListRequest.GetRes();

    }

    /**
     * Loads the institute list and stores the chosen row's ID and title; here the position indexes
     * dataList directly.
     */
    private void getYS(){
        showDialog();
        XiehehospitalListRunnable tXiehehospitalListRequest = new XiehehospitalListRunnable();
        tXiehehospitalListRequest.setListener(new XiehehospitalListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> dataList) {
                closeDialog();
                new PopSelectListView(UserInfoAddActivity.this, UserInfoAddActivity.this, dataList, "请选择所属院所").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String keyword) {
                        hospitalId = dataList.get(position).get("ID");
                        hospitalTitle = dataList.get(position).get("TITLE");
                        txt_ys.setText(dataList.get(position).get("TITLE"));
                    }
                });
            }
        });
        tXiehehospitalListRequest.GetRes();
    }

    /**
     * Same flow as getYS, for the learner type.
     */
    private void getLB(){
        showDialog();
        XiehetypeListRunnable XiehetypeListRunnable = new XiehetypeListRunnable();
        XiehetypeListRunnable.setListener(new XiehetypeListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> dataList) {
                closeDialog();
                new PopSelectListView(UserInfoAddActivity.this, UserInfoAddActivity.this, dataList, "请选择类别").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String keyword) {
                        studentTypeId = dataList.get(position).get("ID");
                        studentTypeTitle = dataList.get(position).get("TITLE");
                        txt_lb.setText(dataList.get(position).get("TITLE"));
                    }
                });

            }
        });
        XiehetypeListRunnable.GetRes();
    }



    /**
     * Same flow as getYS, for the major.
     */
    private void getZY(){
        showDialog();
        MajorListRunnable majorListRequest = new MajorListRunnable();
        majorListRequest.setListener(new MajorListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> dataList) {
                closeDialog();
                new PopSelectListView(UserInfoAddActivity.this, UserInfoAddActivity.this, dataList, "请选择专业").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String keyword) {
                        majorId = dataList.get(position).get("ID");
                        majorTitle = dataList.get(position).get("TITLE");
                        txt_zy.setText(dataList.get(position).get("TITLE"));
                    }
                });
            }
        });
        majorListRequest.GetRes();
    }

    /**
     * Builds a year-month-day picker whose selection triggers a lookup of the training period for
     * that date.
     */
    private void getTimeStart(){
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so this lower bound is 1 January 1970 at 01:00.
        startDate.set(1970, 0, 1,1,0);
        Calendar endDate = Calendar.getInstance();
        // Upper bound is year 2050 on today's month, day, hour and minute.
        endDate.set(2050, endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE),endDate.get(Calendar.HOUR_OF_DAY),endDate.get(Calendar.MINUTE));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The dialog opened here is closed by either the success or the fail callback of
                // the period request.
                showDialog();
                data = date;
                ((TextView) v).setText(getTimes(date));
                // Formatting to yyyy-MM-dd and parsing back drops the time of day, so inTime is
                // the local midnight of the picked day, in seconds.
                inTime = getStringToDate(getTimes(date))+"";
                Logs.logE("inTime",inTime);

                XiehePeriodListRunnable  tXiehePeriodListRequest =  new XiehePeriodListRunnable();
                tXiehePeriodListRequest.setTime(inTime+"");
                tXiehePeriodListRequest.setListener(new XiehePeriodListRunnable.OnListener() {
                    @Override
                    public void success(String id, String title, String traintime) {
                        closeDialog();
                        // An empty title means no period exists for that date. The form is reset
                        // to its placeholders, including the date label, so the submit check
                        // rejects it until another date is picked.
                        if(!"".equals(title)){
                            periodId = id;
                            periodTitle = title;
                            trainTime = traintime;
                            txt_qc.setText(periodTitle);
                            txt_sc.setText(trainTime);
                        }else{
                            Toast.makeText(UserInfoAddActivity.this, "当前培训期次/培训时长（月）为空，请联系管理员", Toast.LENGTH_SHORT).show();
                            txt_qc.setText("请输入期次");
                            txt_sc.setText("请输入培训时长");
                            txt_rq.setText("请输入参训日期");
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        Toast.makeText(UserInfoAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                tXiehePeriodListRequest.GetRes();

            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    //毫秒转化为日期
    private String getTimestoStr(Long ms) {
        // Takes milliseconds; callers holding seconds must multiply by 1000 first.
        Date date = new Date(ms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    private String getTimes(Date date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);

    }

    public static long dateToStamp(Date date) {
        // Integer division truncates to whole seconds, so 1500 ms gives 1.
        String ts = date.getTime()/1000+"";
        return Long.parseLong(ts);
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone and returns seconds since the epoch.
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Starts as the current time, so an unparseable string yields the current time in seconds.
        Date date = new Date();

        try{
            date = dateFormat.parse(dateString);
        } catch(ParseException e) {
            // 解析失败时使用当前时间
        }

        return date.getTime()/1000;
    }




    /**
     * Builds the save request from the fields the pickers and profile load have set.
     */
    private FormBody commit() {
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("hospitalId", hospitalId)
                .add("studentTypeId", studentTypeId)
                .add("majorId", majorId)
                .add("inTime", inTime)
                .add("periodId", periodId == null ? "" : periodId)
                .add("trainTime", trainTime == null ? "" : trainTime)
                .add("mentorId", mentorId == null ? "" : mentorId)
                .build();
        return formBody;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽所有按键，不返回上一个界面
        return true;

    }
}
