/*
 * Shows the signed-in learner's appointment centre: a list of booked days and items, or a panel
 * for no bookings, for being unable to book, or for not being logged in. onCreateView wires the
 * views through initView and reads the token from the "loginUser" preferences. onResume and
 * onHiddenChanged(false) re-read that token and call initData, which requests the appointment
 * index and picks which panel is visible. Adapter callbacks open a confirm dialog or a loading
 * dialog, start a cancel or queue request, and on success call initData again. orderListBeanList
 * is shared with the adapter, so it is refilled in place and followed by notifyDataSetChanged.
 */
package com.dalvenex.mists.learner.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.OrderListChooseActivity;
import com.dalvenex.mists.learner.adapter.OrderListNewRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentIndexNewBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.CancelAppointmentItemRunnable;
import com.dalvenex.mists.learner.runnable.CancelAppointmentRunnable;
import com.dalvenex.mists.learner.runnable.CancelAppointmentTeachRunnable;
import com.dalvenex.mists.learner.runnable.GetAppointmentIndexRunnable;
import com.dalvenex.mists.learner.runnable.ReportModuleNumbertRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.dalvenex.mists.learner.view.TipssDialog;
import com.easefun.polyvsdk.http.HttpConfig;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing LoadingListener routes pull-down refresh to initData and ends pull-up loading at
 * once, since no paging is done.
 */
