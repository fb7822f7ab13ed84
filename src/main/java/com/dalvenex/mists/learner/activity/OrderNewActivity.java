/*
 * Lets the learner pick appointment slots for one or more training items and checks whether the
 * picked slots can hold them. onCreate turns the item list passed in the Intent into
 * timeCastBeanList, the durations to place, and then loads the slots for a date through HttpTask
 * into dateTimeChooseBeanList, which the adapter shows. When the user taps a row, the selected
 * slots are merged into continuous blocks by getTime(). isKEYI and getKaoHETime then test whether
 * the durations fit those blocks, and getKaoHETime records exam start times that setTi sends as
 * helpStartTime. getTime must run before getKaoHETime or setTi, because only getTime assigns
 * timeSaveBeanListAll.
 */
package com.dalvenex.mists.learner.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.OrderDateChooseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.bean.DateTimeChooseBean;
import com.dalvenex.mists.learner.bean.TimeCastBean;
import com.dalvenex.mists.learner.bean.TimeSaveBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderNewActivity extends BaseActivity {
    private SharedPreferences tSharedPreferences;
    private String token;
    private TextView btn_1,btn_2,btn_3,txt_shua;
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    /**
     * Empty on the first load, so the first request sends an empty dateTitle; the date buttons set
     * it to their own text.
     */
    private String dateTitle="";
    private List<DateTimeChooseBean>dateTimeChooseBeanList=new ArrayList<>();
    private OrderDateChooseRecyclerViewAdapter orderListRecyclerViewAdapter;
    private List<String>dateList=new ArrayList<>();
    /**
     * Index of the last isolated selected row counted by isSelfSplit; reset to -1 after each
     * successful reload.
     */
    private int whichISBAN=-1;
    private int equipmentType;
    private int alltime;//所有时间
    /**
     * Booked minutes for the loaded date: onPostExecute adds 30 for each returned slot with
     * timeStatus above 0, so every reload path resets it to 0 before requesting.
     */
    private int YIYUETIME=0;
    private int appointmentType;
    private int trainType;
    private List<AppointmentItemBeanBack>appointmentItemBeanBackListAll=new ArrayList<>();
    /**
     * Merged blocks of the current selection; null until getTime first runs, and replaced by a
     * fresh list on every getTime call.
     */
    private List<TimeSaveBean>timeSaveBeanListAll;
    private Intent intent=new Intent();
    /**
     * 1 when the first item is flagged isFirst or trainType is 2; it makes the first item expand
     * into one entry per chosen module.
     */
    private int isFirst=0;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points to this instance.
     */
    public static OrderNewActivity instance;
    /**
     * Durations to place, in item order; index 0 gets the stricter first-block rule in isKEYI.
     */
    private List<TimeCastBean>timeCastBeanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setAndroidNativeLightStatusBar(OrderNewActivity.this, true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_index);
        // Token stays an empty string when no login was saved.
        tSharedPreferences=getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token", "");
        intent=getIntent();
        // The "list" extra must be present and non-empty: a missing extra gives null, and get(0)
        // then fails. Element 0 supplies equipmentType, alltime and trainType for the whole
        // screen.
        appointmentItemBeanBackListAll= (List<AppointmentItemBeanBack>) intent.getSerializableExtra("list");
         equipmentType=appointmentItemBeanBackListAll.get(0).getEquipmentType();
         alltime=appointmentItemBeanBackListAll.get(0).getAllTime();
        trainType=appointmentItemBeanBackListAll.get(0).getTrainType();
        if(trainType==1){
            appointmentType=0;
        }
        Logs.logE("appointmentType",appointmentType+"");
        if(appointmentItemBeanBackListAll.get(0).isFirst()||appointmentItemBeanBackListAll.get(0).getTrainType()==2){
            isFirst=1;
        }
        Logs.logE("isFirst",isFirst+"");

        // Each item with a non-zero itemChooseNum adds duration entries. Each entry is flagged as
        // an exam when its appointmentType is 3 or when trainType is 2.
        for(int i=0;i<appointmentItemBeanBackListAll.size();i++){
            TimeCastBean timeCastBean=new TimeCastBean();
            // For the first item in first mode, one entry is added per chosen module. For example,
            // itemChooseNum 3 gives three entries.
            if(isFirst==1&&i==0){
                if(appointmentItemBeanBackListAll.get(i).getItemChooseNum()!=0){
                    int itemChooseNum=appointmentItemBeanBackListAll.get(i).getItemChooseNum();
                    Logs.logE("itemChooseNum",itemChooseNum+"");
                    for(int j=0;j<itemChooseNum;j++){
                        TimeCastBean timeCastBeanFirst=new TimeCastBean();
                        // Only the first of those entries uses getAppointmentLeastTime, and only
                        // when the item is flagged isFirst. In every other case the entry uses
                        // getAppointmentAfterTime.
                        if(j==0){
                            timeCastBeanFirst.setTime(appointmentItemBeanBackListAll.get(i).getAppointmentAfterTime());
                            if(appointmentItemBeanBackListAll.get(0).isFirst()){
                                timeCastBeanFirst.setTime(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime());
                            }
                            timeCastBeanFirst.setExamLeastTime(appointmentItemBeanBackListAll.get(i).getExamLeastTime());
                            timeCastBeanFirst.setAppointmentType(appointmentItemBeanBackListAll.get(i).getAppointmentType());
                            if(appointmentItemBeanBackListAll.get(i).getAppointmentType()==3){
                                timeCastBeanFirst.setKaoHe(true);
                            }
                            if(appointmentItemBeanBackListAll.get(0).getTrainType()==2){
                                timeCastBeanFirst.setKaoHe(true);
                            }
                            timeCastBeanList.add(timeCastBeanFirst);
                            Logs.logE("itemChooseNum",appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime()+"");
                            Logs.logE("itemChooseNum",appointmentItemBeanBackListAll.get(i).getExamLeastTime()+"");
                        }else {
                            timeCastBeanFirst.setTime(appointmentItemBeanBackListAll.get(i).getAppointmentAfterTime());
                            timeCastBeanFirst.setExamLeastTime(appointmentItemBeanBackListAll.get(i).getExamLeastTime());
                            timeCastBeanFirst.setAppointmentType(appointmentItemBeanBackListAll.get(i).getAppointmentType());
                            if(appointmentItemBeanBackListAll.get(i).getAppointmentType()==3){
                                timeCastBeanFirst.setKaoHe(true);
                            }
                            if(appointmentItemBeanBackListAll.get(0).getTrainType()==2){
                                timeCastBeanFirst.setKaoHe(true);
                            }
                            timeCastBeanList.add(timeCastBeanFirst);
                            Logs.logE("itemChooseNum",appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime()+"");
                        }
                    }
                }
            }else {
                // Any other item adds exactly one entry, whatever its itemChooseNum, as long as
                // that count is not zero.
                if(appointmentItemBeanBackListAll.get(i).getItemChooseNum()!=0){
                    timeCastBean.setTime(appointmentItemBeanBackListAll.get(i).getAppointmentAfterTime());
                    timeCastBean.setExamLeastTime(appointmentItemBeanBackListAll.get(i).getExamLeastTime());
                    timeCastBean.setAppointmentType(appointmentItemBeanBackListAll.get(i).getAppointmentType());
                    if(appointmentItemBeanBackListAll.get(i).getAppointmentType()==3){
                        timeCastBean.setKaoHe(true);
                    }
                    if(appointmentItemBeanBackListAll.get(0).getTrainType()==2){
                        timeCastBean.setKaoHe(true);
                    }
                    timeCastBeanList.add(timeCastBean);
                }
            }
        }
        Logs.logE("timeCastBeanList",timeCastBeanList.size()+"");
        Logs.logE("alltime",alltime+"分钟");
        // Derives the request type from the entries. A single exam entry gives 2. Several entries
        // ending in an exam give 1, and several ending otherwise give 0. Example: types [1,1,3]
        // give 1. Zero entries, or one non-exam entry, keep the earlier value.
        if(timeCastBeanList.size()==1&&timeCastBeanList.get(0).getAppointmentType()==3){
            appointmentType=2;
        }
        if(timeCastBeanList.size()>1){
            if(timeCastBeanList.get(timeCastBeanList.size()-1).getAppointmentType()==3){
                appointmentType=1;
            }else {
                appointmentType=0;
            }
        }
        // initView must run before topDateChoose, which attaches listeners to the views it finds.
        // The adapter must also exist before HttpTask's result calls notifyDataSetChanged.
        showDialog();
        initView();
        topDateChoose();
        new HttpTask().execute();
    }

    @Override
    protected void onDestroy() {
        // The guard keeps a newer instance's handle from being cleared by an older screen that is
        // being destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        // Re-reads the token so initView sees the same value onCreate stored.
        tSharedPreferences=getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token", "");
        txt_shua=findViewById(R.id.txt_shua);
        btn_back=findViewById(R.id.btn_back);
        btn_1=findViewById(R.id.btn_1);
        btn_2=findViewById(R.id.btn_2);
        btn_3=findViewById(R.id.btn_3);
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object. onPostExecute clears and refills it in place,
        // then notifies, so the rows track each reload.
        orderListRecyclerViewAdapter=new OrderDateChooseRecyclerViewAdapter(OrderNewActivity.this,dateTimeChooseBeanList,equipmentType);
        recyclerView.setAdapter(orderListRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        orderListRecyclerViewAdapter.notifyDataSetChanged();
        orderListRecyclerViewAdapter.setReOnClickLListener(new OrderDateChooseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // A tap revalidates the whole selection. The isolated-slot rule comes first, then
                // total length, then per-duration fit, then sequential placement, and last a
                // leftover check.
                if(isSelfSplit()){
                    List<TimeSaveBean>timeSaveBeanList= new ArrayList<>();
                    for(int i=0;i<dateTimeChooseBeanList.size();i++){
                        if(dateTimeChooseBeanList.get(i).getWhichSelect()>0){
                            TimeSaveBean timeSaveBean=new TimeSaveBean();
                            // Slot times arrive as strings and are parsed here; a non-numeric
                            // value throws NumberFormatException.
                            timeSaveBean.setAppointmentEndTime(Long.parseLong(dateTimeChooseBeanList.get(i).getAppointmentEndTime()));
                            timeSaveBean.setAppointmentStartTime(Long.parseLong(dateTimeChooseBeanList.get(i).getAppointmentStartTime()));
                            timeSaveBeanList.add(timeSaveBean);
                        }
                    }
                    // Called only for its side effect of setting timeSaveBeanListAll; the returned
                    // list is discarded.
                    getTime(timeSaveBeanList);
                    // Fails when the items' total minutes exceed the value getXuanzeshijian()
                    // returns for the first row.
                    if(alltime>dateTimeChooseBeanList.get(0).getXuanzeshijian()){
                        Toast.makeText(OrderNewActivity.this,"选择时间小于所选项目时间",Toast.LENGTH_SHORT).show();
                    }else {
                        for(int i=0;i<timeCastBeanList.size();i++){
                            long timeCast=timeCastBeanList.get(i).getTime();
                            boolean isKaoHe=timeCastBeanList.get(i).isKaoHe();
                            // A fresh merged list is built on each pass. The shengTime deductions
                            // made by isKEYI therefore do not carry over to the next duration, and
                            // each duration is tested against full block lengths.
                            List<TimeSaveBean> timeList_new=getTime(timeSaveBeanList);
                            // Only the first duration must fit inside the first merged block;
                            // later ones may use any block.
                            if(i==0){
                                if(!isKEYI(timeCast,timeList_new,true,isKaoHe)){
                                    Logs.logE("11111111111111","1");
                                    Toast.makeText(OrderNewActivity.this,"选择时间段无法完成训练",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else if(!isKEYI(timeCast,timeList_new,false,isKaoHe)){
                                Logs.logE("2222222222222","2");
                                Toast.makeText(OrderNewActivity.this,"选择时间段无法完成训练",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Runs on the timeSaveBeanListAll left by the last getTime call. It uses
                        // shengTimeNew, which isKEYI never changes, so placement starts from full
                        // blocks.
                        if(!getKaoHETime()){
                            Logs.logE("33333333333333333333","3");
                            Toast.makeText(OrderNewActivity.this,"选择时间段无法完成训练",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: a getXuanzeshijian() value of 150, YIYUETIME 30 and alltime 90
                        // leave 30, which is 30 or more, so the leftover warning shows. A value of
                        // 120 would leave 0, and the dialog shows instead.
                        if(dateTimeChooseBeanList.get(0).getXuanzeshijian()-YIYUETIME-alltime>=30){
                            Toast.makeText(OrderNewActivity.this,"选择时间有剩余,请合理安排时间",Toast.LENGTH_SHORT).show();
                        }else {
                            showDialog();
                        }
                    }
                }else {
                    show_Toast("选择时间段无法完成训练");
                }
            }
        });
    }
    /**
     * 扣除各连续时间段中能容纳该次时长的剩余时间
     * @param timeSpend 时间
     * @return 是否有时间段能容纳该次时长
     */
    private boolean isKEYI(long timeSpend,List<TimeSaveBean>timeSaveBeanList,boolean isFirstEntry,boolean isKaoHe){
        // Becomes true once any block can hold timeSpend.
        boolean flag=false;
        for(int i=0;i<timeSaveBeanList.size();i++){
            int timeHave= (int) timeSaveBeanList.get(i).getShengTime();
            // For the first duration, the check stops at once if block 0 is too short, even when a
            // later block would fit.
            if(isFirstEntry&&i==0&&(timeSpend>timeHave)){
                return false;
            }
            // Deducts from every block that fits, not just one. Example: blocks of 60 and 90 with
            // timeSpend 50 end at 10 and 40, and the method returns true.
            if(timeSpend<=timeHave){
                timeSaveBeanList.get(i).setShengTime(timeSaveBeanList.get(i).getShengTime()-timeSpend);
                flag=true;
                if(isKaoHe){
                    Logs.logE("ffffffffffffffffff",timeSaveBeanList.get(i).getAppointmentStartTime()+"");
                }
            }
        }
        if(flag){
            return true;
        }else {
            return false;
        }
    }
    private boolean getKaoHETime(){
        // Places each duration in order with isTimeHave and stops at the first one that finds no
        // room. Exam length is only passed for trainType 2; otherwise it stays 0.
        for(int i=0;i<timeCastBeanList.size();i++){
            long timeCast=timeCastBeanList.get(i).getTime();
            boolean isKaoHe=timeCastBeanList.get(i).isKaoHe();//是否包含考核
            long examLeastTime=0;
            if(trainType==2){
                examLeastTime=timeCastBeanList.get(i).getExamLeastTime();
            }
            if(!isTimeHave(timeCast,isKaoHe,examLeastTime)){
                return false;
            }
        }
        return true;
    }

    /**
     * @param timeCast             单次时长
     * @param isKaoHe              是否带考核
     * @param examTime             考核时长
     * @return
     */
    private boolean isTimeHave(long timeCast, boolean isKaoHe,long examTime) {
        Logs.logE("timeCast",timeCast+"");
        Logs.logE("examLeastTime",examTime+"");
        //判断某个时间下能不能满足项目时间
        //分别寻找每个时间段
        for(int i=0;i<timeSaveBeanListAll.size();i++){
            // First fit: the duration goes into the earliest block whose remaining shengTimeNew
            // can hold it. Blocks are filled from their start, because used time is removed from
            // the front.
            if(timeCast<=timeSaveBeanListAll.get(i).getShengTimeNew()){
                //剩余时间足够
                if(isKaoHe){
                    // The end time minus the remaining minutes times 60 gives the point in the
                    // block where this duration starts. Example: a block ending at 8200 with 120
                    // minutes left gives 8200 minus 7200, which is 1000.
                    long timeHe=timeSaveBeanListAll.get(i).getAppointmentEndTime()-timeSaveBeanListAll.get(i).getShengTimeNew()*60;
                    //这时间是给考核设置的
                    if(trainType==2){
                        // For trainType 2 the exam sits at the end of the duration. With timeCast
                        // 60 and examTime 20, the start 1000 moves by 40 times 60 to 3400.
                        timeHe=timeHe+(timeCast-examTime)*60;
                    }
                    Logs.logE("kaohekaishi",timeHe+"");
                    List<Long> kaoheTimelist=new ArrayList<>();
                    if(timeSaveBeanListAll.get(i).getKaoheTimelist()!=null){
                        kaoheTimelist=timeSaveBeanListAll.get(i).getKaoheTimelist();
                    }
                    kaoheTimelist.add(timeHe);
                    timeSaveBeanListAll.get(i).setKaoheTimelist(kaoheTimelist);
                }
                // Consuming the minutes here makes the next duration in this block start right
                // after this one.
                timeSaveBeanListAll.get(i).setShengTimeNew(timeSaveBeanListAll.get(i).getShengTimeNew()-timeCast);
                return true;
            }
        }
        return false;
    }

    private List<TimeSaveBean> getTime(List<TimeSaveBean>timeSaveBeanList){
        List<TimeSaveBean> timeSaveBeans=new ArrayList<>();
        // Size of the output list after each new block, so where-1 is the index of the block being
        // extended.
        int where=0;
        for(int i=0;i<timeSaveBeanList.size();i++){
            TimeSaveBean timeSaveBeanAdd =new TimeSaveBean();
            if(i==0){
                timeSaveBeanAdd.setAppointmentStartTime(timeSaveBeanList.get(0).getAppointmentStartTime());
                timeSaveBeanAdd.setAppointmentEndTime(timeSaveBeanList.get(0).getAppointmentEndTime());
                timeSaveBeans.add(timeSaveBeanAdd);
                where=timeSaveBeans.size();
            }else {
                // Slots merge only when a slot starts exactly where the previous selected slot
                // ends. Example: [0,1800], [1800,3600] and [5400,7200] become [0,3600] and
                // [5400,7200].
                if(timeSaveBeanList.get(i).getAppointmentStartTime()==timeSaveBeanList.get(i-1).getAppointmentEndTime()){
                    timeSaveBeans.get(where-1).setAppointmentEndTime(timeSaveBeanList.get(i).getAppointmentEndTime());
                }else {
                    timeSaveBeanAdd =new TimeSaveBean();
                    timeSaveBeanAdd.setAppointmentStartTime(timeSaveBeanList.get(i).getAppointmentStartTime());
                    timeSaveBeanAdd.setAppointmentEndTime(timeSaveBeanList.get(i).getAppointmentEndTime());
                    timeSaveBeans.add(timeSaveBeanAdd);
                    where=timeSaveBeans.size();
                    if(timeSaveBeanList.get(i).getAppointmentStartTime()==timeSaveBeanList.get(i-1).getAppointmentEndTime()){
                        timeSaveBeans.get(where).setAppointmentEndTime(timeSaveBeanList.get(i).getAppointmentEndTime());
                    }
                }
            }
        }
        // Block length in minutes is the time difference divided by 60. For the example above this
        // gives 60 and 30, which matches the 30 minutes counted for each booked slot. All three
        // counters start equal, and only shengTime and shengTimeNew are spent later.
        for(int i=0;i<timeSaveBeans.size();i++){
            timeSaveBeans.get(i).setTimeSpent((timeSaveBeans.get(i).getAppointmentEndTime()-timeSaveBeans.get(i).getAppointmentStartTime())/60);
            timeSaveBeans.get(i).setShengTime((timeSaveBeans.get(i).getAppointmentEndTime()-timeSaveBeans.get(i).getAppointmentStartTime())/60);
            timeSaveBeans.get(i).setShengTimeNew((timeSaveBeans.get(i).getAppointmentEndTime()-timeSaveBeans.get(i).getAppointmentStartTime())/60);
        }
        // Stores the list the caller receives, so later changes to it are also seen through
        // timeSaveBeanListAll.
        timeSaveBeanListAll=timeSaveBeans;
        return timeSaveBeans;
    }

    private void topDateChoose() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each date button resets YIYUETIME, highlights itself, takes its own text as dateTitle
        // and reloads. The three buttons differ only in which one is blue.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YIYUETIME=0;
                showDialog();
                btn_1.setBackground(getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
                btn_2.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                btn_3.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                dateTitle=btn_1.getText().toString();
                new HttpTask().execute();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YIYUETIME=0;
                showDialog();
                btn_2.setBackground(getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
                btn_1.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                btn_3.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                dateTitle=btn_2.getText().toString();
                new HttpTask().execute();
            }
        });
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YIYUETIME=0;
                showDialog();
                btn_3.setBackground(getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
                btn_2.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                btn_1.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                dateTitle=btn_3.getText().toString();
                new HttpTask().execute();
            }
        });
        // Refresh reloads the current dateTitle without changing the highlighted button.
        txt_shua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YIYUETIME=0;
                showDialog();
                new HttpTask().execute();
            }
        });
    }

    //判断所选时间段是否可以预约：孤立的单个时间段最多允许一个
    private boolean isSelfSplit() {
        // Counts selected rows that stand alone, with neither neighbour selected in the same mode.
        // Such a row counts only when a neighbour could still have been picked. The selection
        // passes when at most one such row exists.
        int kk=0;
        // Stops before the last row, so the i+1 lookups stay in range and the row after the slots
        // is never tested.
        for(int i=0;i<dateTimeChooseBeanList.size()-1;i++){
            if(dateTimeChooseBeanList.get(i).getWhichSelect()>0){
                if(dateTimeChooseBeanList.get(i).getWhichSelect()==1){
                    // With a previous row that is not expired, not booked and has base capacity
                    // free, a lone mode-1 row counts when the next row is not mode 1 either.
                    if(i>0&&dateTimeChooseBeanList.get(i-1).getWhichSelect()!=1&&dateTimeChooseBeanList.get(i-1).getOverTime()!=1
                            &&dateTimeChooseBeanList.get(i-1).getTimeStatus()!=1&&dateTimeChooseBeanList.get(i-1).getBaseIsFree()!=0){
                        if(dateTimeChooseBeanList.get(i+1).getWhichSelect()!=1){
                            kk++;
                            whichISBAN=i;
                            Logs.logE("出去了",dateTimeChooseBeanList.get(i).getTimeTitle()+"加1了");
                        }
                    }else {
                        // Otherwise a lone mode-1 row, including the first row, counts only when
                        // the next row still has base capacity free.
                        if(dateTimeChooseBeanList.get(i+1).getWhichSelect()!=1&&(i==0||dateTimeChooseBeanList.get(i-1).getWhichSelect()!=1)&&dateTimeChooseBeanList.get(i+1).getBaseIsFree()!=0){
                            kk++;
                            whichISBAN=i;
                            Logs.logE("进来了",i+"加1了");
                        }
                    }
                }else if(dateTimeChooseBeanList.get(i).getWhichSelect()==2){
                    if(i>0&&dateTimeChooseBeanList.get(i-1).getWhichSelect()!=2&&dateTimeChooseBeanList.get(i-1).getOverTime()!=1
                            &&dateTimeChooseBeanList.get(i-1).getTimeStatus()!=1&&dateTimeChooseBeanList.get(i-1).getPopIsFree()!=0){
                        if(dateTimeChooseBeanList.get(i+1).getWhichSelect()!=2){
                            kk++;
                            whichISBAN=i;
                            Logs.logE("出去了",dateTimeChooseBeanList.get(i).getTimeTitle()+"加1了");
                        }
                    }else {
                        if(dateTimeChooseBeanList.get(i+1).getWhichSelect()!=2&&(i==0||dateTimeChooseBeanList.get(i-1).getWhichSelect()!=2)&&dateTimeChooseBeanList.get(i+1).getPopIsFree()!=0){
                            kk++;
                            whichISBAN=i;
                            Logs.logE("进来了",i+"加1了");
                        }
                    }
                }
            }
        }
        // Example: lone selections at rows 2 and 5, each with a free unselected neighbour, give kk
        // 2, so the tap is rejected.
        if(kk<=1){
            return true;
        }else {
            return false;
        }
    }

    private FormBody setTi(){
        // trainType 2 always sends appointmentType 1, whatever onCreate derived.
        if(trainType==2){
            appointmentType=1;
        }
        try {
            JSONArray jsonArray=new JSONArray();
            //预约时间
            for(int i=0;i<timeSaveBeanListAll.size();i++){
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("appointmentStartTime",timeSaveBeanListAll.get(i).getAppointmentStartTime());
                jsonObject.put("appointmentEndTime",timeSaveBeanListAll.get(i).getAppointmentEndTime());
                jsonObject.put("isSelfSplit","0");
                JSONArray jsonArray1=new JSONArray();
                if(timeSaveBeanListAll.get(i).getKaoheTimelist()!=null){
                    for(int j=0;j<timeSaveBeanListAll.get(i).getKaoheTimelist().size();j++){
                        jsonArray1.put(timeSaveBeanListAll.get(i).getKaoheTimelist().get(j));
                    }
                }
                // The exam start points recorded by isTimeHave for this block; an empty array when
                // none were placed here.
                jsonObject.put("helpStartTime",jsonArray1);
                jsonArray.put(jsonObject);
            }
            FormBody formBody;
            int isCorrect=0;
            // isCorrect is 1 when the first item is flagged isZhiDao or its helpStatus is 2, else
            // 0.
            if(appointmentItemBeanBackListAll.get(0).isZhiDao()||appointmentItemBeanBackListAll.get(0).getHelpStatus()==2){
                isCorrect=1;
            }
            formBody=new FormBody.Builder()
                    .add("token",token)
                    .add("isCorrect",isCorrect+"")
                    .add("trainItemId",appointmentItemBeanBackListAll.get(0).getTrainItemId()+"")
                    .add("moduleNum",appointmentItemBeanBackListAll.get(0).getAllChooseNum()+"")
                    .add("equipmentType",equipmentType+"")
                    .add("appointmentType",appointmentType+"")
                    .add("timeList",jsonArray.toString())
                    .build();
            return formBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when building the JSON fails, so callers must handle a missing body.
        return null;
    }

    private boolean timeIsCast(){
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private class HttpTask extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            // The token and dateTitle are appended to the query string as they are, with no
            // encoding.
            return OkHttpClientRequest.get().GetRequest("getAppointmentTime"+"?token="+token+"&dateTitle="+dateTitle);
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog closes before parsing, so it also closes when the response is rejected or
            // cannot be parsed.
            closeDialog();
            try {
                JSONObject jsonObject1=new JSONObject(s);
                // Only code "2000" rebuilds the rows; any other code leaves the current list and
                // buttons unchanged.
                if("2000".equals(jsonObject1.getString("code"))){
                    whichISBAN=-1;
                    dateTimeChooseBeanList.clear();
                    JSONObject data=jsonObject1.getJSONObject("data");
                    JSONArray date=data.getJSONArray("date");
                    dateList.clear();
                    for(int i=0;i<date.length();i++){
                        String dateText=date.get(i).toString();
                        // dateList is refilled from each response. The buttons read entries 0 to 2,
                        // so every response needs at least three dates.
                        dateList.add(dateText);
                    }
                    btn_1.setText(dateList.get(0));
                    btn_2.setText(dateList.get(1));
                    btn_3.setText(dateList.get(2));
                    JSONArray jsonArray=data.getJSONArray("timeList");
                    // An empty timeList becomes a single row of type 5, and no closing type 3 row
                    // is added.
                    if(jsonArray.length()==0){
                        DateTimeChooseBean dateTimeChooseBean=new DateTimeChooseBean();
                        dateTimeChooseBean.setItemType(5);
                        dateTimeChooseBeanList.add(dateTimeChooseBean);
                    }
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        DateTimeChooseBean dateTimeChooseBean=new DateTimeChooseBean();
                        dateTimeChooseBean.setAppointmentEndTime(jsonObject.getString("appointmentEndTime"));
                        dateTimeChooseBean.setAppointmentStartTime(jsonObject.getString("appointmentStartTime"));
                        dateTimeChooseBean.setApType(jsonObject.getInt("ApType"));
                        dateTimeChooseBean.setOverTime(jsonObject.getInt("overTime"));
                        dateTimeChooseBean.setBaseIsFree(jsonObject.getInt("baseIsFree"));
                        if(jsonObject.has("equipmentId")){
                            dateTimeChooseBean.setEquipmentId(jsonObject.getInt("equipmentId"));
                        }
                        if(jsonObject.has("equipmentTitle")){
                            dateTimeChooseBean.setEquipmentTitle(jsonObject.getString("equipmentTitle"));
                        }
                        dateTimeChooseBean.setIsSelfSplit(jsonObject.getInt("isSelfSplit"));
                        dateTimeChooseBean.setPopIsFree(jsonObject.getInt("popIsFree"));
                        dateTimeChooseBean.setTimeStatus(jsonObject.getInt("timeStatus"));
                        dateTimeChooseBean.setTimeTitle(jsonObject.getString("timeTitle"));
                        // Each booked slot adds a fixed 30 minutes to YIYUETIME.
                        if(dateTimeChooseBean.getTimeStatus()>0){
                            YIYUETIME+=30;
                        }
                        List<Integer>baseEquipmentFreeList=new ArrayList<>();
                        if(jsonObject.has("baseEquipmentFree")){
                            for(int j=0;j<jsonObject.getJSONArray("baseEquipmentFree").length();j++){
                                baseEquipmentFreeList.add(Integer.parseInt(jsonObject.getJSONArray("baseEquipmentFree").get(j).toString()));
                            }
                        }
                        dateTimeChooseBean.setBaseEquipmentFreeList(baseEquipmentFreeList);
                        List<Integer>popEquipmentFreeList=new ArrayList<>();
                        if(jsonObject.has("popEquipmentFree")){
                            for(int j=0;j<jsonObject.getJSONArray("popEquipmentFree").length();j++){
                                popEquipmentFreeList.add(Integer.parseInt(jsonObject.getJSONArray("popEquipmentFree").get(j).toString()));
                            }
                        }
                        dateTimeChooseBean.setPopEquipmentFreeList(popEquipmentFreeList);
                        // lastAppointmentTrain comes from the data object, so every row gets the
                        // same value.
                        dateTimeChooseBean.setLastAppointmentTrain(data.getInt("lastAppointmentTrain"));
                        dateTimeChooseBean.setItemType(2);
                        dateTimeChooseBeanList.add(dateTimeChooseBean);
                    }
                    // A type 3 row closes the slot rows. Row 0 carries the booked total, so the
                    // adapter can read it from one place.
                    if(jsonArray.length()>0){
                        DateTimeChooseBean dateTimeChooseBean=new DateTimeChooseBean();
                        dateTimeChooseBean.setItemType(3);
                        dateTimeChooseBeanList.add(dateTimeChooseBean);
                        dateTimeChooseBeanList.get(0).setYIYUETIME(YIYUETIME);
                        Logs.logE("",dateTimeChooseBeanList.size()+"");
                    }
                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
