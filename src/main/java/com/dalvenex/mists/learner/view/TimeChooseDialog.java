/*
 * Lets the user pick a time slot and a start time inside it for the booking item at `position`,
 * then writes the choice back into that item. initData filters element 0's TimeItems, restores the
 * saved slot index, time and progress, and sets the range. Grid taps switch slot and reset the
 * seek bar to the slot start. Seek-bar moves map progress linearly onto the slot range. Confirm
 * saves the selection and calls btnLeft, while the close button calls btnRight without saving.
 * onCreate must run initView, initData and initGV in that order, because each step uses views or
 * data set by the previous one.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.DialogDateTimeGVAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.TimeChangeUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeChooseDialog extends Dialog {
    private ImageButton img_x;
    private TextView txt_title, txt_content, txt_time, txt_queding, txt_timeend, txt_timestart;
    private DialogListener dialogListener;
    private GridView gridview;
    private DialogDateTimeGVAdapter dialogDateTimeGVAdapter;
    private SeekBar skbar;
    /**
     * startTime and endTime bound the current slot, and chooseTime lies between them. diffTime is
     * the item's least duration; for type-3 items, diffTime*60 is subtracted from the slot end.
     */
    private long startTime, endTime, diffTime, chooseTime;
    /**
     * TimeItemChoose indexes the filtered timeItemList, not element 0's full TimeItem list.
     */
    private int TimeItemChoose, seekprogress, whichPro;// 时间段选择的是几号,约束是什么设备
    /**
     * initData fills this list before initGV passes it to the grid adapter.
     */
    private List<AppointmentItemBeanBack.TimeItem> timeItemList = new ArrayList<>();
    private Context context;

    public interface DialogListener {
        //左边按钮接口事件
        void btnLeft();

        //右边按钮接口事件
        void btnRight();

    }

    public TimeChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * `position` selects the item being edited, but every TimeItem read in this class comes from
     * element 0's list.
     */
    private List<AppointmentItemBeanBack> appointmentItemBeanBackListAll;
    private int position;

    public TimeChooseDialog(Context context, List<AppointmentItemBeanBack> appointmentItemBeanBackListAll, int position) {
        super(context);
        this.context = context;
        this.appointmentItemBeanBackListAll = appointmentItemBeanBackListAll;
        this.position = position;
    }

    protected TimeChooseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //2.2提供设置监听事件的方法
    public void setDialogClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_time);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initGV();
    }

    private void initView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_queding = (TextView) findViewById(R.id.txt_queding);
        txt_timeend = (TextView) findViewById(R.id.txt_timeend);
        txt_timestart = (TextView) findViewById(R.id.txt_timestart);
        img_x = (ImageButton) findViewById(R.id.img_x);
        skbar = (SeekBar) findViewById(R.id.skbar);
        gridview = (GridView) findViewById(R.id.gridview);
        // Types 2 and 3 get the same title and label, and any other type keeps the layout's
        // default text.
        if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 1) {
            txt_title.setText("请选择训练开始时间");
            txt_content.setText("起约时长" + appointmentItemBeanBackListAll.get(position).getAppointmentLeastTime() + "分钟");
        } else if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 2) {
            txt_title.setText("请选择考核开始时间");
            txt_content.setText("预计用时" + appointmentItemBeanBackListAll.get(position).getAppointmentLeastTime() + "分钟");
        } else if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 3) {
            txt_title.setText("请选择考核开始时间");
            txt_content.setText("预计用时" + appointmentItemBeanBackListAll.get(position).getAppointmentLeastTime() + "分钟");
        }

        // These first labels use element 0's first TimeItem without filtering; initData overwrites
        // them once it has a non-empty filtered list.
        txt_timestart.setText(TimeChangeUtil.timeStr(appointmentItemBeanBackListAll.get(0).getTimeItemList().get(0).getAppointmentStartTime()));
        if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 3) {
            txt_timeend.setText(TimeChangeUtil.timeStr(appointmentItemBeanBackListAll.get(0).getTimeItemList().get(0).getAppointmentEndTime() - (diffTime) * 60));
        } else {
            txt_timeend.setText(TimeChangeUtil.timeStr(appointmentItemBeanBackListAll.get(0).getTimeItemList().get(0).getAppointmentEndTime()));
        }
        txt_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is saved into the item so that a dialog opened later for the same
                // item restores it in initData. The dialog is dismissed before btnLeft is called.
                appointmentItemBeanBackListAll.get(position).setTimeItemChoose(TimeItemChoose);
                appointmentItemBeanBackListAll.get(position).setChooseTime(chooseTime);
                appointmentItemBeanBackListAll.get(position).setSeekprogress(seekprogress);
                dismiss();
                dialogListener.btnLeft();
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the current selection; only the confirm button writes it back.
                dismiss();
                dialogListener.btnRight();
            }
        });
        skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The multiplication happens before the division in long arithmetic, and progress
                // is treated as a percentage. For example, start 36000, end 43200 and progress 25
                // give 36000 + 7200*25/100 = 37800.
                long time = startTime + (endTime - startTime) * progress / 100l;
                // fromUser is ignored, so setProgress calls from initData and the grid handler
                // also update chooseTime and the label whenever the value actually changes.
                chooseTime = time;
                seekprogress = progress;
                txt_time.setText("" + TimeChangeUtil.timeStr(time));
                Logs.logE("选择的时间", "" + TimeChangeUtil.timeStr(chooseTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initGV() {
        dialogDateTimeGVAdapter = new DialogDateTimeGVAdapter(context, timeItemList);
        gridview.setAdapter(dialogDateTimeGVAdapter);
        // This highlights the restored slot before the user taps anything.
        dialogDateTimeGVAdapter.setSelect(TimeItemChoose);
        dialogDateTimeGVAdapter.setOnItemClick(new DialogDateTimeGVAdapter.OnGvClick() {
            @Override
            public void onItemClick(int position) {
                // Inside this callback `position` is the tapped grid index, so the booking index
                // has to be read as TimeChooseDialog.this.position.
                TimeItemChoose = position;
                dialogDateTimeGVAdapter.setSelect(position);
                dialogDateTimeGVAdapter.notifyDataSetChanged();
                startTime = timeItemList.get(position).getAppointmentStartTime();
                endTime = timeItemList.get(position).getAppointmentEndTime();

                if (appointmentItemBeanBackListAll.get(TimeChooseDialog.this.position).getAppointmentType() == 3) {
                    endTime = endTime - (diffTime) * 60;
                }
                txt_timestart.setText(TimeChangeUtil.timeStr(startTime));
                txt_timeend.setText(TimeChangeUtil.timeStr(endTime));
                txt_time.setText(TimeChangeUtil.timeStr(startTime));
                // chooseTime and progress are reset to the slot start so that they match the new
                // range. If the bar was not at 0, setProgress(0) fires onProgressChanged, which
                // computes the same startTime.
                seekprogress = 0;
                chooseTime = startTime;
                skbar.setProgress(0);
            }
        });
    }

    private void initData() {
        // whichPro is compared with each TimeItem's getTimeType, so only slots of the item's
        // equipment type are kept.
        whichPro = appointmentItemBeanBackListAll.get(position).getEquipmentType();
        diffTime = appointmentItemBeanBackListAll.get(position).getAppointmentLeastTime();
        TimeItemChoose = appointmentItemBeanBackListAll.get(position).getTimeItemChoose();
        chooseTime = appointmentItemBeanBackListAll.get(position).getChooseTime();
        seekprogress = appointmentItemBeanBackListAll.get(position).getSeekprogress();
        Logs.logE("whichPro", "" + whichPro);
        Logs.logE("diffTime", "" + diffTime);
        Logs.logE("TimeItemChoose", "" + TimeItemChoose);
        Logs.logE("chooseTime", "" + chooseTime);
        Logs.logE("seekprogress", "" + seekprogress);

        // With split status 1, every slot of the matching type is accepted. Otherwise a slot also
        // needs getDiffTime() >= diffTime; with diffTime 30, a slot reporting 20 is dropped and
        // one reporting 30 is kept.
        if (appointmentItemBeanBackListAll.get(position).getSplitStatus() == 1) {//可拆约
            for (int i = 0; i < appointmentItemBeanBackListAll.get(0).getTimeItemList().size(); i++) {//获取指定设备
                if (whichPro == appointmentItemBeanBackListAll.get(0).getTimeItemList().get(i).getTimeType()) {
                    timeItemList.add(appointmentItemBeanBackListAll.get(0).getTimeItemList().get(i));
                }
            }
        } else {
            for (int i = 0; i < appointmentItemBeanBackListAll.get(0).getTimeItemList().size(); i++) {//获取指定设备
                if (whichPro == appointmentItemBeanBackListAll.get(0).getTimeItemList().get(i).getTimeType() && appointmentItemBeanBackListAll.get(0).getTimeItemList().get(i).getDiffTime() >= diffTime) {
                    timeItemList.add(appointmentItemBeanBackListAll.get(0).getTimeItemList().get(i));
                }
            }
        }
        // When no slot matches, the range, the labels and chooseTime stay as initView and the
        // field defaults left them.
        if (timeItemList.isEmpty()) {
            return;
        }
        //按已选的时间段初始化起止时间
        startTime = timeItemList.get(TimeItemChoose).getAppointmentStartTime();
        // TimeItemChoose indexes the filtered list. An index beyond its size throws
        // IndexOutOfBoundsException here.
        endTime = timeItemList.get(TimeItemChoose).getAppointmentEndTime();
        // For type 3 the latest start is diffTime*60 before the slot end; for example, end 43200
        // with diffTime 30 gives 41400.
        if (appointmentItemBeanBackListAll.get(position).getAppointmentType() == 3) {
            endTime = endTime - (diffTime) * 60;
        }
        txt_timestart.setText(TimeChangeUtil.timeStr(startTime));
        txt_timeend.setText(TimeChangeUtil.timeStr(endTime));
        txt_time.setText(TimeChangeUtil.timeStr(startTime));
        // A non-zero chooseTime was saved by an earlier confirm, so its label and progress are
        // restored. setProgress then recomputes chooseTime from that progress. A zero value means
        // nothing was saved, so the choice starts at the slot start.
        if (chooseTime != 0) {
            txt_time.setText(TimeChangeUtil.timeStr(chooseTime));
            skbar.setProgress(seekprogress);
        } else {
            chooseTime = startTime;
        }
    }
}