public class OrderFragment extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private LinearLayout lin_phone;
    private TextView txt_yuyuenew;
    private LinearLayout lin_yh;
    private TextView txt_num;
    private TextView txt_tag;
    private TextView txt_traincentername;
    private TextView txt_denglu;
    private TextView txt_no;
    private LinearLayout no_yuyue;
    private LinearLayout nodenglu;
    private LinearLayout no_cannot;
    private TextView txt_2;
    private OrderListNewRecyclerViewAdapter orderListRecyclerViewAdapter;
    /**
     * Passed to the adapter in initView and never reassigned, so clear/addAll/remove here change
     * what the adapter shows once notifyDataSetChanged runs.
     */
    private List<AppointmentIndexNewBean> orderListBeanList = new ArrayList<>();
    private TextView txt_woyaoyueyue;
    /**
     * An empty token means not logged in; it is re-read in onResume and onHiddenChanged so a login
     * made in LoginActivity is seen on return.
     */
    private String token;
    private SharedPreferences tSharedPreferences;
    /**
     * Taken from the first bean's appointment notice whenever initData gets at least one bean
     * back.
     */
    private String webUrl = "";
    /**
     * Loading dialog from showDialog, closed by closeDialog; the confirm dialogs in the adapter
     * callbacks are locals of the same name that hide this field.
     */
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        initView(view);
        tSharedPreferences = getActivity().getSharedPreferences("loginUser",
                Context.MODE_PRIVATE);
        // Read here as well as in onResume, so the value is set before the first initData call.
        token = tSharedPreferences.getString("token", "");
        return view;
    }

    /***
     * 获取数据
     */
    private void initData() {
        // An empty token skips the request and shows only the login prompt (the else branch
        // below).
        if (!"".equals(token)) {
            nodenglu.setVisibility(View.GONE);
            /**
             * 预约中心 信息 请求
             */
            Logs.logE("initData", "initData");
            GetAppointmentIndexRunnable runnable = new GetAppointmentIndexRunnable(token);
            runnable.setAppointmentItemListener(new GetAppointmentIndexRunnable.OnListener() {
                @Override
                public void success(List<AppointmentIndexNewBean> appointmentIndexNewBeans, int IsNuions, int isPhone, final String phone, String tag,int isShow) {
                    txt_traincentername.setText(LearnerApplication.TrainCenterName);
                    // isShow == 1 shows an underlined quick-entry link that opens an H5 page in
                    // TWebView; any other value hides it.
                    if (isShow == 1) {
                        txt_yuyuenew.setVisibility(View.VISIBLE);
                        txt_yuyuenew.setText(Html.fromHtml("<u>"+"301培训点12期学员快速预约入口"+"</u>"));//301培训点12期学员快速预约入口
                        txt_yuyuenew.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TWebView.get().isShow(getActivity(), HttpConfig.HTTPURL + "appointAddEditH5.html", "参会指南", "", "", "");
                            }
                        });
                    } else {
                        txt_yuyuenew.setVisibility(View.GONE);
                    }
                    // IsNuions == 0 starts in the cannot-book state, and the first bean is treated
                    // as a header rather than a list row.
                    if (IsNuions == 0) {
                        recyclerView.refreshComplete();
                        no_cannot.setVisibility(View.VISIBLE);
                        no_yuyue.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        // Only more than one bean switches to the list: with 3 beans the first
                        // gives the notice URL and centre name and the list shows the other 2;
                        // with 0 or 1 bean the cannot-book panel stays.
                        if (appointmentIndexNewBeans.size() > 1) {
                            webUrl = appointmentIndexNewBeans.get(0).getAppointmentNotice();
                            txt_traincentername.setText(appointmentIndexNewBeans.get(0).getTrainCenterName());
                            no_yuyue.setVisibility(View.GONE);
                            no_cannot.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            orderListBeanList.clear();
                            orderListBeanList.addAll(appointmentIndexNewBeans);
                            // Drops the header bean after copying, so adapter positions line up
                            // with the remaining rows.
                            orderListBeanList.remove(0);
                            orderListRecyclerViewAdapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // In this branch every bean, the first included, goes into the list.
                        orderListBeanList.clear();
                        orderListBeanList.addAll(appointmentIndexNewBeans);
                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                        if (orderListBeanList.size() > 0) {
                            webUrl = orderListBeanList.get(0).getAppointmentNotice();
                            txt_traincentername.setText(orderListBeanList.get(0).getTrainCenterName());
                            // Exactly one bean shows the no-booking panel with the list hidden,
                            // though the adapter still holds that bean; isPhone == 1 shows a
                            // tappable phone number and tag, otherwise the "book" button.
                            if (orderListBeanList.size() == 1) {
                                no_yuyue.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                no_cannot.setVisibility(View.GONE);
                                if (isPhone == 1) {
                                    lin_phone.setVisibility(View.VISIBLE);
                                    txt_num.setText(phone);
                                    txt_tag.setText(tag);
                                    // setFlags replaces all paint flags, so anti-alias is set
                                    // again with the underline.
                                    txt_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    txt_woyaoyueyue.setVisibility(View.GONE);
                                    txt_num.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callPhone(phone);
                                        }
                                    });
                                } else {
                                    lin_phone.setVisibility(View.GONE);
                                    txt_woyaoyueyue.setVisibility(View.VISIBLE);
                                }
                            } else {
                                no_yuyue.setVisibility(View.GONE);
                                no_cannot.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void fail(String err) {
                    recyclerView.refreshComplete();
                    no_yuyue.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (!"4001".equals(err))
                    Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
                }
            });
            // Starts the request; the listener set above receives the outcome and updates the
            // panels.
            runnable.GetRes();
        } else {
            // Not logged in: only the login prompt is shown and the other three areas are hidden.
            nodenglu.setVisibility(View.VISIBLE);
            no_yuyue.setVisibility(View.GONE);
            no_cannot.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        lin_phone = (LinearLayout) view.findViewById(R.id.lin_phone);
        txt_yuyuenew = (TextView) view.findViewById(R.id.txt_yuyuenew);
        lin_yh = (LinearLayout) view.findViewById(R.id.lin_yh);
        txt_num = (TextView) view.findViewById(R.id.txt_num);
        txt_tag = (TextView) view.findViewById(R.id.txt_tag);
        txt_traincentername = (TextView) view.findViewById(R.id.txt_traincentername);
        txt_denglu = (TextView) view.findViewById(R.id.txt_denglu);
        txt_no = (TextView) view.findViewById(R.id.txt_no);
        txt_no.setText("点击登录进入预约中心，查看已预约项目");
        no_yuyue = (LinearLayout) view.findViewById(R.id.no_yuyue);
        nodenglu = (LinearLayout) view.findViewById(R.id.no_denglu);
        no_cannot = (LinearLayout) view.findViewById(R.id.no_cannot);//无法预约
        txt_2 = (TextView) view.findViewById(R.id.txt_2);
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TWebView.get().isShow(getActivity(), HttpConfig.HTTPURL + "notice.html", "参会指南", "", "", "");
            }
        });
        lin_yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token this area sends the user to log in; with one it opens the
                // student orders page in TWebView.
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    TWebView.get().isShow(getActivity(), HttpConfig.HTTPURL + "ordersTableStudent", "参会指南", "", "", "");
                }
            }
        });
        txt_woyaoyueyue = (TextView) view.findViewById(R.id.txt_woyaoyueyue);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderListRecyclerViewAdapter = new OrderListNewRecyclerViewAdapter(getActivity(), orderListBeanList);
        recyclerView.setAdapter(orderListRecyclerViewAdapter);
        // Pull-down refresh calls onRefresh and pull-up loading calls onLoadMore, both through
        // setLoadingListener(this) below.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        orderListRecyclerViewAdapter.setReOnClickLListener(new OrderListNewRecyclerViewAdapter.ReItemOnclick() {

            @Override
            public void setOnClick(final int position) {
                /**
                 * 取消所有预约
                 */
                final TipsDialog mDialog = new TipsDialog(getActivity(), "取消预约", R.color.tip_blue, "您将取消" + orderListBeanList.get(position).getTimeTitle() + "的全部预约，取消后如需预约请重新提交申请",
                        "取消预约", R.color.tip_black, "我再想想", R.color.tip_black);
                mDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    // The left button confirms; the right button only closes the dialog.
                    @Override
                    public void btnLeft() {
                        /**
                         * 取消预约中心 某天预约
                         */
                        CancelAppointmentRunnable runnable = new CancelAppointmentRunnable(token, "0", orderListBeanList.get(position).getTimeCansel(), 0, 0);
                        runnable.setCancelAppointmentListener(new CancelAppointmentRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                initData();
                            }

                            @Override
                            public void fail(String err) {
                            }
                        });
                        runnable.GetRes();
                    }

                    @Override
                    public void btnRight() {
                    }
                });
                mDialog.show();
            }

            @Override
            public void setItemOnClick(final int position) {
                String str = "";
                // Builds the item's time text: a single title is used as is, several are joined
                // with a trailing space each inside 【】, e.g. ["9:00","14:00"] becomes "【9:00 14:00
                // 】".
                if (orderListBeanList.get(position).getItemTimeTitle().size() == 1) {
                    str = orderListBeanList.get(position).getItemTimeTitle().get(0);
                } else {
                    String timeTitles = "";
                    for (int i = 0; i < orderListBeanList.get(position).getItemTimeTitle().size(); i++) {
                        timeTitles = timeTitles + orderListBeanList.get(position).getItemTimeTitle().get(i) + " ";
                    }
                    str = "【" + timeTitles + "】";
                }
                final TipssDialog mDialog = new TipssDialog(getActivity(), "取消预约", R.color.tip_blue, "您将取消" + (orderListBeanList.get(position).getTimeTitle()) + str + "【" + orderListBeanList.get(position).getTrainItemTitle() + "】" + "这个项目的预约，取消后如需预约可重新提交申请",
                        "取消预约", R.color.tip_black, "我再想想", R.color.tip_black);
                mDialog.setDialogClickListener(new TipssDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        /**
                         * 取消预约中心 预约单个 项目
                         */
                        CancelAppointmentItemRunnable runnable = new CancelAppointmentItemRunnable(token, "3", orderListBeanList.get(position).getAppointmentItemId());
                        runnable.setCancelAppointmentListener(new CancelAppointmentItemRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                initData();
                            }

                            @Override
                            public void fail(String err) {
                            }
                        });
                        runnable.GetRes();
                    }

                    @Override
                    public void btnRight() {
                    }
                });
                mDialog.show();
            }

            @Override
            public void setQOnClick(int position, int qian) {
                // The queue request runs only when isFastClick returns true; otherwise the tap is
                // ignored.
                if (ClickUtils.isFastClick()) {
                    // The loading dialog is shown before the request and both success and fail
                    // close it, so the request must always reach one of them.
                    showDialog();
                    /**
                     * 预约中心 排号
                     */
                    ReportModuleNumbertRunnable runnable = new ReportModuleNumbertRunnable(token, orderListBeanList.get(position).getAppointmentItemId(), orderListBeanList.get(position).getModuleNum() + "");
                    runnable.setListener(new ReportModuleNumbertRunnable.OnListener() {
                        @Override
                        public void success(String msg) {
                            closeDialog();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            initData();
                        }

                        @Override
                        public void fail(String err) {
                            closeDialog();
                            Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                            // The list is reloaded even after a failed queue request, so any state
                            // the server changed is shown.
                            initData();
                        }
                    });
                    runnable.GetRes();
                }
            }

            // Cancels the correction service for this item; unlike the other cancels, a failure is
            // toasted, and only success reloads.
            @Override
            public void setQXJPOnClick(final int position, int qian) {
                /***
                 * 取消预约纠偏服务
                 */
                final TipssDialog mDialog = new TipssDialog(getActivity(), "取消预约纠偏服务", R.color.tip_blue, "本次训练的预约纠偏服务取消后将不能恢复，请谨慎处理。",
                        "确定取消", R.color.tip_black, "撤销申请", R.color.tip_black);
                mDialog.setDialogClickListener(new TipssDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        CancelAppointmentTeachRunnable runnable = new CancelAppointmentTeachRunnable(token, orderListBeanList.get(position).getAppointmentItemId());
                        runnable.setCancelAppointmentTeachListener(new CancelAppointmentTeachRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                initData();
                            }

                            @Override
                            public void fail(String err) {
                                Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
                            }
                        });
                        runnable.GetRes();
                    }

                    @Override
                    public void btnRight() {

                    }
                });
                mDialog.show();
            }
        });
        txt_woyaoyueyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets two static LearnerApplication flags before opening OrderListChooseActivity;
                // these are read outside this fragment.
                if (ClickUtils.isFastClick()) {
                    LearnerApplication.isUpdate = true;
                    LearnerApplication.isSHOWGIVEUP = false;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderListChooseActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        txt_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down refresh repeats the full index request; refreshComplete is called in its
        // callbacks.
        initData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // There is no paging, so pull-up loading only stops the refresh indicator.
        recyclerView.refreshComplete();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is re-read before checking hidden, so it is current whichever branch runs.
        token = tSharedPreferences.getString("token", "");
        if (hidden) {
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        } else {
            // Becoming visible again reloads, since a login or booking may have changed elsewhere
            // while hidden.
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreateView, so returning from login or
        // booking screens refreshes the panels.
        token = tSharedPreferences.getString("token", "");
        initData();
    }

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * 弹出 动画dialog
     */
    public void showDialog() {
        // Each call replaces the field, so closeDialog closes only the dialog created last.
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }

    /**
     * 关闭 dialog
     */
    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
