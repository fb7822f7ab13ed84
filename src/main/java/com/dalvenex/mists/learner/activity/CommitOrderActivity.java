/*
 * Lets the user pick appointment items within a countdown and a time budget, then hands the
 * selection to ConfirmOrderActivity. onCreate loads the items through GetAppointmentItemRunnable
 * into a list that the recycler adapter shares, and the success callback seeds the countdown and
 * the free-time labels. Every selection change, made through the adapter callback and
 * TimeChooseDialog, ends in allProduct, which recomputes counts, booked and free minutes, and time
 * conflicts. The first list item also carries state for the whole selection (countdown, totals,
 * free times, conflict flag, appointment id), so that state travels with the list to the popup and
 * the next screen. The Handler runs a one-second countdown that onDestroy stops.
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
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.OrderProductChooseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAppointmentItemRunnable;
import com.dalvenex.mists.learner.view.ProductPopupWindow;
import com.dalvenex.mists.learner.view.TimeChooseDialog;
import com.dalvenex.mists.learner.view.TimeOverDialog;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 提交预约
 */
public class CommitOrderActivity extends BaseActivity {

    /**
     * Static handle to the live activity. It is set in onCreate and cleared in onDestroy only
     * while it still points at this instance, so an older instance's teardown does not wipe a
     * newer one's reference.
     */
    public static CommitOrderActivity instance;
    private ImageButton btn_back;
    private OrderProductChooseRecyclerViewAdapter orderListRecyclerViewAdapter;
    private RelativeLayout rel_quren;
    private RelativeLayout rel;
    private XRecyclerView recyclerView;
    private TextView txt_time;
    private TextView txt_yuyueshichang;
    private TextView txt_kongxianshichang;
    private TextView txt_chongtu;
    private TextView txt_xiangmugeshu;

