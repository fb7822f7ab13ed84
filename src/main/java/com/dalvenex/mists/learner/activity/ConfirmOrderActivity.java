/*
 * Shows the selection received in the "list" intent extra with its totals and a countdown, and
 * submits the booking when the confirm layout is tapped. Item 0 of the list carries the shared
 * values read here: countdown seconds, total and booked minutes, choice count, conflict flag and
 * the time-slot list. A Handler ticks the countdown once a second and shows TimeOverDialog when it
 * runs out. The confirm tap builds a form with setTi and sends it with
 * SaveAppointmentItemRunnable. The success code closes this screen plus any live
 * CommitOrderActivity and OrderActivity, while code 6002 shows TimeOverDialog.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.OrderProductPopChooseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.SaveAppointmentItemRunnable;
import com.dalvenex.mists.learner.view.TimeOverDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {

    public static ConfirmOrderActivity instance;
    private ImageButton btn_back;
    private RelativeLayout rel, rel_quren;
    private XRecyclerView recyclerView;
    private OrderProductPopChooseRecyclerViewAdapter orderListRecyclerViewAdapter;
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * Replaced in onCreate by the deserialized extra before the adapter is built, so the adapter
     * renders the received list.
     */
    private List<AppointmentItemBeanBack> appointmentItemBeanBackListAll = new ArrayList<>();
    private Intent intent = new Intent();
    /**
     * Seconds left. initData overwrites this start value with item 0's countdown before the first
     * tick.
     */
    private int count = 15 * 60;
    private TextView txt_time, txt_chongtu;
    private TextView txt_yuyueshichang, txt_kongxianshichang, txt_xiangmugeshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        /**沉浸式字体深色*/
        setAndroidNativeLightStatusBar(ConfirmOrderActivity.this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_confirm);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();
        // Unchecked cast of the extra. If "list" is missing, this is null and the size log below
        // throws. The list must also be non-empty, because initData reads get(0).
        appointmentItemBeanBackListAll = (List<AppointmentItemBeanBack>) intent.getSerializableExtra("list");
        Logs.logE("appointmentItemBeanBackListAll", appointmentItemBeanBackListAll.size() + "");
        // initView must run first, since initData writes to the text views it looks up.
        initView();
        initData();
    }

    private void initData() {
        // The countdown is taken as seconds, because getTime splits it into minutes and seconds.
        count = appointmentItemBeanBackListAll.get(0).getCountdown();
        // A zero delay queues the first tick on the main looper. It is handled after onCreate
        // returns, when the views are ready.
        handler.sendEmptyMessageDelayed(100, 0);
        txt_yuyueshichang.setText("已预约项目时长：" + appointmentItemBeanBackListAll.get(0).getAllTime() + "分钟");
        // Idle minutes are the total length minus the booked minutes stored by the previous
        // screen; for example, 180 total and 85 booked shows 95.
        txt_kongxianshichang.setText("空闲时长：" + (Integer.parseInt(appointmentItemBeanBackListAll.get(0).getTotalTimeLength() + "")
                - appointmentItemBeanBackListAll.get(0).getAllTime()) + "分钟");
        txt_xiangmugeshu.setText(appointmentItemBeanBackListAll.get(0).getAllChooseNum() + "");
        // The conflict label is only ever made visible here; otherwise the layout's default
        // visibility applies.
        if (appointmentItemBeanBackListAll.get(0).isChongTu()) {
            txt_chongtu.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_chongtu = (TextView) findViewById(R.id.txt_chongtu);
        txt_yuyueshichang = (TextView) findViewById(R.id.txt_yuyueshichang);
        txt_kongxianshichang = (TextView) findViewById(R.id.txt_kongxianshichang);
        txt_xiangmugeshu = (TextView) findViewById(R.id.txt_xiangmugeshu);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rel = (RelativeLayout) findViewById(R.id.rel);
        rel_quren = (RelativeLayout) findViewById(R.id.rel_quren);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        orderListRecyclerViewAdapter = new OrderProductPopChooseRecyclerViewAdapter(true, ConfirmOrderActivity.this,
                appointmentItemBeanBackListAll);
        recyclerView.setAdapter(orderListRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        orderListRecyclerViewAdapter.setReOnClickLListener(new OrderProductPopChooseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position, boolean isJian) {

            }
        });
        rel_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                // setTi returns null if building the JSON throws, and that value is passed to the
                // runnable as is.
                final SaveAppointmentItemRunnable saveAppointmentItemRunnable = new SaveAppointmentItemRunnable(setTi());
                saveAppointmentItemRunnable.setListener(new SaveAppointmentItemRunnable.OnListener() {
                    @Override
                    public void success(String result) {
                        // The loading dialog is dismissed before parsing, so it closes whatever
                        // the response code is.
                        closeDialog();

                        try {
                            Logs.logE("result", "result");
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            // getString throws JSONException when msg is missing, so such a
                            // response lands in the catch below and neither branch runs.
                            object.getString("msg");
                            // Code 2000 closes the earlier booking screens through their static
                            // instances, sets the application-wide isUpdate flag and closes this
                            // screen. Code 6002 shows TimeOverDialog. Any other code only
                            // dismisses the loading dialog.
                            if ("2000".equals(code)) {
                                if (CommitOrderActivity.instance != null) {
                                    CommitOrderActivity.instance.finish();
                                }
                                if (OrderActivity.instance != null) {
                                    OrderActivity.instance.finish();
                                }
                                LearnerApplication.isUpdate = true;
                                finish();
                            } else if ("6002".equals(code)) {
                                TimeOverDialog timeOverDialog = new TimeOverDialog(ConfirmOrderActivity.this);
                                timeOverDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                saveAppointmentItemRunnable.getRes();
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it runs on the main looper and may update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements first and then displays, so a start of 125 shows 2:04 on the
            // first tick. A tick that finds 0 stops rescheduling and shows TimeOverDialog, one
            // second after the display reached 0:00, or at once if the countdown starts at 0.
            if (msg.what == 100) {
                if (count > 0) {
                    count--;
                    handler.sendEmptyMessageDelayed(100, 1000);
                    txt_time.setText(getTime(count));
                } else {
                    TimeOverDialog timeOverDialog = new TimeOverDialog(ConfirmOrderActivity.this);
                    timeOverDialog.show();
                }
            }
        }
    };

    /**
     * Formats seconds as minutes:seconds with the seconds zero-padded, so 65 gives 1:05 and 600
     * gives 10:00, while zero or negative input gives 0:00. Minutes are neither padded nor capped
     * at 59.
     */
    private String getTime(int secord) {
        if (secord <= 0) {
            return "0:00";
        } else {
            int fen = secord / 60;
            int miao = secord % 60;
            return String.valueOf(fen) + ":" + (miao >= 10 ? String.valueOf(miao) : ("0" + String.valueOf(miao)));
        }
    }


    /**
     * Recomputes the totals as each item's count times its least-time, counting only equipment
     * types 1 and 2, then updates the labels and stores free minutes per equipment type on item 0.
     * Example: a type 1 item with count 2 and least-time 30 gives baseTime 60. With a base length
     * of 120 and a total length of 180, the base free time is 60 and the idle label shows 120.
     */
    public void allProduct() {
        int popCount = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                popCount = popCount + appointmentItemBeanBackListAll.get(i).getItemChooseNum();
            }
        }
        int baseCount = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                baseCount = baseCount + appointmentItemBeanBackListAll.get(i).getItemChooseNum();
            }
        }
        txt_xiangmugeshu.setText("" + (popCount + baseCount));
        int baseTime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                baseTime = baseTime + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime() + "");
            }
        }
        int popTime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                popTime = popTime + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime() + "");
            }
        }
        int time = baseTime + popTime;
        txt_kongxianshichang.setText("空闲时长：" + (Integer.parseInt(appointmentItemBeanBackListAll.get(0).getTotalTimeLength() + "")
                - time) + "分钟");
        txt_yuyueshichang.setText("已预约项目时长：" + (time) + "分钟");
        // Free minutes go negative when the selections exceed the length, and they are stored
        // without clamping.
        int baseFreeTime = appointmentItemBeanBackListAll.get(0).getBaseTimeLength() - baseTime;
        int popFreeTime = appointmentItemBeanBackListAll.get(0).getPopTimeLength() - popTime;
        appointmentItemBeanBackListAll.get(0).setBaseFreeTime(baseFreeTime);
        appointmentItemBeanBackListAll.get(0).setPopFreeTime(popFreeTime);
        Logs.logE("baseFreeTime",baseFreeTime+"");
        Logs.logE("popFreeTime",popFreeTime+"");
        orderListRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the save form: one JSON object for each item with a count above zero, packed as a
     * string into itemList along with the token and item 0's appointmentId. Returns null if
     * putting a value throws JSONException.
     */
    private FormBody setTi() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
                if (appointmentItemBeanBackListAll.get(i).getItemChooseNum() > 0) {

                        JSONObject object = new JSONObject();
                        object.put("trainItemId", appointmentItemBeanBackListAll.get(i).getTrainItemId());
                        object.put("moduleNum", appointmentItemBeanBackListAll.get(i).getItemChooseNum());
                        object.put("appointmentType", appointmentItemBeanBackListAll.get(i).getAppointmentType());
                        object.put("equipmentType", appointmentItemBeanBackListAll.get(i).getEquipmentType());
                        // isCorrect is 1 when a start time was chosen (chooseTime above 0) and 0
                        // otherwise, and the same chooseTime is sent as helpStartTime.
                        if (appointmentItemBeanBackListAll.get(i).getChooseTime() > 0) {
                            object.put("isCorrect", 1);
                        } else {
                            object.put("isCorrect", 0);
                        }
                        // Time slots live only on item 0, and each item's timeItemChoose indexes
                        // into that list. An index outside it throws IndexOutOfBoundsException,
                        // which the JSONException catch does not handle.
                        object.put("appointmentTimeId", appointmentItemBeanBackListAll.get(0).getTimeItemList()
                                .get(appointmentItemBeanBackListAll.get(i).getTimeItemChoose()).getAppointmentTimeId());
                        object.put("helpStartTime", appointmentItemBeanBackListAll.get(i).getChooseTime());
                        object.put("appointmentLeastTime", appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime());
                        array.put(object);
                }


            }

            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("appointmentId", appointmentItemBeanBackListAll.get(0).getAppointmentId())
                    .add("itemList", array.toString())
                    .build();
            return formBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the handler is nulled, so no queued tick runs
        // afterwards. instance is cleared only if it still points here, so a newer screen keeps
        // its reference.
        handler.removeMessages(100);
        handler = null;
        if (instance == this) {
            instance = null;
        }
    }

}
