/*
 * Renders a study report as one mixed RecyclerView list, choosing among six row layouts by each
 * bean's itemType: section title, courseware preview, self-test, booking prompt, appointment or
 * exam record, and an end-of-list footer. onCreateViewHolder inflates the layout for the type, and
 * onBindViewHolder sends each holder by its class to the matching set method, which reads the bean
 * at that position. Taps either start a player, exam or result activity with the bean's id passed
 * as a string extra, open a reason dialog, or, for the booking row, call the ReItemOnclick
 * callback the host registers. secToTime and unitFormat build the trained-time text shown on title
 * rows.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.StudyReportBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.AbnormalReasonDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.activity.AnswerViewCaseActivity;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.PassExamCaseResultActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;

import java.util.List;

/**
 * 学习报告 列表适配器
 */
public class StudyReportRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = "";
    /**
     * Used for Glide loads, colour lookups, the reason dialog and every startActivity call; the
     * intents add no FLAG_ACTIVITY_NEW_TASK, so this context has to be able to start activities
     * itself, as an Activity can.
     */
    private final Context context;
    /**
     * The caller's list is stored as given, not copied, so any change the caller makes to it must
     * be followed by a RecyclerView notify call to reach the screen.
     */
    private final List<StudyReportBean> studyReportBeanList;
    /**
     * Each TYPE_n value equals the bean itemType it stands for, so getItemViewType passes 0 to 5
     * through unchanged.
     */
    private static final int TYPE_0 = 0;//标题
    private static final int TYPE_1 = 1;//课程预习
    private static final int TYPE_2 = 2;//测验
    private static final int TYPE_3 = 3;//前往预约
    private static final int TYPE_4 = 4;//预约  训练  考核
    private static final int TYPE_5 = 5;//无更多
    /**
     * Only the booking-prompt row uses this; it stays null until setReOnClickLListener is called.
     */
    private ReItemOnclick reItemOnclick;
    public StudyReportRecyclerViewAdapter(@NonNull Context context, @NonNull List<StudyReportBean> studyReportBeanList) {
        this.context = context;
        this.studyReportBeanList = studyReportBeanList;
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }
    @Override
    public int getItemViewType(int position) {
        // The bean's itemType decides the layout: values 0 to 5 map to the same view type, so
        // itemType 4 inflates the appointment and exam layout.
        if (studyReportBeanList.get(position).getItemType() == 0){
            return TYPE_0;
        }else if (studyReportBeanList.get(position).getItemType() == 1){
            return TYPE_1;
        }else if (studyReportBeanList.get(position).getItemType() == 2){
            return TYPE_2;
        }else if (studyReportBeanList.get(position).getItemType() == 3){
            return TYPE_3;
        }else if (studyReportBeanList.get(position).getItemType() == 4){
            return TYPE_4;
        }else if (studyReportBeanList.get(position).getItemType() == 5){
            return TYPE_5;
        }
        // Any itemType outside 0 to 5 falls back to the title layout, so an unknown row shows as a
        // title rather than failing.
        return TYPE_0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_title, parent, false);
            return new RecyclerViewHolder0(view);
        }else if (viewType == TYPE_1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_yuxi, parent, false);
            return new RecyclerViewHolder1(view);
        }else if (viewType == TYPE_2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_ceyan, parent, false);
            return new RecyclerViewHolder2(view);
        }else if (viewType == TYPE_3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_qianwangyuyue, parent, false);
            return new RecyclerViewHolder3(view);
        }else if (viewType == TYPE_4){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_xunlian_kaohe, parent, false);
            return new RecyclerViewHolder4(view);
        }else if (viewType == TYPE_5){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_wu, parent, false);
            return new RecyclerViewHolder5(view);
        }
        // getItemViewType only returns 0 to 5, so every view type RecyclerView passes in is
        // handled by one of the branches above.
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed when it was created for a view type, picks the binder, so each
        // set method only sees holders built from its own layout.
        if (holder instanceof RecyclerViewHolder0){
            set0((RecyclerViewHolder0) holder, position);
        }else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        }else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        }else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        }else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        }else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        }
    }

    /**
     * The end-of-list row shows only the text the bean carries in its WuTitle field.
     */
    private void set5(RecyclerViewHolder5 holder, int position) {//无更多
        holder.text_ttt.setText(studyReportBeanList.get(position).getWuTitle());
    }

    @Override
    public int getItemCount() {
        return studyReportBeanList.size();
    }

    private void set0(RecyclerViewHolder0 holder, int position) {//等级
        holder.txt_level.setText(studyReportBeanList.get(position).getItemInfoTypeTtitle());
        // Holders are recycled, and an itemInfoType 3 row may have hidden txt_1, so it is made
        // visible again before the branches decide.
        holder.txt_1.setVisibility(View.VISIBLE);
        //2--已训练：
        //3---通过目标：
        if (studyReportBeanList.get(position).getItemInfoType() == 0){
            // Info types 0 and 1 show the heading alone; txt_1 is cleared so no text from a
            // recycled row stays behind.
            holder.txt_1.setText("");
        }else if (studyReportBeanList.get(position).getItemInfoType() == 1){
            holder.txt_1.setText("");
        } else if (studyReportBeanList.get(position).getItemInfoType() == 2){
            // The bean's trained seconds go through secToTime, so 75 seconds reads as the trained
            // label followed by 1分15秒.
            holder.txt_1.setText("已训练"+ secToTime(studyReportBeanList.get(position).getRealTrainSecond()));
        }else if (studyReportBeanList.get(position).getItemInfoType() == 3){
            holder.txt_1.setText("通过目标："+ studyReportBeanList.get(position).getTheBestScore());
            // An empty or null best score hides the whole line instead of showing the label with
            // nothing after it.
            if ("".equals(studyReportBeanList.get(position).getTheBestScore()) || studyReportBeanList.get(position).getTheBestScore() == null){
                holder.txt_1.setVisibility(View.GONE);
            }else{
                holder.txt_1.setVisibility(View.VISIBLE);
            }
        }else{
            holder.txt_1.setText("");
        }
    }
    private void set1(RecyclerViewHolder1 holder, int position) {//课程
        holder.txt_1.setText(studyReportBeanList.get(position).getCoursewaTtitle());
        // Each image gets a grey placeholder while loading and the same grey shape on error, is
        // fitted inside the view and then given 24-pixel rounded corners, and both the original
        // and the transformed image are kept in the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape).transform(new MultiTransformation(new FitCenter(), new RoundedCorners(24)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(studyReportBeanList.get(position).getCoursewarImg()).apply(options).into(holder.img);

        // The listener captures the position it was bound with and reads the bean from the list
        // again when tapped.
        holder.lin.setOnClickListener(new View.OnClickListener() {//播放详情
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EPlayerActivity.class);
                Bundle bundle = new Bundle();
                // 设置使用视频库
                bundle.putBoolean("isVlmsOnline", true);
                // The id is concatenated with an empty string because the player reads
                // CourseVideoId as a String extra.
                intent.putExtra("CourseVideoId", ""+studyReportBeanList.get(position).getCoursewareId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.txt_2.setText(studyReportBeanList.get(position).getCoursewarTag());
        // Only status 1 counts as completed; every other value, including unknown ones, shows the
        // not-completed label.
        if (studyReportBeanList.get(position).getCoursewareStatus() == 1){
            holder.txt_y.setText("已完成");
        }else{
            holder.txt_y.setText("未完成");
        }
    }
    private void set2(RecyclerViewHolder2 holder, int position) {//测验
        holder.txt_1.setText(studyReportBeanList.get(position).getCoursewareMenuTtitle());
        // 1 opens the self-test result and anything else opens the answering screen. Both screens
        // get the self-test's id as hospitalCoursewareFileId.
        if (studyReportBeanList.get(position).getCoursewareMenuIspass() == 1){//0--进行中，1--通过
            // The icon uses the same test as the click below, so a row showing the passed icon
            // always opens the result screen.
            holder.img_1.setImageResource(R.mipmap.tongguo_ke_icon);
        }else{
            holder.img_1.setImageResource(R.mipmap.jinxingzhong_icon);
        }

        // The pass state is read again at click time from the list entry at the bound position.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studyReportBeanList.get(position).getCoursewareMenuIspass() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, PassExamCaseResultActivity.class);//通过---自测情况
                    intent.putExtra("title", studyReportBeanList.get(position).getCoursewareMenuTtitle());
                    intent.putExtra("hospitalCoursewareFileId", ""+studyReportBeanList.get(position).getCoursewareMenuId());
                    // The result screen gets the pass state as a string in "type", so here it is
                    // always "1".
                    intent.putExtra("type", ""+studyReportBeanList.get(position).getCoursewareMenuIspass());
                    context.startActivity(intent);
                }else{//进行中---进入测验 答题界面
                    Intent intent = new Intent();
                    intent.setClass(context, AnswerViewCaseActivity.class);
                    intent.putExtra("hospitalCoursewareFileTitle", studyReportBeanList.get(position).getCoursewareMenuTtitle());
                    intent.putExtra("hospitalCoursewareFileId", ""+studyReportBeanList.get(position).getCoursewareMenuId());
                    // A self-test belongs to no case or courseware; the exam screen sends these with its answers.
                    intent.putExtra("hospitalCoursewareId", "");
                    intent.putExtra("hospitalcaseId", "");
                    intent.putExtra("hospitalcaseType", "");
                    intent.putExtra("type", ""+studyReportBeanList.get(position).getCoursewareMenuIspass());
                    context.startActivity(intent);
                }
            }
        });
    }
    private void set3(RecyclerViewHolder3 holder, int position) {//前往预约
        // Only the image inside the row reacts to taps; the rest of the booking row does nothing
        // when touched.
        holder.imgss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//前往预约
                // The host decides what booking means; if no listener was registered through
                // setReOnClickLListener, this call throws a NullPointerException.
                reItemOnclick.setOnClick(position);
            }
        });
    }
    private void set4(RecyclerViewHolder4 holder, int position) {//预约 训练 考核
        // A recycled holder may still carry a link colour, a click listener, a visible grade line
        // or a visible new badge from an earlier row, so all four are reset before the branches
        // set only what they need.
        holder.txt_3.setTextColor(context.getResources().getColor(R.color.tab_unselect_color_black));
        holder.txt_3.setOnClickListener(null);
        holder.txt_4.setVisibility(View.GONE);
        holder.img_new.setVisibility(View.GONE);
        // Info type 2 marks an appointment row; every other info type is treated as an exam row.
        if (studyReportBeanList.get(position).getItemInfoType() == 2){//预约，训练科目，技能
            holder.txt_4.setVisibility(View.GONE);
            // The status picks the label and icon: 0 shows pending, 1 awaiting evaluation, and any
            // other value is handled as evaluated.
            int apm_st = studyReportBeanList.get(position).getAppointmentStatus();//0--待完成，1--待评价，2已评价
            if (apm_st == 0){
                holder.txt_1.setText(studyReportBeanList.get(position).getAppointmentTitle());
                holder.txt_3.setText("待完成");
                holder.img_tag.setImageResource(R.mipmap.jinxingzhong_icon);
            }else if (apm_st == 1){
                // Once past pending, the duration is added to the title, so a title with 30
                // minutes reads as the title followed by (30分钟).
                holder.txt_1.setText(studyReportBeanList.get(position).getAppointmentTitle()+"("+studyReportBeanList.get(position).getAppointmentTime()+"分钟)");
                holder.txt_3.setText("待评价");
                holder.img_tag.setImageResource(R.mipmap.tongguo_ke_icon);
            }else{//2--已评价
                holder.txt_1.setText(studyReportBeanList.get(position).getAppointmentTitle()+"("+studyReportBeanList.get(position).getAppointmentTime()+"分钟)");
                // The underlined text and link colour mark this label as the one that reacts to
                // taps; it gets a listener only in this branch.
                holder.txt_3.setText(Html.fromHtml("<u>查看训练报告</u>"));
                holder.txt_3.setTextColor(context.getResources().getColor(R.color.tab_select_color));
                holder.img_tag.setImageResource(R.mipmap.tongguo_ke_icon);
                holder.txt_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//视频id跳视频播放页面
                        // The static field is set before the activity is started: 2 for
                        // appointment reports here and 3 for exam reports below, matching the
                        // row's info type.
                        ReportPlayerActivity.itemInfoType = 2;
                        Intent intent = new Intent(context, ReportPlayerActivity.class);
                        Bundle bundle = new Bundle();// 设置使用视频库
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", ""+studyReportBeanList.get(position).getAppointmentId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // The new badge shows only while isRead is 0, and only on rows that offer a
                // report.
                if (studyReportBeanList.get(position).getIsRead() == 0){
                    holder.img_new.setVisibility(View.VISIBLE);
                }else{
                    holder.img_new.setVisibility(View.GONE);
                }
            }
            // Appending an empty string turns the appointment date into text whatever type the
            // getter returns.
            holder.txt_2.setText(studyReportBeanList.get(position).getAppointmentDate()+"");
        }else{//考核
            holder.txt_1.setText(studyReportBeanList.get(position).getExamTitle());
            // Statuses 0, 1 and 3 get their own branches; any other value, 2 included, is treated
            // as a finished exam with a report.
            int exam= studyReportBeanList.get(position).getExamStatus();//0--待考核，1--审核中，3--异常
            if (exam == 0){
                holder.txt_3.setText("待考核");
                holder.img_tag.setImageResource(R.mipmap.jinxingzhong_icon);
            }else if (exam == 1){
                holder.txt_3.setText("审核中");
                holder.img_tag.setImageResource(R.mipmap.jinxingzhong_icon);
            }else if (exam == 3){//3--异常，弹窗显示原因
                // An abnormal exam replaces the title and the grade line with the bean's abnormal
                // title and abnormal score, and the red link opens a dialog with the bean's
                // abnormal reason instead of a report.
                holder.img_tag.setImageResource(R.mipmap.yichang_xiao_icon);
                holder.txt_4.setVisibility(View.VISIBLE);
                holder.txt_3.setText(Html.fromHtml("<u>查看原因</u>"));
                holder.txt_3.setTextColor(context.getResources().getColor(R.color.redyuyue));
                holder.txt_4.setText(studyReportBeanList.get(position).getAbnormalScore());
                holder.txt_1.setText(studyReportBeanList.get(position).getAbnormalTitle());
                holder.txt_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//弹窗--- 原因
                        new AbnormalReasonDialog(context,studyReportBeanList.get(position).getAbnormalReason()).show();
                    }
                });
            }else{
                // The grade line and the report link appear only for finished exams.
                holder.txt_4.setVisibility(View.VISIBLE);
                holder.txt_3.setText(Html.fromHtml("<u>查看考核报告</u>"));
                holder.txt_3.setTextColor(context.getResources().getColor(R.color.tab_select_color));
                // Only scoreStatus 0 shows the not-passed icon; any other value shows the passed
                // icon.
                if (studyReportBeanList.get(position).getScoreStatus() == 0){//考核通过状态 0--未通过；1-通过；
                    holder.img_tag.setImageResource(R.mipmap.weitongguo_icon);
                }else{
                    holder.img_tag.setImageResource(R.mipmap.tongguo_ke_icon);
                }
                //1，优秀 2，良好 3，及格，4，不及格
                int score = studyReportBeanList.get(position).getExamScore();
                // The raw grade code is logged before it is mapped to a label.
                Logs.logE("examScore",""+score);
                // Only 1 to 4 map to a grade label; other values leave the text empty.
                if (score == 1){
                    holder.txt_4.setText("优秀");
                }else if (score == 2){
                    holder.txt_4.setText("良好");
                }else if (score == 3){
                    holder.txt_4.setText("及格");
                }else if (score == 4){
                    holder.txt_4.setText("不及格");
                }else{
                    holder.txt_4.setText("");
                }
                holder.txt_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//进入测试视频页面
                        // Exam reports open the same player as appointment reports, told apart
                        // only by this value and by passing the exam id in CourseVideoId.
                        ReportPlayerActivity.itemInfoType = 3;
                        Intent intent = new Intent(context, ReportPlayerActivity.class);
                        Bundle bundle = new Bundle();// 设置使用视频库
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", ""+studyReportBeanList.get(position).getExamId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                if (studyReportBeanList.get(position).getIsRead() == 0){
                    holder.img_new.setVisibility(View.VISIBLE);
                }else{
                    holder.img_new.setVisibility(View.GONE);
                }
            }
            // The exam date is always shown, whichever status branch ran above.
            holder.txt_2.setText(studyReportBeanList.get(position).getExamDate()+"");
        }
    }

    /**
     * 秒转为分秒，满一小时则转为小时（保留两位小数）
     */
    public static String secToTime(int second){
        // Zero and negative inputs both return 0秒 before any division happens.
        String timeStr = "";
        if (second <= 0){
            return "0秒";
        }
        // Integer division gives whole minutes, so anything under 3600 seconds takes the minutes
        // branch.
        int minutes = second/60;//分
        if ( minutes < 60){//分为单位
            int secondPart = second%60;
            if (minutes == 0){
                // Under a minute only seconds are shown: 45 gives 45秒.
                timeStr = unitFormat(secondPart) + "秒";
            }else{
                // 75 seconds gives minutes 1 and remainder 15, which reads 1分15秒.
                timeStr = unitFormat((minutes)) + "分" + unitFormat(secondPart)+ "秒";
            }
        }else{//小时为单位
            // From an hour upward the time is shown as decimal hours: 5400 seconds gives 1.5,
            // formatted as 1.50小时.
            double hours = Double.parseDouble(""+second)/3600;
            // String.format uses the default locale, so the decimal separator follows the device's
            // locale settings.
            String hourStr = String.format("%.2f",hours);//format 返回的是字符串
            timeStr = hourStr+"小时";
        }
        return timeStr;
    }
    /**
     * Both branches return Integer.toString(i), so single digits are not padded: 5 gives "5", not
     * "05".
     */
    public static String unitFormat(int i){
        String retStr = null;
        if (i >= 0 && i < 10){
            retStr = "" + Integer.toString(i);
        }else{
            retStr = ""+i;
        }
        return retStr;
    }

    public class RecycleViewMore extends RecyclerView.ViewHolder {
        public RecycleViewMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {
        public LinearLayout lin;
        public TextView tvTitle;
        public TextView txt_laiyuan, txt_pinglunshu, txt_createtime;
        public RecyclerViewHolderNo(@NonNull View itemView) {
            super(itemView);
            lin =itemView.findViewById(R.id.lin);
            tvTitle = itemView.findViewById(R.id.tv_title);
            txt_laiyuan = itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime = itemView.findViewById(R.id.txt_createtime);
        }
    }
    /**
     *  * 标题的 class
     *  
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private TextView txt_level, txt_1;
        public RecyclerViewHolder0(@NonNull View itemView) {
            super(itemView);
            txt_level = itemView.findViewById(R.id.txt_level);
            txt_1 = itemView.findViewById(R.id.txt_1);
        }
    }
    /**
     *  * 有三个图片的 class
     *  
     */
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {
        public LinearLayout lin;
        public TextView tvTitle;
        public TextView txt_laiyuan, txt_pinglunshu, txt_createtime;
        ImageView iv_one,iv_two,iv_three;
        public RecycleViewHolderThree(@NonNull View itemView) {
            super(itemView);
            lin =itemView.findViewById(R.id.lin);
            tvTitle =itemView.findViewById(R.id.tv_title);
            iv_one =itemView.findViewById(R.id.iv_one);
            iv_two =itemView.findViewById(R.id.iv_two);
            iv_three =itemView.findViewById(R.id.iv_three);
            txt_laiyuan =itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu =itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime =itemView.findViewById(R.id.txt_createtime);
        }
    }
    /**
     *  * 有两个图片的 class
     *  
     */
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        public LinearLayout lin;
        public TextView tvTitle;
        public TextView txt_laiyuan, txt_pinglunshu, txt_createtime;
        ImageView iv_one,iv_two;
        public RecycleViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            lin =itemView.findViewById(R.id.lin);
            tvTitle =itemView.findViewById(R.id.tv_title);
            iv_one =itemView.findViewById(R.id.iv_one);
            iv_two =itemView.findViewById(R.id.iv_two);
            txt_laiyuan =itemView.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu =itemView.findViewById(R.id.txt_pinglunshu);
            txt_createtime =itemView.findViewById(R.id.txt_createtime);
        }
    }
    /**
     *  * 无更多的 class
     *  
     */
    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {
    /**
     * Bound by set5 with the end-of-list text.
     */
    public TextView text_ttt;
    public RecyclerViewHolder5(@NonNull View itemView) {
        super(itemView);
        text_ttt = itemView.findViewById(R.id.text_ttt);
    }
}
    /**
     *  * 预约 训练 考核 的 class
     *  
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        /**
         * txt_1 holds the title, txt_2 the date, txt_3 the status label or link, and txt_4 the
         * grade or abnormal score; img_tag shows the status icon and img_new the unread badge.
         */
        private TextView txt_1, txt_2, txt_3, txt_4;
        private ImageView img_tag, img_new;
        public RecyclerViewHolder4(@NonNull View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            txt_4 = itemView.findViewById(R.id.txt_4);
            img_tag = itemView.findViewById(R.id.img_tag);
            img_new = itemView.findViewById(R.id.img_new);
        }
    }
    /**
     *  * 前往预约 的 class
     *  
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        /**
         * This image is the only view in the booking row that set3 binds, and it carries the
         * booking click.
         */
        private ImageView imgss;
        public RecyclerViewHolder3(@NonNull View itemView) {
            super(itemView);
            imgss = itemView.findViewById(R.id.imgss);
        }
    }
    /**
     *  * 测验 的 class
     *  
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * rel is the tappable row area; txt_1 shows the self-test title and img_1 its pass or
         * in-progress icon.
         */
        private RelativeLayout rel;
        private TextView txt_1;
        private ImageView img_1;
        public RecyclerViewHolder2(@NonNull View itemView) {
            super(itemView);
            rel = itemView.findViewById(R.id.rel);
            txt_1 = itemView.findViewById(R.id.txt_1);
            img_1 = itemView.findViewById(R.id.img_1);
        }
    }
    /**
     *  * 课程 预习 的 class
     *  
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        /**
         * txt_1 shows the courseware title, txt_2 its tag and txt_y its completion label; img
         * receives the Glide image, and lin takes the click that opens the player.
         */
        private TextView txt_1, txt_2;
        private ImageView img;
        private LinearLayout lin;
        private TextView txt_y;
        public RecyclerViewHolder1(@NonNull View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            img = itemView.findViewById(R.id.img);
            lin = itemView.findViewById(R.id.lin);
            txt_y = itemView.findViewById(R.id.txt_y);
        }
    }

    /**
     * The host implements this to handle the booking tap; it receives the adapter position the row
     * was bound at.
     */
    public interface ReItemOnclick {
        public void setOnClick(int position);
    }

}
