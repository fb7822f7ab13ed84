/*
 * Lets a learner pick items from a list loaded from the server, book a time slot for each item,
 * and see the chosen count and total minutes, under a 15-minute countdown. initView reads the
 * token, binds the adapter to one shared list and fires the initial item request. Tapping an item
 * that is not chosen runs an optional exam check, fetches its times and opens
 * PopupTimeSelectWindow. Tapping a chosen item asks whether to cancel it. RefreshData is public
 * and reachable through the static instance; its first call starts the countdown. Leaving while
 * minutes are booked asks first and then cancels every chosen item.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.YuYueChooseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemNewBean;
import com.dalvenex.mists.learner.bean.AppointmentTimeBean;
import com.dalvenex.mists.learner.runnable.CancelAppointmentRunnable;
import com.dalvenex.mists.learner.runnable.GetAppointmentItemNewRunnable;
import com.dalvenex.mists.learner.runnable.GetAppointmentTimeRunnable;
import com.dalvenex.mists.learner.runnable.GetItemExamInfoRunnable;
import com.dalvenex.mists.learner.view.GoKHDialog;
import com.dalvenex.mists.learner.view.GoYDialog;
import com.dalvenex.mists.learner.view.PopupTimeSelectWindow;
import com.dalvenex.mists.learner.view.TimeOverDialog;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Booking state lives in the choose flag, moudleNum and chooseTime of each list item.
 * appointmentAllTime turns that state into the footer totals, and every path that changes a choice
 * calls it before redrawing.
 */
public class OrderListChooseActivity extends BaseActivity {
    /**
     * The "loginUser" preferences are read once in initView, only to get the token that is sent
     * with every request.
     */
    private SharedPreferences tSharedPreferences;

    private XRecyclerView recyclerView;
    private ImageButton btn_back;
    private LinearLayout lin_time;

