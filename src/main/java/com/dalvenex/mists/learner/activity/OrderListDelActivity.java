/*
 * Shows the appointment items passed in by the calling screen, lets the user cancel single items
 * on the server, and submits the order while a countdown runs. initView reads the "list" and
 * "count" extras, wires the adapter, the buttons and the dialogs, and starts the timer handler.
 * Each successful cancel resets the item in place, records its position in listPosition, and
 * reruns setTitle, which calls appointmentAllTime to refresh the header flags and totals.
 * listPosition goes back to the caller under "result" with result code 3 on back, or once no
 * chosen item remains. The confirm button takes one of three submit paths, each posting through
 * SaveAppointmentOrderRunnable.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.YuYueDelRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemNewBean;
import com.dalvenex.mists.learner.runnable.CancelAppointmentRunnable;
import com.dalvenex.mists.learner.runnable.SaveAppointmentOrderRunnable;
import com.dalvenex.mists.learner.view.GoJPDialog;
import com.dalvenex.mists.learner.view.TimeOverDialog;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListDelActivity extends BaseActivity {
    /**
     * Shared with the adapter; cancels change these elements in place, so the adapter shows the
     * change after notifyDataSetChanged.
     */
    private List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems;
    private SharedPreferences tSharedPreferences;
    private String token;
    private XRecyclerView recyclerView;
    private ImageButton btn_back;
    private RelativeLayout rel_quren;
    private TextView txt_kongxianshichang, txt_xiangmugeshu, txt_riqi, txt_time, txt_shichang;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance's teardown cannot clear a newer one.
     */
    public static OrderListDelActivity instance;
    private YuYueDelRecyclerViewAdapter yuYueDelRecyclerViewAdapter;
    private Intent intent = new Intent();
    /**
     * Positions of items cancelled on this screen, sent back to the caller as the "result" integer
     * list.
     */
    private List<Integer> listPosition = new ArrayList<>();
    /**
     * Sum of getChooseTime over chosen items, recomputed from zero on every appointmentAllTime
     * call.
     */
    private long appointmentTime = 0;
    /**
     * Seconds left on the countdown; the 900 default is overwritten in initView by the "count"
     * extra, which gives 0 when absent, so the time-over dialog then shows on the first tick.
     */
    private int count = 15 * 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout is set so other screens can reach this activity through the
        // static field.
        instance = this;
        setAndroidNativeLightStatusBar(OrderListDelActivity.this, true);
        setContentView(R.layout.activity_appointment_center_complete);
        initView();
    }

    private void initView() {
        intent = getIntent();
        // The caller must supply the list under "list"; setTitle and both click handlers call
        // size() on it.
        appointmentListItems = (List<AppointmentItemNewBean.AppointmentListItem>) intent.getSerializableExtra("list");
        count = intent.getIntExtra("count", 0);
        // The first tick is posted with no delay but runs only after onCreate returns, because it
        // goes through the main looper, so txt_time is already bound when handleMessage uses it.
        handler.sendEmptyMessageDelayed(100, 0);

        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        // An empty token is used when none is stored; it is still sent as the "token" form field.
        token = tSharedPreferences.getString("token", "");
        recyclerView = findViewById(R.id.recyclerview);
        txt_kongxianshichang = findViewById(R.id.txt_kongxianshichang);
        txt_xiangmugeshu = findViewById(R.id.txt_xiangmugeshu);
        txt_riqi = findViewById(R.id.txt_riqi);
        txt_shichang = findViewById(R.id.txt_shichang);
        txt_time = findViewById(R.id.txt_time);

        // Pull-to-refresh and load-more are off because the whole list arrives in the intent.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        yuYueDelRecyclerViewAdapter = new YuYueDelRecyclerViewAdapter(this, appointmentListItems);
        recyclerView.setAdapter(yuYueDelRecyclerViewAdapter);

        yuYueDelRecyclerViewAdapter.setReOnClickLListener(new YuYueDelRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnDelClick(int position) {
                // Asks for confirmation before any server call; only the right button cancels.
                final TipsDialog tipsDialog = new TipsDialog(OrderListDelActivity.this, "取消预约", R.color.tip_blue, "是否取消取消当前预约？", "我再想想", R.color.tip_black, "确认取消", R.color.tip_black);
                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {

                    }

                    @Override
                    public void btnRight() {
                        // position indexes appointmentListItems directly, so adapter positions
                        // must match list indices.
                        CancelAppointmentRunnable cancelAppointmentRunnable = new CancelAppointmentRunnable(token, "1", "", appointmentListItems.get(position).getItemId(), appointmentListItems.get(position).getItemType());
                        cancelAppointmentRunnable.setCancelAppointmentListener(new CancelAppointmentRunnable.OnListener() {
                            @Override
                            public void success(String res) {
                                Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_SHORT).show();
                                // Resets the item locally so setTitle and the totals leave it out:
                                // not chosen, module number 1, no chosen time.
                                appointmentListItems.get(position).setChoose(false);
                                appointmentListItems.get(position).setMoudleNum(1);
                                appointmentListItems.get(position).setChooseTime(0);
                                listPosition.add(position);
                                // Recomputes the header flags and totals before the redraw on the
                                // next line.
                                setTitle();
                                yuYueDelRecyclerViewAdapter.notifyDataSetChanged();
                                // This local count shadows the timer field, so the countdown is
                                // not affected.
                                int count = 0;
                                for (int i = 0; i < appointmentListItems.size(); i++) {
                                    if (appointmentListItems.get(i).isChoose()) {
                                        count++;
                                    }
                                }
                                // Once no chosen item remains, the cancelled positions go back
                                // with result code 3, the shared date LearnerApplication.YUYUERIQI
                                // is cleared, and the screen closes.
                                if (count == 0) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putIntegerArrayList("result", (ArrayList<Integer>) listPosition);
                                    setResult(3, intent.putExtras(bundle));
                                    LearnerApplication.YUYUERIQI = "";
                                    finish();
                                }

                            }

                            @Override
                            public void fail(String res) {
                                Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_SHORT).show();
                            }
                        });
                        cancelAppointmentRunnable.GetRes();
                    }
                });
                tipsDialog.show();
            }
        });
        yuYueDelRecyclerViewAdapter.notifyDataSetChanged();

        btn_back = findViewById(R.id.btn_back);
        rel_quren = findViewById(R.id.rel_quren);
        // Returns the cancelled positions with result code 3 but, unlike the last-cancel path,
        // leaves YUYUERIQI as it is.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("result", (ArrayList<Integer>) listPosition);
                setResult(3, intent.putExtras(bundle));
                finish();

            }
        });
        // Fills the header flags and totals for the list as passed in.
        setTitle();
        //发起预约
        rel_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only chosen items of type 0 or 1 with isSelectTeach 1 are looked at; choose
                // counts them, and isCheck takes the getIscanCancel of the last such item in list
                // order. For example, a first item with value 1 and a later one with 0 leave
                // isCheck false.
                boolean isCheck = false;
                int choose = 0;

                for (int i = 0; i < appointmentListItems.size(); i++) {
                    if (appointmentListItems.get(i).getItemType() == 0 || appointmentListItems.get(i).getItemType() == 1) {
                        if (appointmentListItems.get(i).getIsSelectTeach() == 1 && appointmentListItems.get(i).isChoose()) {
                            choose++;
                            if (appointmentListItems.get(i).getIscanCancel() == 0) {
                                isCheck = false;
                            } else {
                                isCheck = true;
                            }
                        }
                    }
                }
                // Three paths: a dialog first when the last counted item can be cancelled,
                // correctList sent directly when it cannot, and token only when no item was
                // counted.
                if (isCheck && choose > 0) {
                    GoJPDialog goJPDialog = new GoJPDialog(OrderListDelActivity.this);
                    goJPDialog.setOnClick(new GoJPDialog.WanShanClick() {
                        @Override
                        public void btnOK(boolean isGo) {
                            // isGo true sends the correctList built below; false sends only the
                            // token, like the path with no counted items.
                            if (isGo) {
                                try {
                                    // Entries look like {"isCorrect":1,"itemId":id}, one for each
                                    // item that the counting loop counted.
                                    JSONArray jsonArray = new JSONArray();
                                    for (int i = 0; i < appointmentListItems.size(); i++) {
                                        if (appointmentListItems.get(i).getIsSelectTeach() == 1 && appointmentListItems.get(i).isChoose() && (appointmentListItems.get(i).getItemType() == 0 || appointmentListItems.get(i).getItemType() == 1)) {

                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("isCorrect", 1);
                                            jsonObject.put("itemId", appointmentListItems.get(i).getItemId());
                                            jsonArray.put(jsonObject);
                                        }
                                    }
                                    //发起预约表单
                                    FormBody formBody = new FormBody.Builder()
                                            .add("token", token)
                                            .add("correctList", jsonArray.toString())
                                            .build();
                                    // On success the choose screen (if still alive) and this one
                                    // both close; on failure only a toast shows, so the user stays
                                    // here and can retry.
                                    SaveAppointmentOrderRunnable saveAppointmentOrderRunnable = new SaveAppointmentOrderRunnable();
                                    saveAppointmentOrderRunnable.setListener(new SaveAppointmentOrderRunnable.OnListener() {
                                        @Override
                                        public void success(String res) {
                                            Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                                            // The static instance is null when that screen has
                                            // already been destroyed.
                                            if (OrderListChooseActivity.instance != null) {
                                                OrderListChooseActivity.instance.finish();
                                            }
                                            OrderListDelActivity.this.finish();

                                        }

                                        @Override
                                        public void fail(String res) {
                                            Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                                        }
                                    }, formBody);
                                    saveAppointmentOrderRunnable.getRes();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //直接预约
                                FormBody formBody = new FormBody.Builder()
                                        .add("token", token)
                                        .build();
                                SaveAppointmentOrderRunnable saveAppointmentOrderRunnable = new SaveAppointmentOrderRunnable();
                                saveAppointmentOrderRunnable.setListener(new SaveAppointmentOrderRunnable.OnListener() {
                                    @Override
                                    public void success(String res) {
                                        Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                                        if (OrderListChooseActivity.instance != null) {
                                            OrderListChooseActivity.instance.finish();
                                        }
                                        OrderListDelActivity.this.finish();

                                    }

                                    @Override
                                    public void fail(String res) {
                                        Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                                    }
                                }, formBody);
                                saveAppointmentOrderRunnable.getRes();
                            }
                        }
                    });
                    goJPDialog.show();
                } else if (!isCheck && choose > 0) {
                    // Same correctList as the dialog path, sent without asking, because the last
                    // counted item cannot be cancelled.
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < appointmentListItems.size(); i++) {
                            if (appointmentListItems.get(i).getIsSelectTeach() == 1 && appointmentListItems.get(i).isChoose() && (appointmentListItems.get(i).getItemType() == 0 || appointmentListItems.get(i).getItemType() == 1)) {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("isCorrect", 1);
                                jsonObject.put("itemId", appointmentListItems.get(i).getItemId());
                                jsonArray.put(jsonObject);
                            }
                        }
                        //发起预约表单
                        FormBody formBody = new FormBody.Builder()
                                .add("token", token)
                                .add("correctList", jsonArray.toString())
                                .build();
                        SaveAppointmentOrderRunnable saveAppointmentOrderRunnable = new SaveAppointmentOrderRunnable();
                        saveAppointmentOrderRunnable.setListener(new SaveAppointmentOrderRunnable.OnListener() {
                            @Override
                            public void success(String res) {
                                Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                                if (OrderListChooseActivity.instance != null) {
                                    OrderListChooseActivity.instance.finish();
                                }
                                OrderListDelActivity.this.finish();
                            }

                            @Override
                            public void fail(String res) {
                                Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                            }
                        }, formBody);
                        saveAppointmentOrderRunnable.getRes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //直接预约
                    FormBody formBody = new FormBody.Builder()
                            .add("token", token)
                            .build();
                    // No counted items, so the order is saved with the token alone.
                    SaveAppointmentOrderRunnable saveAppointmentOrderRunnable = new SaveAppointmentOrderRunnable();
                    saveAppointmentOrderRunnable.setListener(new SaveAppointmentOrderRunnable.OnListener() {
                        @Override
                        public void success(String res) {
                            Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                            if (OrderListChooseActivity.instance != null) {
                                OrderListChooseActivity.instance.finish();
                            }
                            OrderListDelActivity.this.finish();
                        }

                        @Override
                        public void fail(String res) {
                            Toast.makeText(OrderListDelActivity.this, res, Toast.LENGTH_LONG).show();
                        }
                    }, formBody);
                    saveAppointmentOrderRunnable.getRes();
                }
            }
        });

    }

    /**
     * Marks only the first chosen item of each run of consecutive chosen items that share an
     * itemListTitle to show the header. Titles A, A, B, A give true, false, true, true, because
     * each title is compared only with the previous chosen title. Unchosen items keep their old
     * flag.
     */
    private void setTitle() {
        String itemListTitle = "";
        for (int i = 0; i < appointmentListItems.size(); i++) {
            if (appointmentListItems.get(i).isChoose()) {
                if (!itemListTitle.equals(appointmentListItems.get(i).getItemListTitle())) {
                    itemListTitle = appointmentListItems.get(i).getItemListTitle();
                    appointmentListItems.get(i).setDELShowTitle(true);
                } else {
                    appointmentListItems.get(i).setDELShowTitle(false);
                }

            }
        }
        // Totals depend on the same chosen flags, so they are refreshed after every title pass.
        appointmentAllTime();
    }

    /**
     * Counts chosen items and sums their chosen minutes. For example, three chosen items with 30,
     * 45 and 60 minutes show 3 items and 135 minutes in both time labels.
     */
    private void appointmentAllTime() {
        appointmentTime = 0;
        int choose = 0;
        for (int i = 0; i < appointmentListItems.size(); i++) {
            if (appointmentListItems.get(i).isChoose()) {
                choose++;
                appointmentTime += appointmentListItems.get(i).getChooseTime();
            }
        }
        // Turned into a String because TextView.setText(int) would treat the number as a resource
        // id.
        txt_xiangmugeshu.setText("" + choose);

        txt_kongxianshichang.setText("预约总时长：" + appointmentTime + "分钟");
        txt_shichang.setText(appointmentTime + "分钟");
        // Shows the date held in the application-wide YUYUERIQI field, which the last-cancel path
        // clears.
        txt_riqi.setText(LearnerApplication.YUYUERIQI);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back button, and true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("result", (ArrayList<Integer>) listPosition);
            setResult(3, intent.putExtras(bundle));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each message 100 with time left takes one second off, schedules the next tick 1000 ms later
     * and shows the new value. Starting at 2 it shows 0:01, then 0:00, and the third tick opens
     * the time-over dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (count > 0) {
                    count--;
                    handler.sendEmptyMessageDelayed(100, 1000);
                    txt_time.setText(getTime(count));
                } else {
                    // No further tick is scheduled, so the countdown stops and the dialog shows
                    // once.
                    new TimeOverDialog(OrderListDelActivity.this).show();
                }
            }
        }
    };

    /**
     * Formats seconds as m:ss. For example, 125 gives "2:05" and 900 gives "15:00".
     */
    private String getTime(int count) {
        // Zero or negative counts show as 0:00.
        if (count <= 0) {
            return "0:00";
        }
        int minute = count / 60;
        int second = count % 60;
        // Only seconds are padded; minutes are not, so 3600 gives "60:00".
        return (String.valueOf(minute) + ":" + (second >= 10 ? String.valueOf(second) : "0" + String.valueOf(second)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so handleMessage cannot touch views or open a dialog after the
        // activity is gone.
        handler.removeMessages(100);
        handler = null;
        // The instance field is cleared only while it still points at this activity.
        if (instance == this) {
            instance = null;
        }
    }
}