    /**
     * Holds the items for this screen. The adapter is built on this same list object, so addAll
     * followed by notifyDataSetChanged is enough to show new data. Element 0 also stores the
     * totals for the whole selection, so most code here needs the list to be non-empty.
     */
    private List<AppointmentItemBeanBack> appointmentItemBeanBackListAll = new ArrayList<>();
    private Intent intent = new Intent();
    private String appointmentId;
    private String token;
    private SharedPreferences tSharedPreferences;
    private ProductPopupWindow productPopupWindow;
    /**
     * Seconds left on the countdown. 900 applies only until the success callback replaces it with
     * the first item's countdown. It is also handed to ProductPopupWindow and written back to item
     * 0 on submit.
     */
    private int count = 900;
    /**
     * allProduct sets this to true when some free time is still larger than an item's minimum
     * length. allProduct never clears it, so callers must reset it to false first.
     */
    private boolean ishaveTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_commit);
        intent = getIntent();
        // The appointment id and the stored login token are read before the request is built. The
        // token goes into the runnable, and the id is later attached to item 0.
        appointmentId = intent.getStringExtra("appointmentId");
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView();
        initData();
        // The loading dialog stays up until the item list request ends. success or fail closes it.
        showDialog();
        GetAppointmentItemRunnable getAppointmentItemRunnable = new GetAppointmentItemRunnable(token);
        getAppointmentItemRunnable.setAppointmentItemListener(new GetAppointmentItemRunnable.OnListener() {
            @Override
            public void fail(String error) {
                closeDialog();
                Toast.makeText(CommitOrderActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(List<AppointmentItemBeanBack> list) {
                // onDestroy sets handler to null, so a response that arrives after the screen is
                // gone is ignored and no dead views are touched.
                if (handler == null) {
                    return;
                }
                closeDialog();
                appointmentItemBeanBackListAll.addAll(list);
                orderListRecyclerViewAdapter.notifyDataSetChanged();
                if (appointmentItemBeanBackListAll.size() > 0) {
                    // The countdown comes from the first item only. Sending message 100 with no
                    // delay starts the ticking loop in the handler at once.
                    count = appointmentItemBeanBackListAll.get(0).getCountdown();
                    handler.sendEmptyMessageDelayed(100, 0);
                    txt_yuyueshichang.setText("已预约项目时长：0分钟");
                    // Nothing is chosen yet, so booked time is 0 and free time equals the whole
                    // total. The base and pop free times likewise start at their full lengths.
                    txt_kongxianshichang.setText("空闲时长：" + Integer.parseInt(appointmentItemBeanBackListAll.get(0).getTotalTimeLength() + "") + "分钟");
                    appointmentItemBeanBackListAll.get(0).setBaseFreeTime(appointmentItemBeanBackListAll.get(0).getBaseTimeLength());
                    appointmentItemBeanBackListAll.get(0).setPopFreeTime(appointmentItemBeanBackListAll.get(0).getPopTimeLength());
                    // Attaches the appointment id to item 0 so it travels with the list to later
                    // screens.
                    appointmentItemBeanBackListAll.get(0).setAppointmentId(appointmentId);
                }
            }
        });
        // Starts the request. Results arrive only through the listener set above.
        getAppointmentItemRunnable.GetRes();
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
            public void onClick(View v) {
                TipsDialog tipsDialog = new TipsDialog(CommitOrderActivity.this, "退出预约", R.color.tip_blue, "退出后将要取消当前预约，您是否要取消预约并退出？", "确认退出", R.color.tip_black, "继续预约", R.color.tip_black);
                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnRight() {
                    }

                    @Override
                    public void btnLeft() {
                    }
                });
                tipsDialog.show();
            }
        });
        rel = (RelativeLayout) findViewById(R.id.rel);
        rel_quren = (RelativeLayout) findViewById(R.id.rel_quren);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderListRecyclerViewAdapter = new OrderProductChooseRecyclerViewAdapter(this, this, appointmentItemBeanBackListAll);
        recyclerView.setAdapter(orderListRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off. The list is filled only by the request in
        // onCreate.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen-item count label serves as the guard, so with "0" chosen the popup
                // does not open. The popup gets the current countdown and the live list.
                if (!txt_xiangmugeshu.getText().toString().equals("0")) {
                    productPopupWindow = new ProductPopupWindow(CommitOrderActivity.this, count, CommitOrderActivity.this, appointmentItemBeanBackListAll);
                    productPopupWindow.showMenuWindow(new ProductPopupWindow.ProductChooseInterface() {
                        @Override
                        public void conchoose() {
                        }
                    }, recyclerView);
                }
            }
        });
        rel_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txt_xiangmugeshu.getText().toString().equals("0")) {
                    // ishaveTime must be cleared before allProduct runs, because allProduct only
                    // ever sets it to true. The call also refreshes the totals, the conflict flag
                    // and the labels from the current choices.
                    ishaveTime = false;
                    allProduct();
                    if (ishaveTime) {
                        Logs.logE("is", ishaveTime + "");
                        // Some free time is left, so the dialog lets the user add more items or
                        // submit anyway.
                        TipsDialog tipsDialog = new TipsDialog(CommitOrderActivity.this, "确认预约", R.color.tip_blue, "您的空闲时间还有剩余，是否直接提交预约申请？", "增加项目", R.color.tip_black, "直接提交", R.color.tip_black);
                        tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                            @Override
                            public void btnRight() {
                                Intent intent = new Intent();
                                intent.setClass(CommitOrderActivity.this, ConfirmOrderActivity.class);
                                // Before leaving, item 0 receives the remaining seconds and the
                                // booked minutes returned by allProduct, so the next screen reads
                                // them from the list.
                                appointmentItemBeanBackListAll.get(0).setCountdown(count);
                                appointmentItemBeanBackListAll.get(0).setAllTime(allProduct());
                                // The list is an ArrayList, which is Serializable, so the cast
                                // lets the whole selection go out as the "list" extra.
                                intent.putExtra("list", (Serializable) appointmentItemBeanBackListAll);
                                startActivity(intent);
                            }

                            @Override
                            public void btnLeft() {

                            }
                        });
                        tipsDialog.show();
                    } else {
                        // No usable free time remains, so the selection is submitted without
                        // asking.
                        Intent intent = new Intent();
                        intent.setClass(CommitOrderActivity.this, ConfirmOrderActivity.class);
                        appointmentItemBeanBackListAll.get(0).setCountdown(count);
                        appointmentItemBeanBackListAll.get(0).setAllTime(allProduct());
                        intent.putExtra("list", (Serializable) appointmentItemBeanBackListAll);
                        startActivity(intent);
                    }
                }
            }
        });
        //回调
        orderListRecyclerViewAdapter.setReOnClickLListener(new OrderProductChooseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(final int position, final boolean isadd) {
                // Dispatches on appointment type. Type 1 then goes by help status, and types 2 and
                // 3 share one path. Other types, and help statuses other than 1 or 2, do nothing.
                // Every path that changes state calls allProduct afterwards, so the labels and
                // item 0's totals stay in step.
                if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 1) {
                    if (appointmentItemBeanBackListAll.get(position).getHelpStatus() == 1) {
                        // Removing a guided item only drops the guidance flag, without a dialog,
                        // and its choose count is left as it is.
                        if (appointmentItemBeanBackListAll.get(position).isZhiDao() && !isadd) {
                            appointmentItemBeanBackListAll.get(position).setZhiDao(false);
                            orderListRecyclerViewAdapter.notifyDataSetChanged();
                            allProduct();
                        } else {
                            TimeChooseDialog dialog = new TimeChooseDialog(CommitOrderActivity.this, appointmentItemBeanBackListAll, position);
                            dialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                                @Override
                                public void btnLeft() {
                                    // Confirming marks the item as guided. If it had no choice
                                    // yet, its count is set to 1, so a fresh pick counts once in
                                    // allProduct.
                                    if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0) {
                                        appointmentItemBeanBackListAll.get(position).setZhiDao(true);
                                        appointmentItemBeanBackListAll.get(position).setItemChooseNum(1);
                                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                                        allProduct();
                                    } else {
                                        appointmentItemBeanBackListAll.get(position).setZhiDao(true);
                                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                                        allProduct();
                                    }
                                }

                                @Override
                                public void btnRight() {
                                    // This button changes no fields here but still redraws the
                                    // rows and recomputes totals from the item's current state.
                                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                                    allProduct();
                                }
                            });
                            dialog.show();
                        }
                    } else if (appointmentItemBeanBackListAll.get(position).getHelpStatus() == 2) {
                        TimeChooseDialog dialog = new TimeChooseDialog(CommitOrderActivity.this, appointmentItemBeanBackListAll, position);
                        dialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                            @Override
                            public void btnLeft() {
                                // Same as the guided case but without the guidance flag: a first
                                // confirmation sets the count to 1.
                                if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0) {
                                    appointmentItemBeanBackListAll.get(position).setItemChooseNum(1);
                                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                                    allProduct();
                                } else {
                                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                                    allProduct();
                                }
                            }

                            @Override
                            public void btnRight() {
                                orderListRecyclerViewAdapter.notifyDataSetChanged();
                                allProduct();
                            }
                        });
                        dialog.show();
                    }
                } else if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 2 || appointmentItemBeanBackListAll.get(position).getAppointmentType() == 3) {
                    // For types 2 and 3, a non-add tap on an item that is already chosen only
                    // shows the limit toast and redraws the rows from the unchanged data.
                    if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() != 0 && !isadd) {
                        Toast.makeText(CommitOrderActivity.this, "您可预约数已达上限", Toast.LENGTH_SHORT).show();
                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        TimeChooseDialog dialog = new TimeChooseDialog(CommitOrderActivity.this, appointmentItemBeanBackListAll, position);
                        dialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                            @Override
                            public void btnLeft() {
                                if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0) {
                                    appointmentItemBeanBackListAll.get(position).setItemChooseNum(1);
                                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                                }
                                allProduct();
                            }

                            @Override
                            public void btnRight() {
                                orderListRecyclerViewAdapter.notifyDataSetChanged();
                                allProduct();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Formats seconds as m:ss, with no hour part and no padding on minutes. 899 gives minute 14
     * and second 59, so "14:59", and 65 gives "1:05". Zero or a negative value gives "0:00".
     */
    private String getTime(int count) {
        if(count <=0){
            return "0:00";
        }
        int minute = count / 60;
        int second = count % 60;
        String separator = ":";
        String str_second = "";
        if (second >= 10) {
            str_second = second + "";
        } else {
            str_second = "0" + second + "";
        }
        return minute + separator + str_second;
    }

    /**
     * 计算已选项目个数和已预约时长
     */
    public int allProduct() {
        // Choose counts are summed separately for equipment type 1 and type 2. Items of any other
        // type add to nothing except the item count below.
        int allyidaketime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                allyidaketime = allyidaketime + appointmentItemBeanBackListAll.get(i).getItemChooseNum();
            }
        }
        int allhouketime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                allhouketime = allhouketime + appointmentItemBeanBackListAll.get(i).getItemChooseNum();
            }
        }
        // Counts the items with at least one choice. This is the value that the rel and rel_quren
        // click guards compare against "0".
        int allxiangmugeshu = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getItemChooseNum() > 0) {
                allxiangmugeshu = allxiangmugeshu + 1;
            }
        }
        txt_xiangmugeshu.setText(allxiangmugeshu + "");
        // Reads element 0, so this method requires a non-empty list.
        appointmentItemBeanBackListAll.get(0).setAllChooseNum(allyidaketime + allhouketime);
        // Booked minutes per type are the choose count times the item's minimum length. Example: a
        // type 1 item chosen twice at 30 gives 60 and a type 2 item chosen once at 45 gives 45.
        // That makes 105 booked, so with a total of 180 the free label shows 75.
        int allhoukeTimeLength = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                allhoukeTimeLength = allhoukeTimeLength + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime() + "");
            }
        }
        int allyidaketimeTimeLength = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                allyidaketimeTimeLength = allyidaketimeTimeLength + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime() + "");
            }
        }
        int allTimeLength = allhoukeTimeLength + allyidaketimeTimeLength;
        // The free label is total minus booked and is not clamped, so overbooking shows a negative
        // number.
        txt_kongxianshichang.setText("空闲时长：" + (Integer.parseInt(appointmentItemBeanBackListAll.get(0).getTotalTimeLength() + "") - allTimeLength) + "分钟");
        txt_yuyueshichang.setText("已预约项目时长：" + allTimeLength + "分钟");

        // Type 1 minutes are taken from the base length and type 2 minutes from the pop length.
        // Both results are stored on item 0 so they travel with the list.
        int baseFreeTime = appointmentItemBeanBackListAll.get(0).getBaseTimeLength() - allhoukeTimeLength;
        int popFreeTime = appointmentItemBeanBackListAll.get(0).getPopTimeLength() - allyidaketimeTimeLength;
        appointmentItemBeanBackListAll.get(0).setBaseFreeTime(baseFreeTime);
        appointmentItemBeanBackListAll.get(0).setPopFreeTime(popFreeTime);
        Logs.logE("baseFreeTime", baseFreeTime + "");
        Logs.logE("popFreeTime", popFreeTime + "");
        orderListRecyclerViewAdapter.notifyDataSetChanged();
        // ishaveTime turns true when a pool's remaining minutes still exceed the minimum length of
        // some item of that pool's type. Example: baseFreeTime 40 with a type 1 item of minimum 30
        // sets it. A minimum of 40 does not, because the test is strictly greater.
        if (baseFreeTime > 0) {
            for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
                if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1 && baseFreeTime > appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime()) {
                    ishaveTime = true;
                }
            }
        }
        if (popFreeTime > 0) {
            for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
                if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2 && popFreeTime > appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime()) {
                    ishaveTime = true;
                }
            }
        }
        // Collects the chosen time of every selected item. Two selections sharing the same value
        // are treated as a conflict.
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getItemChooseNum() > 0) {
                list.add(appointmentItemBeanBackListAll.get(i).getChooseTime());
            }
        }
        Logs.logE("FFFFFFFFFFFFFFFFF", cheakRepeat(list) + "");
        // A false result (duplicates found) shows the conflict label and sets the flag on item 0.
        // Otherwise both are cleared.
        if (!cheakRepeat(list)) {
            txt_chongtu.setVisibility(View.VISIBLE);
            appointmentItemBeanBackListAll.get(0).setChongTu(true);
        } else {
            txt_chongtu.setVisibility(View.GONE);
            appointmentItemBeanBackListAll.get(0).setChongTu(false);
        }
        // Returns only the booked minutes. Callers that ignore the result still rely on its
        // effects on the labels, ishaveTime and item 0.
        return allTimeLength;
    }

    /**
     * Created without a Looper argument, so it runs on the creating thread's looper, here the main
     * thread, and may update views. Message 100 is the only case handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Each tick lowers count by one and schedules the next tick a second later, so
                    // the label shows the value after the decrement: 900 first appears as "14:59".
                    // At 0 no further tick is scheduled, and the time-over dialog appears once.
                    if (count > 0) {
                        count--;
                        handler.sendEmptyMessageDelayed(100, 1000);
                        txt_time.setText(getTime(count));
                    } else {
                        TimeOverDialog dialog = new TimeOverDialog(CommitOrderActivity.this);
                        dialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Removing pending ticks stops the countdown. Nulling the handler makes a late success
        // callback return early.
        handler.removeMessages(100);
        handler = null;
    }

    /**
     * Returns true when the list has no duplicates, by comparing the size of a HashSet of the
     * values with the list size. Example: [1000, 2000, 1000] gives a set of 2 against 3 entries,
     * so false. An empty list gives true.
     */
    private boolean cheakRepeat(List<Long> list) {
        HashSet<Long> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            set.add(list.get(i));
        }
        return set.size() == list.size();
    }

    private void initData() {
    }

}
