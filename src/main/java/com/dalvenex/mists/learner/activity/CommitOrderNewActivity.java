/*
 * Shows the learner's bookable training items, lets the user choose counts or options per item,
 * keeps running totals, and passes the selection on to OrderNewActivity. onCreate wires the views,
 * then fetches items with GetAppointmentItemRunnable and appends them to
 * appointmentItemBeanBackListAll, the same list the adapter renders, so each change is followed by
 * notifyDataSetChanged. Item clicks from the adapter branch on appointment type and help status,
 * either toggling a flag or opening TimeChooseDialog, and most of these paths end by calling
 * allProduct. allProduct recomputes counts and minutes, stores aggregates on item 0, and sets
 * AllNum, which the confirm button checks before leaving the screen.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.OrderProductChooseRecyclerViewNewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAppointmentItemRunnable;
import com.dalvenex.mists.learner.view.TimeChooseDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommitOrderNewActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_xiangmugeshu, txt_yuyueshichang, txt_kongxianshichang;
    private RelativeLayout rel, rel_quren;
    private XRecyclerView recyclerView;
    private OrderProductChooseRecyclerViewNewAdapter orderListRecyclerViewAdapter;
    private SharedPreferences tSharedPreferences;
    private String token;
    public static CommitOrderNewActivity instance;
    /**
     * Shared by reference with the adapter and the time dialogs and only ever filled in place, so
     * notifying the adapter shows changes. Item 0 also carries list-wide aggregates such as the
     * all-choose count and all-time.
     */
    private List<AppointmentItemBeanBack> appointmentItemBeanBackListAll = new ArrayList<>();
    private TextView txt_chongtu;
    /**
     * Number of items whose chosen count is above zero, as last computed by allProduct. It stays 0
     * until allProduct first runs, which blocks the confirm button.
     */
    private int AllNum = 0; // 已预约产品总数数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        /**沉浸式字体深色*/
        setAndroidNativeLightStatusBar(CommitOrderNewActivity.this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_commit_new);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView();
        initData();
        showDialog();

        GetAppointmentItemRunnable getAppointmentItemRunnable = new GetAppointmentItemRunnable(token);
        getAppointmentItemRunnable.setAppointmentItemListener(new GetAppointmentItemRunnable.OnListener() {
            @Override
            public void success(List<AppointmentItemBeanBack> appointmentItemBeanBackList) {
                closeDialog();
                appointmentItemBeanBackListAll.addAll(appointmentItemBeanBackList);
                orderListRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                Toast.makeText(CommitOrderNewActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        getAppointmentItemRunnable.GetRes();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points here, so destroying an older copy
        // of this screen cannot wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_xiangmugeshu = (TextView) findViewById(R.id.txt_xiangmugeshu);
        txt_yuyueshichang = (TextView) findViewById(R.id.txt_yuyueshichang);
        txt_kongxianshichang = (TextView) findViewById(R.id.txt_kongxianshichang);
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
        orderListRecyclerViewAdapter = new OrderProductChooseRecyclerViewNewAdapter(CommitOrderNewActivity.this,
                this, appointmentItemBeanBackListAll);
        recyclerView.setAdapter(orderListRecyclerViewAdapter);
        // With pull-to-refresh and load-more off, the list changes only through the request
        // callback and item clicks.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rel_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AllNum is refreshed only by allProduct, so this check reflects the last
                // recomputation. With no chosen items it shows a toast and stays on this screen.
                if (AllNum == 0) {
                    Toast.makeText(CommitOrderNewActivity.this, "请选增项目", Toast.LENGTH_SHORT).show();
                } else {
                    // 提交数据到下一页
                    Intent intent = new Intent();
                    intent.setClass(CommitOrderNewActivity.this, OrderNewActivity.class);
                    // 对appointmentItemBeanBackListAll 数组做第一个添加数据

                    appointmentItemBeanBackListAll.get(0).setAllTime(allProduct());
                    // Extras are serialized when the activity starts, so the next screen works on
                    // a copy, and later edits here do not reach it.
                    intent.putExtra("list", (Serializable) appointmentItemBeanBackListAll);
                    startActivity(intent);


                }
            }
        });
        orderListRecyclerViewAdapter.setReOnClickLListener(new OrderProductChooseRecyclerViewNewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(final int position, boolean isJian) {
                // Type 1 items are split by help status: status 1 toggles the zhiDao flag and
                // status 2 opens the time dialog. Any other status does nothing.
                if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 1) { // 矫正
                    if (appointmentItemBeanBackListAll.get(position).getHelpStatus() == 1) { // 直导
                        // Clearing the flag (it was already set, or isJian) redraws and recomputes
                        // the totals. Setting it only redraws the rows, so the totals are not
                        // recomputed on that path.
                        if (appointmentItemBeanBackListAll.get(position).isZhiDao() || isJian) {
                            appointmentItemBeanBackListAll.get(position).setZhiDao(false);
                            orderListRecyclerViewAdapter.notifyDataSetChanged();
                            allProduct();
                        } else {
                            appointmentItemBeanBackListAll.get(position).setZhiDao(true);
                            orderListRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } else if (appointmentItemBeanBackListAll.get(position).getHelpStatus() == 2) { // 手把手
                        // The dialog receives the whole shared list plus the position, so it can
                        // read and edit this item directly. Its buttons then redraw the rows and
                        // recompute.
                        TimeChooseDialog mDialog = new TimeChooseDialog(CommitOrderNewActivity.this, appointmentItemBeanBackListAll, position);
                        mDialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                            @Override
                            public void btnLeft() {
                                // Confirming on an unchosen item sets its count to 1, while a
                                // non-zero count is left unchanged here. Both paths redraw and
                                // recompute.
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
                        mDialog.show();
                    }
                } else if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 2) {
                    // 弹窗选择时间
                    if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0 || isJian) {
                        TimeChooseDialog mDialog = new TimeChooseDialog(CommitOrderNewActivity.this, appointmentItemBeanBackListAll, position);
                        mDialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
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
                        mDialog.show();
                    } else {
                        Toast.makeText(CommitOrderNewActivity.this, "您可预约数已达上限", Toast.LENGTH_SHORT).show();
                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                    }
                } else if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 3) {
                    // Same gate as type 2: an unchosen item or isJian opens the dialog, otherwise
                    // the limit toast is shown.
                    if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0 || isJian) {
                        // 弹窗选择时间
                        TimeChooseDialog mDialog = new TimeChooseDialog(CommitOrderNewActivity.this, appointmentItemBeanBackListAll, position);
                        mDialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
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
                        mDialog.show();
                    } else {
                        Toast.makeText(CommitOrderNewActivity.this, "您可预约数已达上限", Toast.LENGTH_SHORT).show();
                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds all totals from scratch on each call, writes them to the labels and to item 0, and
     * returns the booked minutes. Example: item 0 is type 1 with count 1, after-time 30,
     * least-time 45 and isFirst true; item 1 is type 2 with count 2 and after-time 20. The counts
     * are 1 and 2, so item 0's all-choose count is 3 while two items are chosen. The minutes are
     * 30 + 40 = 70, plus 45 - 30 for the first item, giving 85. It needs a non-empty list because
     * of get(0).
     */
    public int allProduct() {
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
        int xiangmugeshu = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            // Counts distinct items with a non-zero count, not the sum of counts; this number is
            // what AllNum and the count label show.
            if (appointmentItemBeanBackListAll.get(i).getItemChooseNum() > 0) {
                xiangmugeshu++;
            }
        }
        AllNum = xiangmugeshu;
        txt_xiangmugeshu.setText(xiangmugeshu + "");
        // Only equipment types 1 and 2 enter this summed count and the minute totals below,
        // although items of any type count toward the distinct-item number above.
        appointmentItemBeanBackListAll.get(0).setAllChooseNum(popCount + baseCount);

        int baseTime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                // Each unit costs getAppointmentAfterTime minutes. The value is turned into text
                // and parsed back to an int, so anything that does not read as an integer throws
                // NumberFormatException.
                baseTime = baseTime + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentAfterTime() + "");
                Logs.logE("allBaseTime1", baseTime+"");
            }
        }
        int popTime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                popTime = popTime + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentAfterTime() + "");
            }
        }
        int time = baseTime + popTime;
        // When item 0 is flagged first and chosen, its first unit is charged at least-time instead
        // of after-time by adding the difference, so the total becomes least + (n - 1) * after for
        // that item.
        if (appointmentItemBeanBackListAll.get(0).isFirst() && appointmentItemBeanBackListAll.get(0).getItemChooseNum() >= 1) {
            time += appointmentItemBeanBackListAll.get(0).getAppointmentLeastTime() - appointmentItemBeanBackListAll.get(0).getAppointmentAfterTime();
        }
        // Clamps a negative total, which the subtraction above can produce, to 0.
        if (time < 0){
            time = 0;
        }
        txt_yuyueshichang.setText("已预约项目时长：" + time + "分钟");

        // Redraws every row because item 0 was just modified.
        orderListRecyclerViewAdapter.notifyDataSetChanged();

        return time;
    }


    private void initData() {

    }


}