    private TextView txt_xiangmugeshu, txt_yuyueshichang, txt_keyuyuetime, txt_yuyueriqi, txt_time, txt_dao;
    private RelativeLayout rel_quren;
    /**
     * True between onResume and onPause, so the time-over dialog only appears while this screen is
     * in the foreground.
     */
    private boolean isIN;
    /**
     * Total minutes of the chosen items. The confirm button, back button and back key all treat 0
     * as nothing booked.
     */
    private long appointmentTime = 0;
    private String token = "";
    YuYueChooseRecyclerViewAdapter yuYueChooseRecyclerViewAdapter;
    List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems;
    /**
     * Set in onCreate. It is cleared in onDestroy only if it still points at this object, so a
     * newer instance is not wiped out.
     */
    public static OrderListChooseActivity instance;
    /**
     * Seconds left on the countdown: 15 * 60 = 900. It is passed to OrderListDelActivity so that
     * screen continues from the current value.
     */
    private int count = 15 * 60;
    /**
     * Counts RefreshData calls. Only the first call, when it is 0, starts the countdown.
     */
    private int isDao = 0;
    /**
     * Message 100 is the countdown tick. Each tick lowers count and posts the next tick one second
     * later, so ticks chain until count reaches 0. For example, 900 becomes 899 and shows "14:59".
     * At 0 no further tick is posted.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (count > 0) {
                        count--;
                        handler.sendEmptyMessageDelayed(100, 1000);
                        txt_time.setText(getTime(count));
                    } else {
                        // At zero the dialog appears only if the screen is visible, and because no
                        // tick is rescheduled, it is shown once.
                        if (isIN) {
                            TimeOverDialog timeOverDialog = new TimeOverDialog(OrderListChooseActivity.this);
                            timeOverDialog.show();
                        }
                    }

                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_appointment_center_list);
        // Clears the date and selection kept in application-wide fields, so the footer built in
        // appointmentAllTime starts empty.
        LearnerApplication.YUYUERIQI = "";
        LearnerApplication.whereIschecked = 0;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isIN = true;
    }

    private void initView() {
        // Falls back to an empty string when no token is stored. That value is still passed to
        // every request below.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = findViewById(R.id.recyclerview);
        btn_back = findViewById(R.id.btn_back);
        lin_time = findViewById(R.id.lin_time);

        txt_xiangmugeshu = findViewById(R.id.txt_xiangmugeshu);
        txt_yuyueshichang = findViewById(R.id.txt_yuyueshichang);
        txt_keyuyuetime = findViewById(R.id.txt_keyuyuetime);
        txt_yuyueriqi = findViewById(R.id.txt_yuyueriqi);
        txt_time = findViewById(R.id.txt_time);
        txt_dao = findViewById(R.id.txt_dao);

        rel_quren = findViewById(R.id.rel_quren);
        rel_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until some minutes are booked.
                if (appointmentTime == 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(OrderListChooseActivity.this, OrderListDelActivity.class);
                // The cast works because the list is created as an ArrayList in initView. The list
                // and the remaining seconds go to the next screen.
                intent.putExtra("list", (Serializable) appointmentListItems);
                intent.putExtra("count", count);
                // Request code 1. onActivityResult only acts when the result code is 3.
                startActivityForResult(intent, 1);
            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (appointmentTime != 0) {
                    outTips();
                } else {
                    finish();
                }
            }
        });
        // Pull-to-refresh and load-more are off; the list is filled once, by the request at the
        // end of initView.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and every PopupTimeSelectWindow share this one list and change it in place.
        // Reassigning the field would leave them on a stale list.
        appointmentListItems = new ArrayList<AppointmentItemNewBean.AppointmentListItem>();
        yuYueChooseRecyclerViewAdapter = new YuYueChooseRecyclerViewAdapter(this, (ArrayList<AppointmentItemNewBean.AppointmentListItem>) appointmentListItems);
        recyclerView.setAdapter(yuYueChooseRecyclerViewAdapter);

        yuYueChooseRecyclerViewAdapter.setReOnClickLListener(new YuYueChooseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnDelClick(int position) {
                // A chosen item leads to the cancel dialog; an unchosen one starts the booking
                // flow.
                if (!appointmentListItems.get(position).isChoose()) {

                    // If the item's moudleNum is greater than its newModuleNum, the flow stops
                    // with a stock-shortage toast.
                    if (appointmentListItems.get(position).getMoudleNum() > appointmentListItems.get(position).getNewModuleNum()) {
                        Toast.makeText(OrderListChooseActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only itemType 2 goes through the exam check before times are fetched; other
                    // types fetch times directly.
                    if (appointmentListItems.get(position).getItemType() == 2) {

                        // For type-2 items with isSelectTeach 2, GoKHDialog comes first. btnX
                        // scrolls the list to the top; btnJ runs the same exam-check and time
                        // chain as the branch below.
                        if (appointmentListItems.get(position).getIsSelectTeach() == 2) {
                            closeDialog();
                            final GoKHDialog goKHDialog = new GoKHDialog(OrderListChooseActivity.this);
                            goKHDialog.setOnClick(new GoKHDialog.WanShanClick() {
                                @Override
                                public void btnX() {
                                    recyclerView.smoothScrollToPosition(0);
                                }

                                @Override
                                public void btnJ() {
                                    // The loading dialog stays up through both requests. Every
                                    // success and fail callback in the chain closes it.
                                    showDialog();
                                    //考试检查
                                    GetItemExamInfoRunnable getItemExamInfoRunnable = new GetItemExamInfoRunnable(token, appointmentListItems.get(position).getItemId());
                                    // The time request starts only after the exam check succeeds.
                                    // A failed check shows its message and stops the flow.
                                    getItemExamInfoRunnable.setListener(new GetItemExamInfoRunnable.OnListener() {
                                        @Override
                                        public void success() {
                                            //获取时间
                                            GetAppointmentTimeRunnable getAppointmentTimeRunnable = new GetAppointmentTimeRunnable(token, appointmentListItems.get(position).getItemId(), appointmentListItems.get(position).getMoudleNum(), appointmentListItems.get(position).getOldMoudleNumUse());
                                            getAppointmentTimeRunnable.setListener(new GetAppointmentTimeRunnable.OnListener() {
                                                @Override
                                                public void success(AppointmentTimeBean appointmentTimeBean) {
                                                    closeDialog();
                                                    // The popup gets this activity, the shared list and
                                                    // the position, so it can work on the tapped item
                                                    // directly.
                                                    PopupTimeSelectWindow menuWindow = new PopupTimeSelectWindow(OrderListChooseActivity.this, OrderListChooseActivity.this, appointmentTimeBean, appointmentListItems, position);
                                                    //显示窗口
                                                    menuWindow.showMenuWindow(new PopupTimeSelectWindow.ProductChooseInterface() {
                                                        @Override
                                                        public void conchoose() {
                                                        }
                                                    }, recyclerView);


                                                }

                                                @Override
                                                public void fail(String erroMsg) {
                                                    closeDialog();
                                                    Toast.makeText(OrderListChooseActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            // The listener has to be set before getRes starts the
                                            // request, or the result has nowhere to go.
                                            getAppointmentTimeRunnable.getRes();
                                        }

                                        @Override
                                        public void fail(String erroMsg) {
                                            closeDialog();
                                            Toast.makeText(OrderListChooseActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    getItemExamInfoRunnable.getRes();

                                }
                            });
                            goKHDialog.show();
                        } else {
                            // Same exam-check and time chain as btnJ above, without the GoKHDialog
                            // step.
                            showDialog();
                            //考试检查

                            GetItemExamInfoRunnable getItemExamInfoRunnable = new GetItemExamInfoRunnable(token, appointmentListItems.get(position).getItemId());
                            getItemExamInfoRunnable.setListener(new GetItemExamInfoRunnable.OnListener() {
                                @Override
                                public void success() {
                                    //获取时间
                                    GetAppointmentTimeRunnable getAppointmentTimeRunnable = new GetAppointmentTimeRunnable(token, appointmentListItems.get(position).getItemId(), appointmentListItems.get(position).getMoudleNum(), appointmentListItems.get(position).getOldMoudleNumUse());
                                    getAppointmentTimeRunnable.setListener(new GetAppointmentTimeRunnable.OnListener() {
                                        @Override
                                        public void success(AppointmentTimeBean appointmentTimeBean) {
                                            closeDialog();
                                            PopupTimeSelectWindow menuWindow = new PopupTimeSelectWindow(OrderListChooseActivity.this, OrderListChooseActivity.this, appointmentTimeBean, appointmentListItems, position);
                                            //显示窗口
                                            menuWindow.showMenuWindow(new PopupTimeSelectWindow.ProductChooseInterface() {
                                                @Override
                                                public void conchoose() {
                                                }
                                            }, recyclerView);


                                        }

                                        @Override
                                        public void fail(String erroMsg) {
                                            closeDialog();
                                            Toast.makeText(OrderListChooseActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    getAppointmentTimeRunnable.getRes();
                                }

                                @Override
                                public void fail(String erroMsg) {
                                    closeDialog();
                                    Toast.makeText(OrderListChooseActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            getItemExamInfoRunnable.getRes();

                        }
                    } else {
                        //获取时间
                        showDialog();
                        // For items that are not type 2, the times are fetched straight away.
                        GetAppointmentTimeRunnable getAppointmentTimeRunnable = new GetAppointmentTimeRunnable(token, appointmentListItems.get(position).getItemId(), appointmentListItems.get(position).getMoudleNum(), appointmentListItems.get(position).getOldMoudleNumUse());
                        getAppointmentTimeRunnable.setListener(new GetAppointmentTimeRunnable.OnListener() {
                            @Override
                            public void success(AppointmentTimeBean appointmentTimeBean) {
                                closeDialog();
                                PopupTimeSelectWindow menuWindow = new PopupTimeSelectWindow(OrderListChooseActivity.this, OrderListChooseActivity.this, appointmentTimeBean, appointmentListItems, position);
                                //显示窗口
                                menuWindow.showMenuWindow(new PopupTimeSelectWindow.ProductChooseInterface() {
                                    @Override
                                    public void conchoose() {
                                    }
                                }, recyclerView);


                            }

                            @Override
                            public void fail(String erroMsg) {
                                closeDialog();
                                Toast.makeText(OrderListChooseActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        getAppointmentTimeRunnable.getRes();


                    }

                } else {
                    //                取消预约
                    TipsDialog tipsDialog = new TipsDialog(OrderListChooseActivity.this, "取消预约", R.color.tip_blue, "是否取消当前预约？", "我再想想", R.color.tip_black, "确认取消", R.color.tip_black);
                    tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void btnLeft() {


                        }

                        @Override
                        public void btnRight() {
                            // Cancels a single item by its id and type, with the fixed arguments
                            // "1" and "".
                            CancelAppointmentRunnable cancelAppointmentRunnable = new CancelAppointmentRunnable(token, "1", "", appointmentListItems.get(position).getItemId(), appointmentListItems.get(position).getItemType());
                            cancelAppointmentRunnable.setCancelAppointmentListener(new CancelAppointmentRunnable.OnListener() {
                                @Override
                                public void success(String successMsg) {
                                    Toast.makeText(OrderListChooseActivity.this, successMsg, Toast.LENGTH_SHORT).show();
                                    // After a successful cancel the item goes back to its
                                    // defaults: not chosen, moudleNum 1, chooseTime 0. Totals are
                                    // recomputed before the list redraws.
                                    appointmentListItems.get(position).setChoose(false);
                                    appointmentListItems.get(position).setMoudleNum(1);
                                    appointmentListItems.get(position).setChooseTime(0);
                                    appointmentAllTime();
                                    yuYueChooseRecyclerViewAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void fail(String erroMsg) {
                                    Toast.makeText(OrderListChooseActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            cancelAppointmentRunnable.GetRes();
                        }
                    });
                    tipsDialog.show();
                }
            }
        });


        // Started last, after the adapter is attached, so the success callback can notify it.
        GetAppointmentItemNewRunnable getAppointmentItemRunnable = new GetAppointmentItemNewRunnable(token);
        getAppointmentItemRunnable.setAppointmentItemListener(new GetAppointmentItemNewRunnable.OnListener() {
            @Override
            public void success(AppointmentItemNewBean appointmentItemBean) {
                // An empty result leaves the list empty and the footer unchanged.
                if (appointmentItemBean.getAppointmentListItems().size() > 0) {

                    appointmentListItems.addAll(appointmentItemBean.getAppointmentListItems());
                    yuYueChooseRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String code, String curriculumId, String curriculumTitle) {
                // Only code "6003" gets a response here; any other failure code shows nothing.
                if ("6003".equals(code)) {
                    GoYDialog goYDialog = new GoYDialog(OrderListChooseActivity.this);
                    goYDialog.setOnClick(new GoYDialog.WanShanClick() {
                        @Override
                        public void btnOK() {
                            finish();
                            // With a non-empty curriculumId, the timetable for that curriculum
                            // opens. Otherwise the screen closes and, 700 ms later, a broadcast
                            // with action "1" is sent.
                            if (!"".equals(curriculumId)) {
                                Intent intent = new Intent();
                                intent.putExtra("title", curriculumTitle);
                                intent.putExtra("curriculumId", curriculumId);
                                intent.setClass(OrderListChooseActivity.this, TimeTableListActivity.class);
                                startActivity(intent);
                            } else {
                                runOnUiThread(() -> {
                                    finish();
                                    // This Handler is created on the main thread inside
                                    // runOnUiThread, and it is separate from the activity's
                                    // handler field. So the delayed broadcast still fires after
                                    // finish and onDestroy.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setAction("1");
                                            sendBroadcast(intent);
                                        }
                                    }, 700);
                                });

                            }
                        }
                    });
                    goYDialog.show();
                }
            }
        });


        getAppointmentItemRunnable.GetRes();

    }

    /**
     * Formats seconds as m:ss, padding seconds below 10 with a zero. For example, 125 gives
     * "2:05", 600 gives "10:00", and 0 or any negative value gives "0:00".
     */
    private String getTime(int itime) {
        if (itime <= 0) {
            return "0:00";
        } else {
            int fen = itime / 60;
            int miao = itime % 60;
            return String.valueOf(fen) + ":" + (miao >= 10 ? String.valueOf(miao) : "0" + String.valueOf(miao));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the field is nulled. The null check in RefreshData then
        // stops a countdown from being started after destroy.
        handler.removeMessages(100);
        handler = null;
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back button and returns true, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (appointmentTime != 0) {
                outTips();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm-to-leave dialog. The right button cancels the chosen bookings and closes the screen. The left button does nothing
     * beyond the dialog's own handling.
     */
    private void outTips() {
        TipsDialog tipsDialog = new TipsDialog(this, "退出预约", R.color.tip_blue, "您是否退出预约？确认退出后，当前预约单会全部取消哦", "继续预约", R.color.tip_black, "确认退出", R.color.tip_black);
        tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
            @Override
            public void btnLeft() {


            }

            @Override
            public void btnRight() {
                // Sends one cancel request for each chosen item and ignores every result, whether
                // it succeeds or fails.
                for (AppointmentItemNewBean.AppointmentListItem item : appointmentListItems) {
                    if (item.isChoose()) {
                        CancelAppointmentRunnable cancelAppointmentRunnable = new CancelAppointmentRunnable(token, "1", "", item.getItemId(), item.getItemType());
                        cancelAppointmentRunnable.setCancelAppointmentListener(new CancelAppointmentRunnable.OnListener() {
                            @Override
                            public void success(String successMsg) {
                            }

                            @Override
                            public void fail(String erroMsg) {
                            }
                        });
                        cancelAppointmentRunnable.GetRes();
                    }
                }
                // The screen closes right after the requests are sent, without waiting for any
                // reply.
                finish();
            }
        });
        tipsDialog.show();
    }


    /**
     * Redraws the list and totals on every call. The first call also shows txt_dao and posts a
     * tick with no delay, so count drops to 899 at once. Later calls do not restart the countdown,
     * because isDao is already above 0.
     */
    public void RefreshData() {
        yuYueChooseRecyclerViewAdapter.notifyDataSetChanged();
        appointmentAllTime();
        if (isDao == 0 && handler != null) {
            txt_dao.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(100, 0);
        }
        isDao++;

    }

    /**
     * Recomputes totals from scratch on each call. For example, two chosen items with chooseTime
     * 30 and 45 give a count of 2 and 75 minutes. When nothing is chosen, the footer time row is
     * hidden and the shared date and selection fields are reset.
     */
    private void appointmentAllTime() {
        appointmentTime = 0;
        int chosenCount = 0;
        for (int i = 0; i < appointmentListItems.size(); i++) {
            if (appointmentListItems.get(i).isChoose()) {
                ++chosenCount;
                appointmentTime += appointmentListItems.get(i).getChooseTime();
            }

        }
        txt_xiangmugeshu.setText("" + chosenCount);
        txt_yuyueshichang.setText("预约总时长：" + appointmentTime + "分钟");

        // With nothing chosen, the confirm background switches to a different image; chosen items
        // switch it back.
        if (chosenCount == 0) {
            lin_time.setVisibility(View.INVISIBLE);
            LearnerApplication.YUYUERIQI = "";
            LearnerApplication.whereIschecked = 0;
            rel_quren.setBackground(getDrawable(R.mipmap.yuyue_di_bu_qurenyuyue_icon));

        } else {
            lin_time.setVisibility(View.VISIBLE);
            // The date and available-time values come from application-wide fields, not from the
            // items.
            txt_yuyueriqi.setText("预约日期：" + LearnerApplication.YUYUERIQI);
            txt_keyuyuetime.setText("可预约时间：" + LearnerApplication.KEYUYUESHIJIAN + "分钟");
            rel_quren.setBackground(getDrawable(R.mipmap.yuyue_di_qurenyuyue_icon));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 carries positions into appointmentListItems. Each listed item is reset the
        // same way as a single successful cancel.
        if (requestCode == 1 && resultCode == 3) {
            List<Integer> result = data.getIntegerArrayListExtra("result");
            // An empty result changes nothing and skips the redraw.
            if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    appointmentListItems.get(result.get(i)).setChoose(false);
                    appointmentListItems.get(result.get(i)).setMoudleNum(1);
                    appointmentListItems.get(result.get(i)).setChooseTime(0);
                }

                appointmentAllTime();
                yuYueChooseRecyclerViewAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, a countdown reaching zero shows no dialog.
        isIN = false;
    }
}
