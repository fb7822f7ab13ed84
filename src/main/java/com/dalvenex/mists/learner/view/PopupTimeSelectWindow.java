/*
 * Shows a full-screen picker for booking one appointment item: the learner chooses one of two
 * days, a machine and half-hour slots, and the chosen ranges are uploaded. The constructor derives
 * the required minutes (trainTime). showMenuWindow builds and shows the popup, then initView wires
 * the views and opens a day through setMachine, which builds the machine buttons and calls
 * setTimes and refreshTime. The slot adapters and refreshTime hold the same slot objects, where
 * status 4 counts as selected; refreshTime sums them into chooseTime, and initTimeData turns that
 * into a result code that the confirm button acts on. commitTime merges the slots, enforces
 * continuity rules and posts them through commitData; on success it records the booked day and the
 * remaining minutes in static LearnerApplication fields that later pickers read.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.OrderListChooseActivity;
import com.dalvenex.mists.learner.adapter.TimeGV1Adapter;
import com.dalvenex.mists.learner.bean.AppointmentItemNewBean;
import com.dalvenex.mists.learner.bean.AppointmentTimeBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAppointmentTimeRunnable;
import com.dalvenex.mists.learner.runnable.SaveAppointmentTimeRunnable;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although it extends PopupWindow, the window the user sees is a separate PopupWindow built in
 * showMenuWindow and held in the static mPopupWindow. An instance must be shown through
 * showMenuWindow before any view field is used, since initView assigns them there.
 */
public class PopupTimeSelectWindow extends PopupWindow {
    private View mMenuView;
    private TextView txt_title, txt_1, txt_miao, txt_tiqian, txt_2, txt_2_q, txt_1_q, txt_time, txt_kai, txt_r;
    private RelativeLayout rel_jia;
    private TextView txt_ok;
    private MyGridView grView1, grView2;
    private ImageButton img_x;
    private Context context;
    /**
     * Static so cloose() can dismiss the current picker without an instance. The dismiss listener
     * clears it only when it still points at the popup being dismissed, so closing an older popup
     * does not wipe a newer one.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Rebuilt by refreshTime from the current day and machine, with the AM slots first and then
     * the PM slots. It holds references to the same slot objects that setTimes hands to the
     * adapters, so a status change made by either side is seen by both; commitTime reads
     * selections from it in this order.
     */
    List<AppointmentTimeBean.EqTimeListItem> eqTimeListItemsAMandPM;
    private long chooseTime;//已选时长
    private int usableTime, trainTime;//当天可预约时长 练习总时长

    private LinearLayout lin_have;//有场机显示
    private ImageView img_nodata;//无场机显示
    private ScrollView scview;
    private FlowRadioGroup radioGroup;
    private int datePosition, machinePosition;//记录现在的日期位置 矿机位置
    private OrderListChooseActivity activity;
    /**
     * Recreated on every setTimes call, one for the morning grid and one for the afternoon grid,
     * both over the same day and machine.
     */
    TimeGV1Adapter timeGV1Adapter, timeGV2Adapter;

    /**
     * Replaced by refresh() with fresh server data; getTimeListItems() positions 0 and 1 are the
     * two selectable days behind txt_1 and txt_2.
     */
    private AppointmentTimeBean appointmentTimeBean;
    private List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems;
    /**
     * itemType 2 or 3 marks an assessment item. POSITION indexes appointmentListItems, and every
     * method reads and updates the item being booked through it.
     */
    private int itemType, POSITION;
    private int equipmentId;//预约专用矿机ID
    private boolean isLeftChecked = true;//选中第一天
    private boolean isAssessment;//是否是考核


    /**
     * Computes trainTime, the minimum minutes to book, from the item at position. Assessments use
     * itemTime × moudleNum. A first lesson (firstTrain 1) with modules left uses itemFirstTime +
     * itemTime × (moudleNum − 1) + itemTime × oldMoudleNumUse, e.g. 60 + 30×1 + 30×1 = 120 for
     * moudleNum 2 and oldMoudleNumUse 1; with moudleNum 0 it uses itemFirstTime + itemTime ×
     * (oldMoudleNumUse − 1). Other items use itemTime × (moudleNum + oldMoudleNumUse), e.g. 30 ×
     * (2 + 1) = 90.
     */
    public PopupTimeSelectWindow(OrderListChooseActivity activity, final Context context, AppointmentTimeBean appointmentTimeBean, List<AppointmentItemNewBean.AppointmentListItem> listItems, int position) {
        this.context = context;
        this.activity = activity;
        this.appointmentTimeBean = appointmentTimeBean;
        this.appointmentListItems = listItems;
        this.POSITION = position;
        itemType = listItems.get(position).getItemType();
        if (itemType == 2 || itemType == 3) {
            isAssessment = true;
            trainTime = listItems.get(position).getItemTime() * listItems.get(position).getMoudleNum();
            // Assessments return here, so the zero-count reset at the end applies only to the two
            // other branches.
            return;
        }
        if (listItems.get(position).getFirstTrain() == 1) {//是新手首节课程
            this.trainTime = listItems.get(position).getItemFirstTime() + listItems.get(position).getItemTime() * (listItems.get(position).getMoudleNum() - 1);//预约时长
            if (listItems.get(position).getMoudleNum() > 0) {
                this.trainTime = listItems.get(position).getItemFirstTime() + listItems.get(position).getItemTime() * (listItems.get(position).getMoudleNum() - 1) + listItems.get(position).getItemTime() * listItems.get(position).getOldMoudleNumUse();
            } else {
                this.trainTime = listItems.get(position).getItemFirstTime() + listItems.get(position).getItemTime() * (listItems.get(position).getOldMoudleNumUse() - 1);
            }
        } else {
            this.trainTime = listItems.get(position).getItemTime() * (listItems.get(position).getMoudleNum() + listItems.get(position).getOldMoudleNumUse());//预约时长
        }
        // When both module counts are zero, trainTime 0 turns off the minimum and the 60-minute
        // overrun rule in initTimeData.
        if (listItems.get(position).getMoudleNum() == 0 && listItems.get(position).getOldMoudleNumUse() == 0) {
            this.trainTime = 0;
        }
    }


