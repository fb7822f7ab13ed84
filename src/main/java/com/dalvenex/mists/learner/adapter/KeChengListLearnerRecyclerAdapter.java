/*
 * Shows a learner's course schedule as RecyclerView rows of XCurriculumLabel, one layout and one
 * holder type. Each bind fills the text fields, resets images and the countdown area, then picks
 * the button text, style and click action from the status string "0" to "7". For status "1" with
 * numType "0", it starts a per-holder CountDownTimer toward a registration close time six hours
 * before startTime (epoch seconds). The timer rewrites txt_6 each second through timesToStr and
 * dateDiff. Each timer is also kept in countDownMap so cancelCountDowns can stop them all.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.EnrollActivity;
import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.dalvenex.mists.learner.activity.UploadVodActivity;
import com.dalvenex.mists.learner.activity.UploadVodVIewActivity;
import com.dalvenex.mists.learner.bean.XCurriculumLabel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课程表
 */
public class KeChengListLearnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    /**
     * Read at click time rather than at bind time. The listeners capture only the position, so a
     * click looks up whatever item then sits at that index.
     */
    private final List<XCurriculumLabel> curriculumList;

    private ReItemOnclick reItemOnclick;

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public KeChengListLearnerRecyclerAdapter(Context context, List<XCurriculumLabel> curriculumList) {
        this.context = context;
        this.curriculumList = curriculumList;
        // The map field is declared further down the class but is created here, so it exists
        // before any bind.
        countDownMap = new SparseArray<>();
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without adding it to the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kechenglearner, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates
        // RecycleViewHolderHUIYIDONGTAI.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }


    /**
     * Carries its own countDownTimer so a rebind can stop the timer started for the item this
     * holder showed before.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_6;
        public TextView btn_b;
        public LinearLayout lin_1;
        public LinearLayout lin_type;
        public LinearLayout lin_baomingdaojishi;
        public ImageView img_b;
        public ImageView img_y;
        public CountDownTimer countDownTimer;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);

            //titile
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = (TextView) itemView.findViewById(R.id.txt_4);

            txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            //报名倒计时
            txt_6 = (TextView) itemView.findViewById(R.id.txt_6);

            btn_b = (TextView) itemView.findViewById(R.id.btn_b);
            lin_1 = (LinearLayout) itemView.findViewById(R.id.lin_1);
            lin_type = (LinearLayout) itemView.findViewById(R.id.lin_type);
            lin_baomingdaojishi = (LinearLayout) itemView.findViewById(R.id.lin_baomingdaojishi);
            img_b = (ImageView) itemView.findViewById(R.id.img_b);
            img_y = (ImageView) itemView.findViewById(R.id.img_y);

        }
    }

    /**
     * Keyed by the hashCode of each holder's txt_6, so a new timer for the same row view replaces
     * the earlier entry; bind has already cancelled that earlier timer.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Binds one row. Shared fields and resets come first, then a single status branch runs, and
     * each branch sets its own listener on btn_b. That replaces any listener left by an earlier
     * item on this recycled holder.
     */
    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI holder_huiyidongtai, final int position) {

        holder_huiyidongtai.txt_1.setText(curriculumList.get(position).getCurriculumTitle());
        holder_huiyidongtai.txt_2.setText(curriculumList.get(position).getDatas());
        holder_huiyidongtai.txt_3.setText(curriculumList.get(position).getTimes());
        holder_huiyidongtai.txt_4.setText(curriculumList.get(position).getAddress() + "  " + curriculumList.get(position).getTrueName());
        // Clearing txt_6 and stopping the old timer keeps a previous item's countdown from writing
        // into this row.
        holder_huiyidongtai.txt_6.setText("");
        if (holder_huiyidongtai.countDownTimer != null) {
            holder_huiyidongtai.countDownTimer.cancel();
            holder_huiyidongtai.countDownTimer = null;
        }
        // Every row, whatever its status, opens EnrollAllActivity for the item's id when the row
        // area is tapped.
        holder_huiyidongtai.lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, EnrollAllActivity.class);
                intent.putExtra("id", curriculumList.get(position).getId());
                context.startActivity(intent);
            }
        });
        String status = curriculumList.get(position).getStatus();
        // Images and the countdown area start hidden so each branch shows only what it needs. A
        // status that is null or outside "0" to "7" matches no branch, so lin_type and btn_b keep
        // whatever the previous bind left.
        holder_huiyidongtai.img_b.setVisibility(View.GONE);
        holder_huiyidongtai.img_y.setVisibility(View.GONE);
        holder_huiyidongtai.lin_baomingdaojishi.setVisibility(View.GONE);

        // For status "0" the button only shows a toast with the close time derived from startTime.
        // It never opens enrollment.
        if ("0".equals(status)) {
            holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
            holder_huiyidongtai.btn_b.setText("去报名");
            holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape));
            holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.olivedrab));
            holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" converts startTime to the decimal string that timesToStrAMorPM
                    // parses.
                    String times = curriculumList.get(position).getStartTime() + "";
                    String endTime = timesToStrAMorPM(times);
                    Toast.makeText(context, "截止到" + endTime, Toast.LENGTH_LONG).show();
                }
            });
        } else if ("1".equals(status)) {
            // numType "1" keeps the enroll button but only shows a toast on tap. The countdown
            // area stays hidden.
            if("1".equals(curriculumList.get(position).getNumType())){
                holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
                holder_huiyidongtai.lin_baomingdaojishi.setVisibility(View.GONE);
                holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape));
                holder_huiyidongtai.btn_b.setText("去报名");
                holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "已达到最大报名人数，具体情况请联系管理人员", Toast.LENGTH_LONG).show();
                    }
                });
            }else if("0".equals(curriculumList.get(position).getNumType())){
                holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
                holder_huiyidongtai.lin_baomingdaojishi.setVisibility(View.VISIBLE);
                holder_huiyidongtai.btn_b.setText("去报名");
                holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape));
                holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.olivedrab));
                holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(curriculumList.get(position).getJoinStatus())) {
                            Toast.makeText(context, "该课程当前您不满足报名条件，详情请联系管理人员", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, EnrollActivity.class);
                            intent.putExtra("id", curriculumList.get(position).getId());
                            context.startActivity(intent);
                        }
                    }
                });
                // registration closes six hours before the start time
                long closeTime = (curriculumList.get(position).getStartTime()-3600*6);
                // Both values are in seconds. For example, startTime 1,000,000 gives closeTime
                // 978,400; at now = 970,000 s, secondsLeft is 8,400, a 2 h 20 min countdown.
                long secondsLeft = closeTime - System.currentTimeMillis() / 1000;
                // The old timer is cancelled before the secondsLeft check, so it stops even when no
                // new countdown starts.
                if(holder_huiyidongtai.countDownTimer != null){
                    holder_huiyidongtai.countDownTimer.cancel();
                }
                // If the close time has already passed, no timer starts and txt_6 stays blank from
                // the reset above.
                if (secondsLeft > 0) {
                    // The timer runs secondsLeft seconds and ticks once per second.
                    CountDownTimer countDownTimer = new CountDownTimer(secondsLeft * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String closeTimeStr = timesToStr(closeTime+"");
                            holder_huiyidongtai.txt_6.setText(dateDiff(closeTimeStr));
                        }

                        @Override
                        public void onFinish() {
                            // txt_6 keeps the last text onTick wrote; only the button text is set
                            // again here.
                            holder_huiyidongtai.btn_b.setText("去报名");
                        }
                    };
                    holder_huiyidongtai.countDownTimer = countDownTimer;
                    countDownTimer.start();

                    // Kept so cancelCountDowns can reach timers whose holders are no longer bound.
                    countDownMap.put(holder_huiyidongtai.txt_6.hashCode(), countDownTimer);
                } else {
                    holder_huiyidongtai.btn_b.setText("去报名");
                }
            }
        } else if ("2".equals(status)) {
            // Status "2" hides the button area entirely and shows only img_b.
            holder_huiyidongtai.lin_type.setVisibility(View.GONE);
            holder_huiyidongtai.img_b.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            // Statuses "3" and "4" share the gray style and differ only in the label and the img_y
            // drawable. Their empty listeners replace any action left on the recycled button.
            holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
            holder_huiyidongtai.btn_b.setText("待点名");
            holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.gray_line_shape));
            holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.lightslategray));
            holder_huiyidongtai.img_y.setVisibility(View.VISIBLE);
            holder_huiyidongtai.img_y.setBackground(context.getResources().getDrawable(R.drawable.d));
            holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if ("4".equals(status)) {
            holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
            holder_huiyidongtai.btn_b.setText("已点名");
            holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.gray_line_shape));
            holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.lightslategray));
            holder_huiyidongtai.img_y.setVisibility(View.VISIBLE);
            holder_huiyidongtai.img_y.setBackground(context.getResources().getDrawable(R.drawable.b));
            holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if ("5".equals(status)) {
            // Status "5" branches on videoStatus. "0" opens UploadVodActivity, "1" and "3" show
            // toasts, and any other value makes the tap do nothing.
            holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
            holder_huiyidongtai.btn_b.setText("上传视频");
            holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape));
            holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.olivedrab));
            holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(curriculumList.get(position).getVideoStatus().equals("0")){
                        Intent intent = new Intent();
                        intent.setClass(context, UploadVodActivity.class);
                        intent.putExtra("id", curriculumList.get(position).getId());
                        context.startActivity(intent);
                    }else if(curriculumList.get(position).getVideoStatus().equals("1")){
                        Toast.makeText(context,"已经超过视频上传的限制时间，若想继续上传请联系导师。",Toast.LENGTH_SHORT).show();
                    }else if(curriculumList.get(position).getVideoStatus().equals("3")){
                        Toast.makeText(context,"未到课不可上传视频",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if ("6".equals(status)) {
            // Status "6" opens UploadVodVIewActivity for the item's id.
            holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
            holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape));
            holder_huiyidongtai.btn_b.setText("查看评价");
            holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.olivedrab));
            holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, UploadVodVIewActivity.class);
                    intent.putExtra("id", curriculumList.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }else if("7".equals(status)){
            // Status "7" is gray with an empty listener, so tapping does nothing.
            holder_huiyidongtai.lin_type.setVisibility(View.VISIBLE);
            holder_huiyidongtai.lin_type.setBackground(context.getResources().getDrawable(R.drawable.gray_line_shape));
            holder_huiyidongtai.btn_b.setText("已取消");
            holder_huiyidongtai.btn_b.setTextColor(context.getResources().getColor(R.color.lightslategray));
            holder_huiyidongtai.btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return curriculumList.size();
    }

    /** Cancels every countdown this adapter started; the list's screen calls it when it is destroyed. */
    public void cancelCountDowns() {
        // Entries are not removed, so the map still holds every timer after this returns.
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
    }

    /**
     * Takes epoch seconds as a decimal string and formats them in the device's default time zone;
     * non-numeric input throws NumberFormatException. Its output feeds dateDiff, which parses it
     * with the same pattern.
     */
    public static String timesToStr(String times) {
        long millis = Long.parseLong(times) * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        return format.format(date);
    }

    /**
     * Builds the toast text for status "0": the moment six hours before the given epoch seconds,
     * written as year, month, day, half-day and time.
     */
    public static String timesToStrAMorPM(String times) {
        // six hours before the given time, in milliseconds
        long shiftedMillis = (Long.parseLong(times) * 1000-6*3600*1000);

        java.util.Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, matching timesToStr.
        calendar.setTimeInMillis(shiftedMillis);

        int year = calendar.get(Calendar.YEAR);      // 获取年
        int month = calendar.get(Calendar.MONTH) + 1; //获取月份，0表示1月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);    //获取当前天数
        int hours = calendar.get(Calendar.HOUR_OF_DAY);//当前小时

        int minute = calendar.get(Calendar.MINUTE);    //当前分钟
        int second = calendar.get(Calendar.SECOND);    //当前秒

        // The half-day word only depends on hours >= 12, and the hour stays in 24-hour form, so
        // 14:05 prints as "下午14点5分" with minutes not zero-padded.
        String res0 = hours >= 12 ? year + "年" + month + "月" + day + "日" + "下午" + hours + "点" + minute + "分已经停止报名"
                : year + "年" + month + "月" + day + "日" + "上午" + hours + "点" + minute + "分已经停止报名";

        return res0;
    }


    /**
     * Returns the time left until endTime, a "yyyy-MM-dd HH:mm:ss" string, split into whole days,
     * hours and minutes; leftover seconds are dropped. For example, a diff of 93,784,000 ms gives
     * day 1, rest 7,384,000 ms, hour 2 and minute 3, so the text reads "还剩1天2小时3分钟截止报名". A past
     * endTime yields negative parts, and unparsable input returns "".
     */
    public String dateDiff(String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long diff;
        long day;
        long hour;
        long min;
        // 获得两个时间的毫秒时间差异
        String beginTime = sdf.format(new Date(System.currentTimeMillis()));
        try {
            Date start = sdf.parse(beginTime);
            long time1 = start.getTime();
            Date end = sdf.parse(endTime);
            diff = end.getTime() - time1;
            day = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Integer division leaves the remainder after whole days, which is then split into hours
        // and then minutes.
        long rest = diff - day * 24 * 60 * 60 * 1000;
        hour = rest / nh;
        min = (rest - hour * nh) / nm;

        return "还剩" + day + "天" + hour + "小时" + min + "分钟截止报名";
    }


}
