/*
 * Shows a 480dp-tall popup listing appointment items for a CommitOrderActivity, with a countdown
 * and running time totals, and hands the edited list to ConfirmOrderActivity. showMenuWindow dims
 * the activity and shows a new PopupWindow below the anchor. initView then binds the views and the
 * item-click rules, the handler starts a one-second countdown, and allProduct fills in the totals.
 * Item clicks change the ZhiDao flag and ItemChooseNum of entries in the shared list, and each
 * change re-runs allProduct, which writes aggregate values into element 0. On dismiss the popup
 * restores the alpha, stops the countdown, calls the activity's allProduct and clears the static
 * window field.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CommitOrderActivity;
import com.dalvenex.mists.learner.activity.ConfirmOrderActivity;
import com.dalvenex.mists.learner.adapter.OrderProductPopChooseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.utils.DensityUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

/**
 * Although this class extends PopupWindow, the window actually shown is a separate PopupWindow
 * created in showMenuWindow; this object is what the adapter receives.
 */
public class ProductPopupWindow extends PopupWindow {


    private View mMenuView;
    private TextView txt_time, txt_yuyueshichang, txt_kongxianshichang, txt_xiangmugeshu;
    private XRecyclerView recyclerView;
    private OrderProductPopChooseRecyclerViewAdapter orderProductPopChooseRecyclerViewAdapter;
    private CommitOrderActivity activity;
    private Context context;
    private RelativeLayout rel_queren;
    /**
     * Entries are edited in place through this reference, so the caller's list sees every change.
     * Element 0 also carries list-wide limits and results (TotalTimeLength, BaseTimeLength,
     * PopTimeLength, Countdown, AllTime and others), so the list must not be empty when allProduct
     * or the confirm button runs.
     */
    private List<AppointmentItemBeanBack> appointmentItemBeanBackListAll;
    /**
     * Static and shared. cloose() dismisses the window from the latest showMenuWindow call and
     * does nothing while it is null (before the first one and after that window closes).
     */
    private static PopupWindow mPopupWindow;
    /**
     * Seconds left on the countdown. The constructor overwrites the 900 default, each handler tick
     * subtracts one, and the confirm button copies the value into element 0.
     */
    private int count = 900;

    public ProductPopupWindow(CommitOrderActivity activity, int count, Context context, List<AppointmentItemBeanBack> appointmentItemBeanBackListAll) {
        this.context = context;
        this.activity = activity;
        this.count = count;
        this.appointmentItemBeanBackListAll = appointmentItemBeanBackListAll;

    }

    public PopupWindow showMenuWindow(final ProductChooseInterface pci, View parent) {
        darkenBackground(0.4f);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_product, null);