    /**
     * Callback type taken by showMenuWindow.
     */
    public interface ProductChooseInterface {
        void conchoose();
    }

    /**
     * Dims the activity window to 40% opacity and inflates pop_select_time into a full-screen,
     * focusable popup that also closes on an outside touch. It then shows the popup anchored to
     * view and wires its views with initView. Returns the popup so callers can keep or dismiss it.
     */
    public PopupWindow showMenuWindow(ProductChooseInterface productChooseInterface, View view) {
        darkenBackground(0.4f);
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_select_time, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Restores full window opacity however the popup closes: close button, outside touch,
        // cloose() or a successful save.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // A freshly built popup is not yet showing, so this shows it centred under view.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(view, 0, 0, Gravity.CENTER);
        }
        // Runs after the popup is shown; it finds every child view inside mMenuView, so it needs
        // mMenuView already inflated.
        initView(mMenuView);
        return mPopupWindow;
    }

    private SharedPreferences tSharedPreferences;
    private String token;

    /**
     * Reads the login token used by refresh and commitData, and wires the day tabs and the close,
     * refresh and confirm buttons. It then opens the starting day from
     * LearnerApplication.whereIschecked: 0 (no day booked yet) or 1 open the first day, and any
     * other value opens the second.
     */
    private void initView(View view) {
        tSharedPreferences = activity.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // An empty string comes back when no token is saved, and it is sent as is.
        token = tSharedPreferences.getString("token", "");
        radioGroup = view.findViewById(R.id.rdbtn_group);
        txt_title = view.findViewById(R.id.txt_title);
        txt_1 = view.findViewById(R.id.txt_1);
        txt_2 = view.findViewById(R.id.txt_2);
        rel_jia = view.findViewById(R.id.rel_jia);
        txt_1_q = view.findViewById(R.id.txt_1_q);
        txt_r = view.findViewById(R.id.txt_r);
        txt_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        txt_2_q = view.findViewById(R.id.txt_2_q);
        txt_miao = view.findViewById(R.id.txt_miao);
        txt_tiqian = view.findViewById(R.id.txt_tiqian);
        txt_time = view.findViewById(R.id.txt_time);
        txt_ok = view.findViewById(R.id.txt_ok);
        lin_have = view.findViewById(R.id.lin_have);
        img_nodata = view.findViewById(R.id.img_nodata);
        txt_kai = view.findViewById(R.id.txt_kai);
        txt_miao.setText(appointmentTimeBean.getOpentExplain());
        txt_title.setText(appointmentListItems.get(POSITION).getItemTitle());
        // The explanation text is shown only when it is non-empty; whereIsChecked later decides
        // again whether it stays visible.
        if (!"".equals(appointmentTimeBean.getAppointmentExplain())) {
            txt_tiqian.setVisibility(View.VISIBLE);
            txt_tiqian.setText(appointmentTimeBean.getAppointmentExplain());
        }
        // whereIsChecked runs before setMachine here, so txt_2_q already has the visibility for
        // the new tab when setMachine decides whether to show rel_jia.
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftChecked = true;
                whereIsChecked();
                setMachine(0);
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftChecked = false;
                whereIsChecked();
                setMachine(1);
            }
        });
        grView1 = view.findViewById(R.id.gv1);
        grView2 = view.findViewById(R.id.gv2);

        img_x = (ImageButton) view.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the static current popup; its dismiss listener restores the window
                // opacity.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        scview = (ScrollView) view.findViewById(R.id.scview);
        // Each tab label is the week title and the date title on two lines.
        if (appointmentTimeBean.getTimeListItems().size() > 1) {
            txt_1.setText(appointmentTimeBean.getTimeListItems().get(0).getWeekTitle() + "\n" + appointmentTimeBean.getTimeListItems().get(0).getDateTitle());
            txt_2.setText(appointmentTimeBean.getTimeListItems().get(1).getWeekTitle() + "\n" + appointmentTimeBean.getTimeListItems().get(1).getDateTitle());
        }
        if (LearnerApplication.whereIschecked == 0 || LearnerApplication.whereIschecked == 1) {
            isLeftChecked = true;
            setMachine(0);
        } else {
            isLeftChecked = false;
            setMachine(1);
        }
        // Called here only to update the chosen-minutes label; the result code is ignored.
        initTimeData();
        whereIsChecked();
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initTimeData is re-run for each comparison. It only relabels and reads
                // chooseTime, trainTime and usableTime, so each call returns the same code. Code 2
                // submits; 0 means more than 240 minutes in a day; 1 means more than usableTime; 3
                // means more than 60 minutes over trainTime; 4 means nothing chosen or less than
                // trainTime.
                if (initTimeData() == 2) {

                    commitTime();
                } else if (initTimeData() == 0) {
                    Toast.makeText(activity, "每日总预约时长不可大于4小时", Toast.LENGTH_SHORT).show();

                } else if (initTimeData() == 1) {
                    Toast.makeText(activity, "当天剩余时间不足", Toast.LENGTH_SHORT).show();
                } else if (initTimeData() == 3) {
                    Toast.makeText(activity, "可选时间不能大于预计时间60分钟", Toast.LENGTH_SHORT).show();

                } else if (initTimeData() == 4) {
                    // With chooseTime 60 and trainTime 90, the dialog shows 60 as the booked
                    // minutes and 90 as the project minimum.
                    String mostCost = "您当前预约的时长为" + chooseTime + "分钟,本项目最低预约时长为:" + trainTime + "分钟";
                    TimeCostDialog costDialog = new TimeCostDialog(context, mostCost);
                    costDialog.show();

                }
            }
        });
        getView();

    }


    /**
     * Fetches slot data for the same item again and recomputes trainTime with the constructor's
     * formula. It reopens the day given by whereIschecked, not the tab shown before, and clears
     * all selections. On failure it only closes the loading dialog, so the old data stays.
     */
    private void refresh() {
        showDialog();
        final GetAppointmentTimeRunnable timeRunnable = new GetAppointmentTimeRunnable(token, appointmentListItems.get(POSITION).getItemId(), appointmentListItems.get(POSITION).getMoudleNum(), appointmentListItems.get(POSITION).getOldMoudleNumUse());
        timeRunnable.setListener(new GetAppointmentTimeRunnable.OnListener() {
            @Override
            public void success(final AppointmentTimeBean bean) {
                closeDialog();
                // Replaced before anything below reads it, so labels, machines and slots all come
                // from the new data.
                appointmentTimeBean=bean;
                if (itemType == 2 || itemType == 3) {
                    isAssessment = true;
                    trainTime = appointmentListItems.get(POSITION).getItemTime() * appointmentListItems.get(POSITION).getMoudleNum();
                } else {
                    if (appointmentListItems.get(POSITION).getFirstTrain() == 1) {//是新手首节课程
                        trainTime = appointmentListItems.get(POSITION).getItemFirstTime() + appointmentListItems.get(POSITION).getItemTime() * (appointmentListItems.get(POSITION).getMoudleNum() - 1);//预约时长
                        if (appointmentListItems.get(POSITION).getMoudleNum() > 0) {
                            trainTime = appointmentListItems.get(POSITION).getItemFirstTime() + appointmentListItems.get(POSITION).getItemTime() * (appointmentListItems.get(POSITION).getMoudleNum() - 1) + appointmentListItems.get(POSITION).getItemTime() * appointmentListItems.get(POSITION).getOldMoudleNumUse();
                        } else {
                            trainTime = appointmentListItems.get(POSITION).getItemFirstTime() + appointmentListItems.get(POSITION).getItemTime() * (appointmentListItems.get(POSITION).getOldMoudleNumUse() - 1);
                        }
                    } else {
                        trainTime = appointmentListItems.get(POSITION).getItemTime() * (appointmentListItems.get(POSITION).getMoudleNum() + appointmentListItems.get(POSITION).getOldMoudleNumUse());//预约时长
                    }
                    if (appointmentListItems.get(POSITION).getMoudleNum() == 0 && appointmentListItems.get(POSITION).getOldMoudleNumUse() == 0) {
                        trainTime = 0;
                    }
                }
                if (appointmentTimeBean.getTimeListItems().size() > 1) {
                    txt_1.setText(appointmentTimeBean.getTimeListItems().get(0).getWeekTitle() + "\n" + appointmentTimeBean.getTimeListItems().get(0).getDateTitle());
                    txt_2.setText(appointmentTimeBean.getTimeListItems().get(1).getWeekTitle() + "\n" + appointmentTimeBean.getTimeListItems().get(1).getDateTitle());
                }
                if (LearnerApplication.whereIschecked == 0 || LearnerApplication.whereIschecked == 1) {
                    isLeftChecked = true;
                    setMachine(0);
                } else {
                    isLeftChecked = false;
                    setMachine(1);
                }
                initTimeData();
                whereIsChecked();
                getView();
                // With true, any slot left at status 4 goes back to 2 and chooseTime is zeroed.
                refreshTime(true);


            }

            @Override
            public void fail(String msg) {
                closeDialog();
            }
        });
        timeRunnable.getRes();
    }


    /**
     * When txt_kai is visible (the day has no machines, or refreshTime hit an exception), this
     * hides the booking panel rel_jia and both same-day notices.
     */
    private void getView() {
        if (txt_kai.getVisibility() == View.VISIBLE) {
            rel_jia.setVisibility(View.GONE);
            txt_1_q.setVisibility(View.GONE);
            txt_2_q.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the chosen-minutes label and returns a code for the confirm button. Checks run in
     * this order: nothing chosen or below trainTime gives 4; over 240 minutes gives 0; more than
     * 60 over a nonzero trainTime gives 3; over usableTime gives 1; otherwise 2. With trainTime 90
     * and usableTime 100: 60 gives 4, 90 gives 2, 120 gives 1, 180 gives 3 and 270 gives 0.
     */
    private int initTimeData() {
        if (trainTime == 0) {
            // Without a minimum, the label shows only the chosen minutes; otherwise it shows
            // chosen/required.
            txt_time.setText(Html.fromHtml("已选时长：<font color=\"#ff0000\">" + chooseTime + "</font>分钟"));
        } else {
            txt_time.setText(Html.fromHtml("已选时长：<font color=\"#ff0000\">" + chooseTime + "/" + trainTime + "</font>分钟"));
        }
        if (chooseTime != 0 && chooseTime - trainTime >= 0) {
            // The confirm button turns zhidao_lan once the chosen time reaches the minimum.
            txt_ok.setBackgroundResource(R.color.zhidao_lan);
            if (chooseTime > 4 * 60) {
                return 0;//每日总预约时长不可大于4小时
            } else if (chooseTime - trainTime > 60 && trainTime != 0) {
                return 3;//可选时间不能大于预计时间60分钟
            } else if (chooseTime > usableTime) {
                return 1;//当前剩余时间不足
            } else {//满足条件可以提交
                return 2;
            }
        } else if (trainTime == 0 && chooseTime != 0) {
            txt_ok.setBackgroundResource(R.color.zhidao_lan);
            if (chooseTime > 4 * 60) {
                return 0;//每日总预约时长不可大于4小时
            } else if (chooseTime > usableTime) {
                return 1;//当前剩余时间不足
            } else {//满足条件可以提交
                return 2;
            }
        } else {
            return 4; //不能提交
        }

    }

    /**
     * Collects the selected slots (status 4) in AM-then-PM order, counts the gaps between
     * neighbours, and merges touching slots into ranges. It then checks the continuity rule for
     * the item type and uploads. Example: 9:00–9:30, 9:30–10:00 and 11:00–11:30 give division 1
     * and the ranges 9:00–10:00 and 11:00–11:30. Times are seconds (half an hour is 1800) and are
     * compared exactly.
     */
    private void commitTime() {
        List<AppointmentTimeBean.EqTimeListItem> selectedSlots = new ArrayList<>();
        for (int i = 0; i < eqTimeListItemsAMandPM.size(); i++) {
            // Only start, end and title are copied into new objects, so later merging does not
            // touch the slots the adapters show.
            if (eqTimeListItemsAMandPM.get(i).getAppointmentStatus() == 4) {
                AppointmentTimeBean.EqTimeListItem eqTimeListItem = new AppointmentTimeBean.EqTimeListItem();
                eqTimeListItem.setAppointmentStartTime(eqTimeListItemsAMandPM.get(i).getAppointmentStartTime());
                eqTimeListItem.setAppointmentEndTime(eqTimeListItemsAMandPM.get(i).getAppointmentEndTime());
                eqTimeListItem.setTimeTitle(eqTimeListItemsAMandPM.get(i).getTimeTitle());
                selectedSlots.add(eqTimeListItem);
            }
        }
        // Counts adjacent pairs where one slot's end differs from the next slot's start;
        // assessments refuse any such gap.
        int division = 0;//不连续的切割数
        if (selectedSlots.size() > 1) {
            for (int z = 1; z < selectedSlots.size(); z++) {
                if (selectedSlots.get(z - 1).getAppointmentEndTime() != selectedSlots.get(z).getAppointmentStartTime()) {
                    division++;
                }
            }
        }
        // Each slot either extends the last range, when it starts at the previous slot's end, or
        // opens a new range. offset stays equal to the list size, so offset − 1 is always the last
        // range.
        List<AppointmentTimeBean.EqTimeListItem> IntegrationTime = new ArrayList<>();//合并后的时间集合
        int offset = 0;
        for (int a = 0; a < selectedSlots.size(); a++) {
            AppointmentTimeBean.EqTimeListItem eqTimeListItem = new AppointmentTimeBean.EqTimeListItem();
            if (a == 0) {
                eqTimeListItem.setAppointmentStartTime(selectedSlots.get(0).getAppointmentStartTime());
                eqTimeListItem.setAppointmentEndTime(selectedSlots.get(0).getAppointmentEndTime());
                IntegrationTime.add(eqTimeListItem);
                offset = IntegrationTime.size();
            } else if (a > 0) {
                if (selectedSlots.get(a).getAppointmentStartTime() == selectedSlots.get(a - 1).getAppointmentEndTime()) {
                    IntegrationTime.get(offset - 1).setAppointmentEndTime(selectedSlots.get(a).getAppointmentEndTime());
                } else {
                    AppointmentTimeBean.EqTimeListItem newRange = new AppointmentTimeBean.EqTimeListItem();
                    newRange.setAppointmentStartTime(selectedSlots.get(a).getAppointmentStartTime());
                    newRange.setAppointmentEndTime(selectedSlots.get(a).getAppointmentEndTime());
                    IntegrationTime.add(newRange);
                    offset = IntegrationTime.size();
                    if (selectedSlots.get(a).getAppointmentStartTime() == selectedSlots.get(a - 1).getAppointmentEndTime()) {
                        IntegrationTime.get(offset).setAppointmentEndTime(selectedSlots.get(a).getAppointmentEndTime());
                    }
                }
            }
        }
        // 考核
        if (isAssessment) {
            // An assessment must be one unbroken range.
            if (division >= 1) {
                Toast.makeText(activity, "考核请选择连续时间段", Toast.LENGTH_SHORT).show();
                return;
            }
            //上传
            SaveAppointmentTimeRunnable saveAppointmentTimeRunnable = new SaveAppointmentTimeRunnable(commitData(IntegrationTime));
            // commitData already ran when the runnable was built, so the item's integration time
            // is set and the form body is ready; a JSON failure passes a null body.
            saveAppointmentTimeRunnable.setListener(new SaveAppointmentTimeRunnable.OnListener() {
                @Override
                public void success(final String msg) {
                    // On success the item is marked chosen and keeps the chosen minutes and ranges
                    // for the list screen.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    appointmentListItems.get(POSITION).setChoose(true);
                    appointmentListItems.get(POSITION).setChooseTime(chooseTime);
                    appointmentListItems.get(POSITION).setIntegrationTime(IntegrationTime);
                    LearnerApplication.KEYUYUESHIJIAN = usableTime - chooseTime;//预约成功  当天剩余时长减去预约时长
                    //当是第一次辅导预约时保存预约日期，以备在不同日期不允许预约
                    if ("".equals(LearnerApplication.YUYUERIQI)) {
                        // Only the first successful booking locks a day. whereIschecked becomes 1
                        // for the first day or 2 for the second, and YUYUERIQI stores the week
                        // title, two spaces and the date in brackets. Later pickers read both in
                        // whereIsChecked and setTimes.
                        if (isLeftChecked) {
                            LearnerApplication.whereIschecked = 1;
                        } else {
                            LearnerApplication.whereIschecked = 2;
                        }
                        if (LearnerApplication.whereIschecked == 1) {
                            LearnerApplication.YUYUERIQI = appointmentTimeBean.getTimeListItems().get(0).getWeekTitle() + "  (" + appointmentTimeBean.getTimeListItems().get(0).getDateTitle() + ")";
                        } else if (LearnerApplication.whereIschecked == 2) {
                            LearnerApplication.YUYUERIQI = appointmentTimeBean.getTimeListItems().get(1).getWeekTitle() + "  (" + appointmentTimeBean.getTimeListItems().get(1).getDateTitle() + ")";
                        }
                    }
                    // The activity list is refreshed before the popup is dismissed; dismissing
                    // restores the opacity and clears mPopupWindow.
                    activity.RefreshData();
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }

                @Override
                public void fail(String msg) {
                    // The server message is shown; the popup stays open with the selection intact.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
            saveAppointmentTimeRunnable.getRes();


        } else {
            //统计长度为30分钟的时间段个数
            int halfHourRangeCount = 0;
            // Counts merged ranges that are exactly 1800 seconds long, and more than one rejects
            // the booking. So 9:00–10:00 with 11:00–11:30 passes, but 9:00–9:30 with 11:00–11:30
            // does not, and neither does a single 30-minute slot next to another lone one.
            for (int s = 0; s < IntegrationTime.size(); s++) {
                if (IntegrationTime.get(s).getAppointmentEndTime() - IntegrationTime.get(s).getAppointmentStartTime() == 60 * 30) {
                    halfHourRangeCount++;
                }
            }
            if (halfHourRangeCount > 1) {
                Toast.makeText(activity, "请您选择连续时间段预约", Toast.LENGTH_SHORT).show();
                return;
            } else {
                //上传
                SaveAppointmentTimeRunnable saveAppointmentTimeRunnable = new SaveAppointmentTimeRunnable(commitData(IntegrationTime));
                // Same success and failure handling as the assessment branch.
                saveAppointmentTimeRunnable.setListener(new SaveAppointmentTimeRunnable.OnListener() {
                    @Override
                    public void success(final String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        appointmentListItems.get(POSITION).setChoose(true);
                        appointmentListItems.get(POSITION).setChooseTime(chooseTime);
                        appointmentListItems.get(POSITION).setIntegrationTime(IntegrationTime);
                        LearnerApplication.KEYUYUESHIJIAN = usableTime - chooseTime;//预约成功  当天剩余时长减去预约时长

                        //当是第一次辅导预约时保存预约日期，以备在不同日期不允许预约
                        if ("".equals(LearnerApplication.YUYUERIQI)) {
                            // Locks the booked day the same way as the assessment branch.
                            if (isLeftChecked) {
                                LearnerApplication.whereIschecked = 1;
                            } else {
                                LearnerApplication.whereIschecked = 2;
                            }
                            if (LearnerApplication.whereIschecked == 1) {
                                LearnerApplication.YUYUERIQI = appointmentTimeBean.getTimeListItems().get(0).getWeekTitle() + "  (" + appointmentTimeBean.getTimeListItems().get(0).getDateTitle() + ")";
                            } else if (LearnerApplication.whereIschecked == 2) {
                                LearnerApplication.YUYUERIQI = appointmentTimeBean.getTimeListItems().get(1).getWeekTitle() + "  (" + appointmentTimeBean.getTimeListItems().get(1).getDateTitle() + ")";
                            }
                        }
                        activity.RefreshData();
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                saveAppointmentTimeRunnable.getRes();
                Logs.logE("IntegrationTime", "" + IntegrationTime.size());
            }

        }


        // Reached only when no check returned early.
        Logs.logE("DIVISION", "" + division);
    }

    /**
     * Static, so it can run without an instance. It dismisses whichever picker is current, and the
     * dismiss listener then restores opacity and clears the field. With no picker open it does
     * nothing.
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Sets the activity window alpha: 0.4 while the picker shows, and the dismiss listener sets it
     * back to 1.
     */
    private void darkenBackground(Float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Hides rel_jia, both notices and the explanation, then applies the state in whereIschecked.
     * With 0, the panel shows on either tab. With 1 or 2, the panel shows only on the locked day's
     * tab, and the other tab shows two notices naming YUYUERIQI instead. The selected tab gets a
     * zhidao_lan background and white text. Any other value leaves everything hidden.
     */
    private void whereIsChecked() {
        rel_jia.setVisibility(View.GONE);
        txt_1_q.setVisibility(View.GONE);
        txt_2_q.setVisibility(View.GONE);
        txt_tiqian.setVisibility(View.GONE);
        if (LearnerApplication.whereIschecked == 0) {

            rel_jia.setVisibility(View.VISIBLE);
            Logs.logE("rel_jia", "if (LearnerApplication.whereIschecked == 0) {");

            txt_1_q.setVisibility(View.GONE);
            txt_2_q.setVisibility(View.GONE);
            if (!"".equals(appointmentTimeBean.getAppointmentExplain())) {
                txt_tiqian.setVisibility(View.VISIBLE);
                txt_tiqian.setText(appointmentTimeBean.getAppointmentExplain());
            }
            // No day is locked yet, so only the selected tab is highlighted and the other stays
            // white.
            if (isLeftChecked) {
                txt_1.setBackground(context.getDrawable(R.color.zhidao_lan));
                txt_1.setTextColor(context.getResources().getColor(R.color.white));
                txt_2.setBackground(context.getDrawable(R.color.white));
                txt_2.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
            } else {

                txt_1.setBackground(context.getDrawable(R.color.white));
                txt_1.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
                txt_2.setBackground(context.getDrawable(R.color.zhidao_lan));
                txt_2.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else if (LearnerApplication.whereIschecked == 1) {
            if (isLeftChecked) {
                rel_jia.setVisibility(View.VISIBLE);
                Logs.logE("rel_jia", "LearnerApplication.whereIschecked == 1) {{");
                txt_1_q.setVisibility(View.GONE);
                txt_2_q.setVisibility(View.GONE);
                if (!"".equals(appointmentTimeBean.getAppointmentExplain())) {
                    txt_tiqian.setVisibility(View.VISIBLE);
                    txt_tiqian.setText(appointmentTimeBean.getAppointmentExplain());
                }
                txt_1.setBackground(context.getDrawable(R.color.zhidao_lan));
                txt_1.setTextColor(context.getResources().getColor(R.color.white));
                // While the locked first day is selected, the second tab is drawn with bukeyuyue.
                txt_2.setBackground(context.getDrawable(R.color.bukeyuyue));
                txt_2.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
            } else {
                // The second day differs from the booked one, so the panel is replaced by notices
                // that one order covers a single day.
                rel_jia.setVisibility(View.GONE);

                txt_1_q.setVisibility(View.VISIBLE);
                txt_2_q.setVisibility(View.VISIBLE);
                txt_1_q.setText(" 一个预约单只能预约同一天的项目，您已预约" + LearnerApplication.YUYUERIQI + "的项目");
                txt_2_q.setText("您可切换日期预约" + LearnerApplication.YUYUERIQI + "项目或关闭 ");
                txt_1.setBackground(context.getDrawable(R.color.white));
                txt_1.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
                txt_2.setBackground(context.getDrawable(R.color.zhidao_lan));
                txt_2.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else if (LearnerApplication.whereIschecked == 2) {
            // Mirror of state 1 with the second day locked.
            if (isLeftChecked) {
                rel_jia.setVisibility(View.GONE);
                txt_1_q.setVisibility(View.VISIBLE);
                txt_2_q.setVisibility(View.VISIBLE);
                txt_1_q.setText(" 一个预约单只能预约同一天的项目，您已预约" + LearnerApplication.YUYUERIQI + "的项目");
                txt_2_q.setText("您可切换日期预约" + LearnerApplication.YUYUERIQI + "项目或关闭 ");
                txt_1.setBackground(context.getDrawable(R.color.zhidao_lan));
                txt_1.setTextColor(context.getResources().getColor(R.color.white));
                txt_2.setBackground(context.getDrawable(R.color.white));
                txt_2.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
            } else {
                rel_jia.setVisibility(View.VISIBLE);
                Logs.logE("rel_jia", "2222222222222.whereIschecked == 1) {{");
                txt_1_q.setVisibility(View.GONE);
                txt_2_q.setVisibility(View.GONE);
                if (!"".equals(appointmentTimeBean.getAppointmentExplain())) {
                    txt_tiqian.setVisibility(View.VISIBLE);
                    txt_tiqian.setText(appointmentTimeBean.getAppointmentExplain());
                }
                txt_2.setBackground(context.getDrawable(R.color.zhidao_lan));
                txt_2.setTextColor(context.getResources().getColor(R.color.white));
                // While the locked second day is selected, the first tab is drawn with bukeyuyue.
                txt_1.setBackground(context.getDrawable(R.color.bukeyuyue));
                txt_1.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
            }
        }
    }

    /**
     * postion is the day index, 0 or 1. Sets usableTime for that day, zeroes the selection and
     * rebuilds one radio button per machine, then loads machine 0. With no machines it hides the
     * list and shows the no-data image and txt_kai. refreshTime at the end reads datePosition and
     * machinePosition, which change only when machines exist, so with none it uses the indices
     * left from earlier.
     */
    private void setMachine(final int postion) {
        usableTime = appointmentTimeBean.getTimeListItems().get(postion).getUsableTime();
        chooseTime = 0;
        radioGroup.removeAllViews();
        radioGroup.clearCheck();
        if (appointmentTimeBean.getTimeListItems().get(postion).getEquipmentListItems().size() > 0) {
            lin_have.setVisibility(View.VISIBLE);
            img_nodata.setVisibility(View.GONE);
            txt_kai.setVisibility(View.GONE);
            // rel_jia shows only when the same-day notice is not shown for this tab.
            if (txt_2_q.getVisibility() == View.GONE) {
                rel_jia.setVisibility(View.VISIBLE);
            } else
                rel_jia.setVisibility(View.GONE);
            Logs.logE("rel_jia", "ddddddddddddddddd.whereIschecked == 1) {{");
            for (int i = 0; i < appointmentTimeBean.getTimeListItems().get(postion).getEquipmentListItems().size(); i++) {
                final RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(null);
                radioButton.setText(appointmentTimeBean.getTimeListItems().get(postion).getEquipmentListItems().get(i).getEquipmentTitle());//设置按钮上显示的文字
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setBackground(context.getDrawable(R.drawable.pop_time_selecter_bg));
                radioButton.setTextColor(context.getResources().getColorStateList(R.drawable.pop_time_selecter_bg_text_color));
                // The id is index × 10, and the listener decodes it with checkedId / 10; machine 3
                // gets id 30 and maps back to 3.
                radioButton.setId(i * 10);//设置按钮的id
                radioGroup.addView(radioButton);
                // The first machine starts checked; its slots are loaded directly after the loop.
                if (i == 0) {
                    radioButton.setChecked(true);//设置按钮是否初始选中
                }
                // Replaced on each iteration, and every copy does the same work for this postion,
                // so the last one stays. Switching machine reloads both grids, records the new
                // position and clears the selection.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int machineIndex = checkedId / 10;
                        Logs.logE("checkedId", "" + machineIndex);
                        //设置数据adapter
                        setTimes(postion, machineIndex);
                        datePosition = postion;
                        machinePosition = machineIndex;
                        chooseTime = 0;
                        refreshTime(true);
                    }
                });
            }
            if (appointmentTimeBean.getTimeListItems().get(postion).getEquipmentListItems().size() > 0) {
                //设置数据adapter
                setTimes(postion, 0);
                datePosition = postion;
                machinePosition = 0;
                chooseTime = 0;
                refreshTime(true);

            }
        } else {
            lin_have.setVisibility(View.GONE);
            img_nodata.setVisibility(View.VISIBLE);
            txt_kai.setVisibility(View.VISIBLE);
            rel_jia.setVisibility(View.GONE);
            Logs.logE("rel_jia", "rel_jia");

        }
        // Runs for both outcomes; with no machines the lookup of old indices either succeeds or
        // falls into refreshTime's catch.
        refreshTime(true);
        getView();
    }


    /**
     * Public, and setTimes hands this window to both adapters. It rebuilds the AM+PM list; with
     * isClear it turns each status 4 back to 2. It then sums the selected minutes: 30 per slot, or
     * only the minutes left until the slot's end when that end is under 1800 seconds from now.
     * Example: a slot ending 600 s from now adds 10. It finishes with initTimeData to relabel.
     */
    public void refreshTime(boolean isClear) {
        chooseTime = 0;
        try {
            List<AppointmentTimeBean.EqTimeListItem> listItemsAM = appointmentTimeBean.getTimeListItems().get(datePosition).getEquipmentListItems().get(machinePosition).getEqTimeListItemsAM();
            List<AppointmentTimeBean.EqTimeListItem> listItemsPM = appointmentTimeBean.getTimeListItems().get(datePosition).getEquipmentListItems().get(machinePosition).getEqTimeListItemsPM();
            eqTimeListItemsAMandPM = new ArrayList<>();
            eqTimeListItemsAMandPM.addAll(listItemsAM);
            eqTimeListItemsAMandPM.addAll(listItemsPM);
            Logs.logE("eqTimeListItemsAMandPM.size", "" + eqTimeListItemsAMandPM.size());
            for (int a = 0; a < eqTimeListItemsAMandPM.size(); a++) {
                if (isClear) {
                    if (eqTimeListItemsAMandPM.get(a).getAppointmentStatus() == 4) {
                        eqTimeListItemsAMandPM.get(a).setAppointmentStatus(2);
                    }
                }
                if (eqTimeListItemsAMandPM.get(a).getAppointmentStatus() == 4) {
                    // The end time and the current time are both seconds since the epoch, and
                    // integer division by 60 drops partial minutes.
                    if (eqTimeListItemsAMandPM.get(a).getAppointmentEndTime() - System.currentTimeMillis() / (long) 1000 < 60 * 30) {
                        chooseTime = chooseTime + (eqTimeListItemsAMandPM.get(a).getAppointmentEndTime() - System.currentTimeMillis() / (long) 1000) / 60;
                    } else
                        chooseTime = chooseTime + 30;
                    Logs.logE("结束时间", "" + eqTimeListItemsAMandPM.get(a).getAppointmentEndTime());
                    Logs.logE("系统时间", "" + System.currentTimeMillis() / (long) 1000);
                }
            }
            initTimeData();
        } catch (Exception e) {
            //无场机
            txt_kai.setVisibility(View.VISIBLE);
            rel_jia.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Records equipmentId for commitData and gives each grid its own adapter. ischecked is true
     * when no day is locked, or when the open tab matches the locked one (1 with the left tab, 2
     * with the right). Both adapters get this flag, and both share the slot objects that
     * refreshTime reads.
     */
    private void setTimes(int date, int machine) {
        Logs.logE("date", "" + date);
        equipmentId = appointmentTimeBean.getTimeListItems().get(date).getEquipmentListItems().get(machine).getEquipmentId();
        boolean ischecked = false;
        if (LearnerApplication.whereIschecked == 0) {
            ischecked = true;
        } else if (LearnerApplication.whereIschecked == 1 && isLeftChecked) {
            ischecked = true;
        } else if (LearnerApplication.whereIschecked == 2 && !isLeftChecked) {
            ischecked = true;
        }
        timeGV1Adapter = new TimeGV1Adapter(context, appointmentTimeBean.getTimeListItems().get(date).getEquipmentListItems().get(machine).getEqTimeListItemsAM(), true, ischecked, PopupTimeSelectWindow.this);
        timeGV2Adapter = new TimeGV1Adapter(context, appointmentTimeBean.getTimeListItems().get(date).getEquipmentListItems().get(machine).getEqTimeListItemsPM(), true, ischecked, PopupTimeSelectWindow.this);
        grView1.setAdapter(timeGV1Adapter);
        grView2.setAdapter(timeGV2Adapter);
        timeGV1Adapter.notifyDataSetChanged();
        timeGV2Adapter.notifyDataSetChanged();
        // Both calls move the scroll view back to the top so the new grids start at their first
        // row.
        scview.scrollTo(0, 0);
        scview.smoothScrollTo(0, 0);
    }

    /**
     * Holds the most recent loading dialog; showDialog overwrites it and closeDialog closes it.
     */
    private Dialog mDialog;

    /**
     * 显示等待框
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(context, "请稍等...");
    }

    /**
     * 关闭等待框
     */
    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * @param time 需要上传的时间段
     */
    private FormBody commitData(List<AppointmentTimeBean.EqTimeListItem> time) {

        // Set before the request is built, so the item holds these ranges even when the save
        // fails.
        appointmentListItems.get(POSITION).setIntegrationTime(time);//用于显示
        FormBody formBody;
        try {
            // Each merged range becomes an object with appointmentStartTime and appointmentEndTime
            // in seconds, in the order the ranges were merged.
            JSONArray jsonArray = new JSONArray();
            for (int a = 0; a < time.size(); a++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appointmentStartTime", time.get(a).getAppointmentStartTime());//对象名称是http请求的名称
                jsonObject.put("appointmentEndTime", time.get(a).getAppointmentEndTime());
                jsonArray.put(jsonObject);
            }
            if (appointmentListItems.get(POSITION).getHelpStatus() == 1) {
                appointmentListItems.get(POSITION).getFirstTrain();
            }

            // isCorrect is always "0". equipmentId comes from the last setTimes call. moduleNum,
            // oldModuleNum and itemId are read from the item, and timeList is the JSON array as a
            // string.
            formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("isCorrect", String.valueOf(0))
                    .add("equipmentId", "" + equipmentId)//矿机ID
                    .add("moduleNum", appointmentListItems.get(POSITION).getMoudleNum() + "")//模块个数
                    .add("oldModuleNum", appointmentListItems.get(POSITION).getOldMoudleNumUse() + "")//模块个数
                    .add("itemId", appointmentListItems.get(POSITION).getItemId() + "")//项目ID
                    .add("itemType", itemType + "")//项目类型
                    .add("timeList", jsonArray.toString())//预约时间段
                    .build();
        } catch (JSONException e) {
            // A JSON error yields a null body, which is still handed to
            // SaveAppointmentTimeRunnable.
            formBody = null;
            e.printStackTrace();
        }
        return formBody;
    }


}
