/*
 * Shows a RecyclerView list of HospitalCourseware entries. setHUIYIDONGTAI binds each one with its
 * title, type title, a study-count line and a cover image loaded by Glide. Tapping the row body
 * opens CaseDetailLLActivity with the whole courseware object, and the study button opens the
 * video player only when type equals "0". Three standalone helpers turn epoch-second strings into
 * formatted text or compute the time left until a formatted end time.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseDetailLLActivity;
import com.dalvenex.mists.learner.bean.HospitalCourseware;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CaseListLearnerLLRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caller's list, not copied; the item count and every bind read it directly.
     */
    private final List<HospitalCourseware> coursewareList;
    private final Context context;
    private ReItemOnclick reItemOnclick;
    /**
     * Compared with "0" at bind time; null or any other value leaves the study button without its
     * label or click handler.
     */
    String type;


    public CaseListLearnerLLRecyclerAdapter(Context context, List<HospitalCourseware> beans) {
        this.context = context;
        this.coursewareList = beans;

    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_casell, parent, false);
        // 创建一个ViewHolder
        RecyclerView.ViewHolder holder = new RecycleViewHolderHUIYIDONGTAI(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        setHUIYIDONGTAI((CaseListLearnerLLRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_6,
                txt_q;
        public TextView txt_s;
        public ImageView img_1, img_y, img_icon_x, img_w;
        public TextView btn_b;
        public LinearLayout lin_1;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            img_icon_x = (ImageView) view.findViewById(R.id.img_icon_x);
            img_w = (ImageView) view.findViewById(R.id.img_w);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 = (TextView) view.findViewById(R.id.txt_6);
            btn_b = (TextView) view.findViewById(R.id.btn_b);
            lin_1 = (LinearLayout) view.findViewById(R.id.lin_1);
            img_1 = (ImageView) view.findViewById(R.id.img_1);
            img_y = (ImageView) view.findViewById(R.id.img_y);
            txt_q = (TextView) view.findViewById(R.id.txt_q);
            // The field txt_s is looked up by the id txt_x.
            txt_s = (TextView) view.findViewById(R.id.txt_x);
        }

    }


    /**
     * Callback registered through setReOnClickLListener.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }


    @Override
    public int getItemCount() {
        return coursewareList.size();
    }


    private void setHUIYIDONGTAI(CaseListLearnerLLRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI viewHolder,
                                 final int position) {
        viewHolder.txt_1.setText(coursewareList.get(position)
                .getHospitalCoursewareTitle());
        viewHolder.txt_2.setText(coursewareList.get(position)
                .getCoursewareTypeTitle());
        // Appending "" compares the count's string form, so a zero matches whether it is stored as
        // a number or as text. Zero shows the not-yet-studied text and the img_w marker; any other
        // count shows the count and hides the marker.
        if ("0".equals(coursewareList.get(position).getViewNum() + "")) {
            viewHolder.txt_3.setText("本课件您还未进行过学习");
            viewHolder.img_w.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_3.setText("本课件您学习过" + coursewareList.get(position).getViewNum() + "次");
            viewHolder.img_w.setVisibility(View.GONE);
        }

        // gray_shape is shown both while the image loads and when the load fails.
        Glide.with(context)
                .load(coursewareList.get(position).getHospitalCoursewareImg())
                .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(
                        R.drawable.gray_shape)).into(viewHolder.img_1);


        if ("0".equals(type)) {
            viewHolder.txt_q.setText("去学习");
            viewHolder.txt_q.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts the player only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        // The player gets the courseware id as CourseVideoId and empty case type
                        // and id strings; isVlmsOnline is added through a Bundle merged by
                        // putExtras.
                        Intent playIntent = new Intent(context, EPlayerCaseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        playIntent.putExtra("CourseVideoId", coursewareList.get(position).getHospitalCoursewareId());
                        playIntent.putExtra("hospitalcaseType", "");
                        playIntent.putExtra("hospitalcaseId", "");
                        playIntent.putExtras(bundle);
                        context.startActivity(playIntent);
                    }

                }
            });
        }
        viewHolder.lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CaseDetailLLActivity.class);
                // The cast to Serializable selects the putExtra overload that stores the object as
                // a serializable extra.
                intent.putExtra("id1", (Serializable) coursewareList.get(position));
                context.startActivity(intent);

            }
        });
    }


    /**
     * times holds epoch seconds; multiplying by 1000 gives the milliseconds Date needs, formatted
     * in the device's default time zone. Long.valueOf throws NumberFormatException on non-numeric
     * input.
     */
    public static String timesToStr(String times) {
        String timeStr = "";
        long millis = Long.valueOf(times) * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeStr = simpleDateFormat.format(new Date(millis));
        return timeStr;
    }

    public static String timesToStrAMorPM(String times) {
        String timeStr;
        // 截至时间
        long millis = Long.valueOf(times) * 1000;
        // 年、月、日、时、分、秒
        Calendar gc = Calendar.getInstance();
        // Subtracts 21600000 ms, which is 6 hours (21600000 / 3600000), before the calendar fields
        // are read in the default time zone.
        long shiftedMillis = millis - 21600000;
        gc.setTimeInMillis(shiftedMillis);
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DATE);
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int minute = gc.get(Calendar.MINUTE);
        int sec = gc.get(Calendar.SECOND);
        String timeHour = "";
        // The prefix only marks before or after noon; hour keeps its 0–23 value, so 14 is printed
        // as 14. Minutes are not zero-padded, so 5 prints as 5.
        if (hour >= 12) {
            timeHour = "下午" + hour;
        } else {
            timeHour = "上午" + hour;
        }
        timeStr = year + "年" + month + "月" + day + "日" + timeHour + "点" + minute + "分已经停止报名";

        return timeStr;
    }

    /**
     * endTime must follow the pattern yyyy-MM-dd HH:mm:ss. The current time is formatted and
     * parsed back, which drops its milliseconds, so both dates are at whole-second precision.
     */
    public String dateDiff(String endTime) {
        long diff = 0;
        long day = 0;
        long hour = 0;
        long min = 0;
        String Time = "";
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endTimeStr = endTime;
        String startTime = df.format(new Date(System.currentTimeMillis()));

        try {
            Date d1 = df.parse(startTime);
            Date d2 = df.parse(endTimeStr);
            diff = d2.getTime() - d1.getTime();
            // Splits the gap into whole days, leftover hours and leftover minutes, and discards
            // seconds. For example, 90,061,000 ms gives 1 day, 1 hour and 1 minute. A past endTime
            // gives negative parts because Java division truncates toward zero.
            day = diff / nd;
            hour = diff % nd / nh;
            min = diff % nd % nh / nm;

            Time = "还剩" + day + "天" + hour
                    + "小时" + min + "分钟" + "截止报名";

        } catch (ParseException e) {
            // If parsing fails, Time stays empty, so the caller gets "" instead of an exception.
            e.printStackTrace();
        }
        return Time;
    }


}