        mPopupWindow = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 480));
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);


        //设置弹出窗体动画效果
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Removing the pending message 100 ends the tick chain, so count stops changing
                // and txt_time is no longer updated after the window closes.
                handler.removeMessages(100);
                activity.allProduct();
                // Cleared only on a match, so an older popup closing after a newer call does not
                // hide the newer one from cloose().
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // The window was just built and is not showing, so the show branch runs and drops it below
        // parent, aligned to its start edge.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();//消失
        } else {
            mPopupWindow.showAsDropDown(parent,
                    0, 0, Gravity.START);

        }
        // initView must come before allProduct, which writes to the text views and the adapter
        // that initView assigns. The zero-delay message starts the countdown: with count 900 the
        // first tick shows 14:59.
        initView(mMenuView);
        handler.sendEmptyMessageDelayed(100, 0);
        allProduct();
        return mPopupWindow;

    }


    /**
     * Runs on every showMenuWindow call against that call's newly inflated layout, so all view
     * fields and the adapter refer to the current popup.
     */
    private void initView(View mMenuView) {
        recyclerView = (XRecyclerView) mMenuView.findViewById(R.id.recyclerview);
        txt_time = (TextView) mMenuView.findViewById(R.id.txt_time);
        txt_yuyueshichang = (TextView) mMenuView.findViewById(R.id.txt_yuyueshichang);
        txt_kongxianshichang = (TextView) mMenuView.findViewById(R.id.txt_kongxianshichang);
        txt_xiangmugeshu = (TextView) mMenuView.findViewById(R.id.txt_xiangmugeshu);
        rel_queren = (RelativeLayout) mMenuView.findViewById(R.id.rel_queren);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));//这里用线性显示 类似于listview
        orderProductPopChooseRecyclerViewAdapter = new OrderProductPopChooseRecyclerViewAdapter(this, activity, context, appointmentItemBeanBackListAll);

        recyclerView.setAdapter(orderProductPopChooseRecyclerViewAdapter);
        // Pull-to-refresh and load-more are turned off, so the list shows only what the caller
        // passed in.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
        orderProductPopChooseRecyclerViewAdapter.setReOnClickLListener(new OrderProductPopChooseRecyclerViewAdapter.ReItemOnclick() {
            // Branches on AppointmentType. For type 1 with HelpStatus 1, a click on an item whose
            // ZhiDao is true and with isCheckAll false deselects it and leaves ItemChooseNum
            // unchanged; every other click opens TimeChooseDialog. Type 1 with HelpStatus 2 always
            // opens the dialog. Types 2 and 3 open it only while ItemChooseNum is 0 or isCheckAll
            // is set. Any other type or HelpStatus does nothing.
            @Override
            public void setOnClick(final int position, final boolean isCheckAll) {
                //预约项目
                if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 1) {
                    if (appointmentItemBeanBackListAll.get(position).getHelpStatus() == 1) {//进来就是未选择
                        if (appointmentItemBeanBackListAll.get(position).isZhiDao() && !isCheckAll) {//之前是选择状态直接取消
                            appointmentItemBeanBackListAll.get(position).setZhiDao(false);
                            orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                            allProduct();
                        } else {
                            TimeChooseDialog timeChooseDialog = new TimeChooseDialog(context, appointmentItemBeanBackListAll, position);
                            timeChooseDialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                                public void btnLeft() {
                                    // Confirming sets ZhiDao and lifts a count of 0 to 1, so a
                                    // confirmed item counts at least once; a nonzero count is
                                    // kept.
                                    if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0) {
                                        appointmentItemBeanBackListAll.get(position).setZhiDao(true);
                                        appointmentItemBeanBackListAll.get(position).setItemChooseNum(1);
                                        orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                        allProduct();
                                    } else {
                                        appointmentItemBeanBackListAll.get(position).setZhiDao(true);
                                        orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                        allProduct();
                                    }

                                }

                                // Both buttons re-run allProduct, so the totals follow the state
                                // of the list when the dialog closes.
                                public void btnRight() {
                                    orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                    allProduct();
                                }
                            });
                            timeChooseDialog.show();
                        }

                    } else if (appointmentItemBeanBackListAll.get(position).getHelpStatus() == 2) {
                        TimeChooseDialog timeChooseDialog = new TimeChooseDialog(context, appointmentItemBeanBackListAll, position);
                        timeChooseDialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                            // For HelpStatus 2, confirming only lifts a count of 0 to 1; ZhiDao is
                            // not touched.
                            public void btnLeft() {
                                if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0) {
                                    appointmentItemBeanBackListAll.get(position).setItemChooseNum(1);
                                    orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                    allProduct();
                                }else {
                                    orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                    allProduct();
                                }

                            }
                            public void btnRight() {
                                orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                allProduct();
                            }
                        });
                        timeChooseDialog.show();
                    }

                } else if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 2
                        || appointmentItemBeanBackListAll.get(position).getAppointmentType() == 3) {
                    // isCheckAll lets the dialog open even when the item already has a nonzero
                    // count; otherwise the click only shows a toast and redraws.
                    if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0 || isCheckAll) {
                        TimeChooseDialog timeChooseDialog = new TimeChooseDialog(context, appointmentItemBeanBackListAll, position);
                        timeChooseDialog.setDialogClickListener(new TimeChooseDialog.DialogListener() {
                            public void btnLeft() {
                                if (appointmentItemBeanBackListAll.get(position).getItemChooseNum() == 0) {
                                    appointmentItemBeanBackListAll.get(position).setItemChooseNum(1);
                                    orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();

                                } else {
                                    orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                }
                                allProduct();
                            }

                            public void btnRight() {
                                orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                                allProduct();
                            }
                        });
                        timeChooseDialog.show();

                    } else {
                        Toast.makeText(context, "您可预约数已达上限", Toast.LENGTH_SHORT).show();
                        orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
        // Element 0 receives the remaining seconds and, as AllTime, the booked minutes returned by
        // allProduct. The list is then sent as the "list" extra. The cast needs the list's runtime
        // class to be Serializable, such as ArrayList, or it throws ClassCastException.
        rel_queren.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, ConfirmOrderActivity.class);
                appointmentItemBeanBackListAll.get(0).setCountdown(count);
                appointmentItemBeanBackListAll.get(0).setAllTime(allProduct());
                intent.putExtra("list", (Serializable) appointmentItemBeanBackListAll);
                context.startActivity(intent);
            }
        });

    }

    //关闭showmenuwindow
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * The Float is unboxed when it is assigned, so a null argument throws NullPointerException.
     */
    private void darkenBackground(Float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Recomputes the totals from ItemChooseNum and AppointmentLeastTime, counting only
     * EquipmentType 1 and 2 for minutes. Example: a type 1 item with count 2 and least time 30 and
     * a type 2 item with count 1 and least time 45 give 60 plus 45, so 105 minutes are booked.
     * With TotalTimeLength 180 the free time shown is 75; with BaseTimeLength 120, BaseFreeTime is
     * 60; with PopTimeLength 90, PopFreeTime is 45. Returns the booked minutes.
     */
    public int allProduct() {
        int jichuChooseNum = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                jichuChooseNum = jichuChooseNum + appointmentItemBeanBackListAll.get(i).getItemChooseNum();
            }

        }
        int luxvChooseNum = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                luxvChooseNum = luxvChooseNum + appointmentItemBeanBackListAll.get(i).getItemChooseNum();
            }

        }

        int allItem = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getItemChooseNum() > 0) {
                allItem = allItem + 1;
            }

        }
        txt_xiangmugeshu.setText(allItem + "");
        // The item count above includes any entry with a positive ItemChooseNum, but AllChooseNum
        // sums counts for equipment types 1 and 2 only.
        appointmentItemBeanBackListAll.get(0).setAllChooseNum(jichuChooseNum + luxvChooseNum);
        int luxvTime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 1) {
                // The least time is turned into text and parsed with Integer.parseInt, so text
                // that is not a decimal integer throws NumberFormatException.
                luxvTime = luxvTime + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime() + "");
            }
        }
        int jichuTime = 0;
        for (int i = 0; i < appointmentItemBeanBackListAll.size(); i++) {
            if (appointmentItemBeanBackListAll.get(i).getEquipmentType() == 2) {
                jichuTime = jichuTime + appointmentItemBeanBackListAll.get(i).getItemChooseNum() * Integer.parseInt(appointmentItemBeanBackListAll.get(i).getAppointmentLeastTime() + "");
            }
        }
        int yuyueTime = luxvTime + jichuTime;
        // Nothing clamps these results, so bookings beyond TotalTimeLength, BaseTimeLength or
        // PopTimeLength give negative free times.
        int kongxian = Integer.parseInt(appointmentItemBeanBackListAll.get(0).getTotalTimeLength() + "") - yuyueTime;
        txt_kongxianshichang.setText("空闲时长：" + kongxian + "分钟");
        txt_yuyueshichang.setText("已预约项目时长：" + yuyueTime + "分钟");
        int baseFreeTime = appointmentItemBeanBackListAll.get(0).getBaseTimeLength() - luxvTime;
        int popFreeTime = appointmentItemBeanBackListAll.get(0).getPopTimeLength() - jichuTime;
        appointmentItemBeanBackListAll.get(0).setBaseFreeTime(baseFreeTime);
        appointmentItemBeanBackListAll.get(0).setPopFreeTime(popFreeTime);
        orderProductPopChooseRecyclerViewAdapter.notifyDataSetChanged();
        return yuyueTime;
    }

    /**
     * Formats seconds as m:ss with unpadded minutes: 125 gives 2:05, 900 gives 15:00, 3600 gives
     * 60:00, and zero or a negative value gives 0:00.
     */
    private String getTime(int t) {
        if (t <= 0) {
            return "0:00";
        }
        int min = t / 60;
        int sec = t % 60;
        return String.valueOf(min) + ":" + (sec >= 10 ? String.valueOf(sec) : ("0" + String.valueOf(sec)));
    }

    /**
     * 开启计时
     */
    private Handler handler = new Handler() {
        // Each tick decrements count, schedules the next tick one second later and shows the new
        // value, so 0:00 appears on the tick that reaches zero. The chain stops once count is 0,
        // once the activity is finishing, or when onDismiss removes the pending message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100 && count > 0 && !activity.isFinishing()) {
                count--;
                handler.sendEmptyMessageDelayed(100, 1000);
                txt_time.setText(getTime(count));

            }
        }
    };

    /**
     * Interface回调
     */
    public interface ProductChooseInterface {
        public void conchoose();
    }

}
