/*
 * Binds a list of XCaseLabel cases into item_case_teacher rows, showing the title, role text,
 * content and a Glide-loaded image, and maps each case's status string to a coloured status label
 * whose click behaviour depends on that status. Some clicks go back to the host through the
 * ReItemOnclick callback registered with setReOnClickLListener. Others show a toast or open
 * CaseIncreaseActivity with the case attached as a Serializable extra. The list is kept by
 * reference, so the caller mutates it and notifies the adapter. The class also holds helpers that
 * format second-based timestamp strings and build a countdown text to a deadline.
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
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseIncreaseActivity;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CaseListTeacherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied; getItemCount and every bind read this same list, so changes
     * made by the caller show after the adapter is notified.
     */
    private final List<XCaseLabel> caseList ;
    String type;
    public CaseListTeacherRecyclerAdapter(Context context, List<XCaseLabel> caseList) {
        this.context = context;
        this.caseList = caseList;
    }
    /**
     * Null until setReOnClickLListener is called; the status "0" label and the details text call
     * it directly on click, so it must be set before those are tapped.
     */
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public void setType(String type){
        this.type = type;
    }

    /**
     * setOnClick is fired by the status label of a status "0" case, and setOnClickXQ by the
     * details text, each with the adapter position captured at bind time.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
        void setOnClickXQ(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_teacher, parent, false);
        // Every row uses this one holder type whatever viewType is, which is what lets
        // onBindViewHolder cast without checking.
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    /**
     * Holders are recycled, so each bind must set every view whose state differs between cases;
     * the status branches below each overwrite the label's text, colours and listener.
     */
    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_1.setText(caseList.get(position).getHospitalCaseTitle());
        huiyidongtai.txt_2.setText(caseList.get(position).getHospitalCaseRol());
        huiyidongtai.txt_3.setText(caseList.get(position).getHospitalCaseContent());
        Glide.with(context).load(caseList.get(position).getHospitalCaseImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape))
                .into(huiyidongtai.img_1);
        // Hidden first so that a recycled holder that last showed a status "2" case does not keep
        // the details text visible; only the status "2" branch shows it again.
        huiyidongtai.txt_xueyuanxiangqing.setVisibility(View.GONE);
        huiyidongtai.txt_xueyuanxiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClickXQ(position);
            }
        });

        // The status checks are exclusive string comparisons against "0" to "4"; for any other
        // value, or null, no branch runs and the label keeps whatever the recycled holder showed
        // before.
        if ("0".equals(caseList.get(position).getHospitalCaseStatus())){
            huiyidongtai.txt_x.setText("待发布");
            huiyidongtai.txt_x.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape_daifabu));
            huiyidongtai.txt_x.setTextColor(context.getResources().getColor(R.color.daifabu));
            huiyidongtai.txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reItemOnclick.setOnClick(position);
                }
            });
        }
        if ("1".equals(caseList.get(position).getHospitalCaseStatus())){
            huiyidongtai.txt_x.setText("待审核");
            huiyidongtai.txt_x.setTextColor(context.getResources().getColor(R.color.daishenhe));
            huiyidongtai.txt_x.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape_daishenhe));
            huiyidongtai.txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"当前为待审核状态，请耐心等待管理员审批",Toast.LENGTH_SHORT).show();
                }
            });
        }

        if ("2".equals(caseList.get(position).getHospitalCaseStatus())){
            huiyidongtai.txt_x.setText("审核通过");
            huiyidongtai.txt_x.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape_2));
            huiyidongtai.txt_x.setTextColor(context.getResources().getColor(R.color.shenhetongguo));
            huiyidongtai.txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"审核已通过",Toast.LENGTH_SHORT).show();
                }
            });
            // The details text, which calls setOnClickXQ, is offered only for cases with status
            // "2".
            huiyidongtai.txt_xueyuanxiangqing.setVisibility(View.VISIBLE);
        }
        if ("3".equals(caseList.get(position).getHospitalCaseStatus())){
            huiyidongtai.txt_x.setText("审核不通过");
            huiyidongtai.txt_x.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape_shenhebutongguo));
            huiyidongtai.txt_x.setTextColor(context.getResources().getColor(R.color.shenhebutongguo));
            huiyidongtai.txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same target as the row click below, but with isQ set to true, so the opened
                    // screen can tell it was reached from a status "3" label.
                    Intent intent = new Intent();
                    intent.setClass(context, CaseIncreaseActivity.class);
                    intent.putExtra("id",caseList.get(position).getId());
                    intent.putExtra("xCaseLabel", (Serializable) caseList.get(position));
                    intent.putExtra("isQ",true);
                    context.startActivity(intent);
                }
            });

        }
        if ("4".equals(caseList.get(position).getHospitalCaseStatus())){
            huiyidongtai.txt_x.setText("已取消");
            huiyidongtai.txt_x.setBackground(context.getResources().getDrawable(R.drawable.green_line_shape_yiquxiao));
            huiyidongtai.txt_x.setTextColor(context.getResources().getColor(R.color.grey));
            huiyidongtai.txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"当前案例已取消",Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Tapping anywhere on the row opens CaseIncreaseActivity for this case without the isQ
        // extra.
        huiyidongtai.lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, CaseIncreaseActivity.class);
                intent.putExtra("id",caseList.get(position).getId());
                intent.putExtra("xCaseLabel", (Serializable) caseList.get(position));
                context.startActivity(intent);
            }
        });

    }

    // 返回view的总数
    @Override
    public int getItemCount() {
        return caseList.size();
    }

    /**
     * Looks up each view once when the holder is created, so binding only sets values; several
     * looked-up fields are not touched by setHUIYIDONGTAI.
     */
    public  class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public LinearLayout lin_1;
        public ImageView img_icon_x,img_1,img_y;
        public TextView txt_1,txt_2,txt_3,txt_x,txt_xueyuanxiangqing,txt_q,txt_s,txt_6,btn_b;
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);

            txt_1 = view.findViewById(R.id.txt_1);
            img_icon_x = view.findViewById(R.id.img_icon_x);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_3 = view.findViewById(R.id.txt_3);
            txt_x = view.findViewById(R.id.txt_x);
            txt_xueyuanxiangqing = view.findViewById(R.id.txt_xueyuanxiangqing);
            txt_6 = view.findViewById(R.id.txt_6);
            btn_b = view.findViewById(R.id.btn_b);
            lin_1 = view.findViewById(R.id.lin_1);
            img_1 = view.findViewById(R.id.img_1);
            img_y = view.findViewById(R.id.img_y);
            txt_q = view.findViewById(R.id.txt_q);
            txt_s = view.findViewById(R.id.txt_x);

        }
    }

    /**
     * Takes epoch seconds as a decimal string, e.g. "90" becomes 90000 ms, formatted in the
     * device's default time zone; a non-numeric string throws NumberFormatException from
     * Long.parseLong.
     */
    public static String timesToStr(String unixSeconds) {
        /*将接收到的时间戳转化为时间*/
        long millis = Long.parseLong(unixSeconds)*1000L;
        String str = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        return sdf.format(new Date(millis));
    }

    public static String timesToStrAMorPM(String unixSeconds) {
        /*时间戳转字符串*/
        long shiftedMillis = Long.parseLong(unixSeconds)*1000L - 6*60*60*1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(shiftedMillis);
        int year = calendar.get(Calendar.YEAR);//获取年月日时分秒
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.get(Calendar.SECOND);

        // The AM/PM word is picked from the 0–23 hour, and the hour itself is printed unchanged in
        // 24-hour form, e.g. hour 15 gives the afternoon word followed by 15.
        String amPmStr = hour >= 12 ? "下午" : "上午";//上午/下午

        // Fields are joined without zero padding, so minute 5 appears as 5 rather than 05.
        String strDate = year+"年"+month+"月"+day+"日"+amPmStr+hour+"点"+minute + "分已经停止报名";

        return strDate;
    }

    /**
     * endTime must match yyyy-MM-dd HH:mm:ss; if it does not parse, the stack trace is printed and
     * an empty string is returned.
     */
    public String dateDiff( String endTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting the current time and parsing it back drops the milliseconds, so both ends of
        // the difference have whole-second precision.
        String startTime = df.format(new Date(System.currentTimeMillis()));
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = df.parse(endTime).getTime() - df.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            // hour and min are totals that include the whole days, e.g. diff 90,061,000 ms gives
            // day 1, hour 25 and min 1441.
            hour = diff % nd / nh + day * 24;// 计算差多少小时
            min = diff % nd % nh / nm + day * 24 * 60;// 计算差多少分钟
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // The modulo steps undo that inclusion of whole days, so the example above prints 1 day, 1
        // hour and 1 minute; a past endTime gives a negative diff and negative parts.
        return "还剩"+day+"天"+hour%24 +"小时"+ min%60 + "分钟截止报名";

    }
}
