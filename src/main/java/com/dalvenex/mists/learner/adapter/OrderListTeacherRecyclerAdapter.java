/*
 * Lists XOrder records for a teacher in a RecyclerView. Each row shows name, order field, subject
 * with hospital, case title and submit time, plus a button whose label and target depend on the
 * comment status. The button opens PingDetailMTeacherActivity with the report id, a mode value and
 * a fixed submit type. Three helpers turn times into display text: two static converters for
 * second-based timestamps, and dateDiff for the time left until a formatted deadline.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.PingDetailMTeacherActivity;
import com.dalvenex.mists.learner.bean.XOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderListTeacherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<XOrder> orderList;
    private ReItemOnclick reItemOnclick;
    String  type;

    public interface ReItemOnclick {
        void setOnClick(int position);

    }

    public OrderListTeacherRecyclerAdapter(Context context, List<XOrder> orderList) {
        this.context = context;
        this.orderList = orderList;
    }


    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;


    }
    public void setType(String type){this.type=type;}
    /**
     * 直接return new RecycleViewHolderHUIYIDONGTAI(view);
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_teacher, parent,
                false);
        // One layout and one holder type serve all rows, regardless of viewType, so the cast in
        // onBindViewHolder always holds.
        return new RecycleViewHolderHUIYIDONGTAI(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }

    /**
     * Item View 绑定数据
     */
    private void bindViewHolder(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_1.setText(orderList.get(position).getTrueName());
        holder.txt_2.setText(orderList.get(position).getOrders());
        // Subject and hospital titles are joined with one space. A null title would appear as the
        // text "null" through string concatenation.
        holder.txt_3.setText(orderList.get(position).getStudentSubjectTitle()+" "+orderList.get(position).getHospitalTitle());
        holder.txt_5.setText(orderList.get(position).getHospitalCaseTitle());

        holder.txt_6.setText(orderList.get(position).getSubmitTime());
        // A commentStatus of "1" gives the view label and passes type "2". Any other value,
        // including null, gives the go-evaluate label and type "1". Both paths pass
        // hospitalCaseSubmitType "2", and the listener is replaced on every bind, so a recycled
        // button never keeps an old row's target.
        if("1".equals(orderList.get(position).getCommentStatus())){
            holder.txt_q.setText("查看评价");
            holder.txt_q.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context, PingDetailMTeacherActivity.class);
                    intent.putExtra("userCaseReportId",orderList.get(position).getUserCaseReportId());
                    intent.putExtra("type","2");
                    intent.putExtra("hospitalCaseSubmitType","2");
                    context.startActivity(intent);

                }
            });

        }else{
            holder.txt_q.setText("去评价");
            holder.txt_q.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context, PingDetailMTeacherActivity.class);
                    intent.putExtra("userCaseReportId",orderList.get(position).getUserCaseReportId());
                    intent.putExtra("type","1");
                    intent.putExtra("hospitalCaseSubmitType","2");
                    context.startActivity(intent);

                }
            });

        }

    }
    static public String timesToStr(String times) {
        // Treats the string as seconds since the epoch and scales it to milliseconds. It then
        // formats in the device's default time zone; a non-numeric string throws
        // NumberFormatException.
        long val=Long.parseLong(times);
        Date date = new Date(val*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
    static public String timesToStrAMorPM(String times) {
        long val=Long.parseLong(times);
        // Shifts the instant back six hours before splitting it into calendar fields. For example,
        // 1000 seconds becomes 1,000,000 - 21,600,000 = -20,600,000 ms.
        val=val*1000-6*60*60*1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(val);
        int year = calendar.get(Calendar.YEAR);   //得到年
        int month = calendar.get(Calendar.MONTH) + 1; //得到月，因为从0开始的，所以要加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);  //得到天
        int hour = calendar.get(Calendar.HOUR_OF_DAY);  //得到小时
        int minute = calendar.get(Calendar.MINUTE); //得到分钟
        int second = calendar.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("年");
        sb.append(month);
        sb.append("月");
        sb.append(day);
        sb.append("日");
       // The morning/afternoon label is chosen from the 24-hour value, which is then printed
       // unchanged. So 14:05 yields the afternoon label followed by 14 and 5, and minutes are not
       // zero-padded.
       String amPmStr= hour>=12 ? "下午" : "上午";
        sb.append(amPmStr);
        sb.append(hour);
        sb.append("点");
        sb.append(minute);
        sb.append("分已经停止报名");

        return sb.toString();
    }


    /**
     * 直接return orderList.size();
     */
    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public ImageView img_icon_x;
        public ImageView img_w;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_6;
        public TextView btn_b;
        public LinearLayout lin_1;
        public ImageView img_1;
        public ImageView img_y;
        public TextView txt_q;
        public TextView txt_s;
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            img_icon_x=(ImageView) view.findViewById(R.id.img_icon_x);
            img_w=(ImageView) view.findViewById(R.id.img_w);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 =(TextView)  view.findViewById(R.id.txt_6);
            btn_b =(TextView)  view.findViewById(R.id.btn_b);
            lin_1=(LinearLayout) view.findViewById(R.id.lin_1);
            img_1=(ImageView) view.findViewById(R.id.img_1);
            img_y=(ImageView) view.findViewById(R.id.img_y);
            txt_q =(TextView)  view.findViewById(R.id.txt_q);
            txt_s =(TextView)  view.findViewById(R.id.txt_x);

        }
    }
    /**
     * 计算当前时间到截止时间剩余的天、小时、分钟
     *
     * @return 剩余时间文字，解析失败返回空串
     */
    public String dateDiff(String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获得两个时间的毫秒时间差异
        long diff;
        // 计算差多少天
        long day;
        // 不满一天，计算小时数
        long hour;

        Date d1 = null;

        // Formatting the current time and parsing it back drops the milliseconds, so both dates
        // have whole-second precision.
        String nowStr =  format.format(new Date(System.currentTimeMillis()));
        try {
            d1 = format.parse(nowStr);

            Date d2 = format.parse(endTime);
            diff = d2.getTime() - d1.getTime();
            // Example: a diff of 90,061,000 ms gives day 1, hour 25 - 24 = 1, and remainder
            // 90,061,000 - 86,400,000 - 3,600,000 = 61,000 ms, so minutes is 1 and the seconds are
            // dropped. A past deadline gives zero or negative parts, since long division truncates
            // toward zero.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            long remainder = diff - day * 24 * 60 * 60 * 1000-hour * 60 * 60 * 1000;

            long minutes=remainder/(60*1000);

            return "还剩"+day+"天"+hour+"小时"+minutes+"分钟截止报名";

        } catch (ParseException e) {

            // If endTime fails to parse, the stack trace is printed and the method falls through
            // to return an empty string.
            e.printStackTrace();
        }
        return "";
    }
}
