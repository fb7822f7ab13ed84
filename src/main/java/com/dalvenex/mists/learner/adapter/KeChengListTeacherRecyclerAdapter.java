/*
 * Binds a teacher's course list into RecyclerView rows, one XCurriculumLabel per row. Each bind
 * first hides the status views, then shows only the ones the item's string codes call for.
 * releaseType picks the title icons and the coloured status label, rollStatus and rollType pick a
 * roll-call icon, and evaluateStatus picks an evaluation icon. When releaseType is "3" and numType
 * is "0", the row also starts an enrolment countdown. Taps open other activities with the item's
 * id, show a toast, or call the ReItemOnclick listener. Timers are kept on the holders and in
 * countDownMap, so cancelCountDowns can stop them all.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.EnrollAllTeacherActivity;
import com.dalvenex.mists.learner.activity.StudentDianmingDetailsListActivity;
import com.dalvenex.mists.learner.activity.StudentDianmingListActivity;
import com.dalvenex.mists.learner.activity.StudentInfoListActivity;
import com.dalvenex.mists.learner.activity.TeacherKaikeActivity;
import com.dalvenex.mists.learner.bean.XCurriculumLabel;
import com.dalvenex.mists.learner.log.Logs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我是老师开课列表
 */
public class KeChengListTeacherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter reads this list by position on every bind and click, so a caller that changes it
     * must notify the adapter before the next layout.
     */
    private final List<XCurriculumLabel> curriculumList;
    /**
     * Holds each started countdown timer keyed by the hash code of its holder's txt_6 view. A
     * holder rebound to a new item therefore replaces its own entry rather than adding one, and
     * cancelCountDowns can reach every holder's latest timer.
     */
    private SparseArray<CountDownTimer> countDownMap;
    public KeChengListTeacherRecyclerAdapter(Context context, List<XCurriculumLabel> curriculumList) {
        this.context = context;
        this.curriculumList = curriculumList;
        countDownMap = new SparseArray<>();
    }

    /**
     * Stays null until setReOnClickLListener is called. It is only used by the "1" release-type
     * status label.
     */
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reOnClickLListener) {
        this.reItemOnclick = reOnClickLListener;
    }

    /**
     * Receives the adapter position of a row whose status label was tapped while its releaseType
     * is "1".
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    /**
     * There is a single view type, so every row inflates item_kechengteacher into one holder
     * class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kechengteacher, parent,
                false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns
        // RecycleViewHolderHUIYIDONGTAI.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    /**
     * Fills a recycled holder for one item. Since holders are reused, every view this method may
     * show is first reset to hidden or empty; otherwise icons, labels or countdown text from the
     * previous item would stay on screen. Click listeners capture the final position from this
     * bind and are replaced on the next bind.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_2.setText(curriculumList.get(position).getDatas());
        holder.txt_3.setText(curriculumList.get(position).getTimes());
        holder.txt_4.setText(curriculumList.get(position).getAddress());
        // Clears countdown text left over from a previous item. The timer below refills it only
        // when this item qualifies.
        holder.txt_6.setText("");
        holder.lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, EnrollAllTeacherActivity.class);
                intent.putExtra("id", curriculumList.get(position).getId());
                intent.putExtra("isK", curriculumList.get(position).isK());
                context.startActivity(intent);

            }
        });
        // These resets must come before the status checks below, because those checks only switch
        // views on and never switch the others off.
        holder.lin_baomingdaojishi.setVisibility(View.GONE);
        holder.img_typeshenhe.setVisibility(View.GONE);
        holder.txt_shenhe.setVisibility(View.GONE);
        holder.lin_type.setVisibility(View.GONE);
        String title = curriculumList.get(position).getCurriculumTitle();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
        Pattern p = Pattern.compile("★");
        Matcher m = p.matcher(title);
        // A "0" release type shows the raw title with no icons. Any other type swaps each ★ for a
        // lesson-state icon and each ☆ for another icon.
        if (!curriculumList.get(position).getReleaseType().equals("0")) {
            while (m.find()) {
                // lessionType "1", "2" and "3" each choose one drawable. Any other value leaves
                // the ★ as plain text.
                if (curriculumList.get(position).getLessionType().equals("1")) {
                    // Each span covers exactly the one matched character, so the title's length
                    // and the other text are unchanged.
                    spannableString.setSpan(new ImageSpan(this.context, R.drawable.weikaishi_icon)
                            , m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                if (curriculumList.get(position).getLessionType().equals("2")) {
                    spannableString.setSpan(new ImageSpan(this.context, R.drawable.jinxing_icon)
                            , m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                if (curriculumList.get(position).getLessionType().equals("3")) {
                    spannableString.setSpan(new ImageSpan(this.context, R.drawable.yijieshu_icon)
                            , m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

            }

            Pattern p2 = Pattern.compile("☆");
            Matcher m2 = p2.matcher(title);
            while (m2.find()) {
                spannableString.setSpan(
                        new ImageSpan(this.context, R.drawable.shenhetongguo_icon)
                        , m2.start(), m2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.img_typeshenhe.setVisibility(View.GONE);
            }
            holder.txt_1.setText(spannableString);

        } else {
            holder.txt_1.setText(title);
        }
        // The review icon appears only for an item whose release type is "3" and whose roll-call
        // and evaluation statuses are both "0". Tapping it only shows a toast.
        if (curriculumList.get(position).getReleaseType().equals("3")
                && curriculumList.get(position).getRollStatus().equals("0")
                && curriculumList.get(position).getEvaluateStatus().equals("0")
        ) {
            holder.img_typeshenhe.setVisibility(View.VISIBLE);

            holder.img_typeshenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "审核已通过", Toast.LENGTH_SHORT).show();

                }
            });
        }


        // Each release type "0", "1", "2" and "4" gets its own background, text and tap action on
        // the status label. Type "3" hides the label instead.
        if (curriculumList.get(position).getReleaseType().equals("0")) {
            holder.txt_shenhe.setVisibility(View.VISIBLE);
            holder.txt_shenhe.setBackground(this.context.getResources().getDrawable(R.drawable.gray_line_shape));
            holder.txt_shenhe.setText("已取消");
            holder.txt_shenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "当前课程已取消", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (curriculumList.get(position).getReleaseType().equals("1")) {
            holder.txt_shenhe.setVisibility(View.VISIBLE);
            holder.txt_shenhe.setBackground(this.context.getResources().getDrawable(R.drawable.green_line_shape));
            holder.txt_shenhe.setText("待发布");
            holder.txt_shenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This calls the listener registered with setReOnClickLListener, so that
                    // listener must be set before a user can tap this label.
                    reItemOnclick.setOnClick(position);
                }
            });
        } else if (curriculumList.get(position).getReleaseType().equals("2")) {
            holder.txt_shenhe.setVisibility(View.VISIBLE);
            holder.txt_shenhe.setBackground(this.context.getResources().getDrawable(R.drawable.blue_line_shape));
            holder.txt_shenhe.setText("待审核");
            holder.txt_shenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "当前未待审核状态，请耐心等待管理员审批", Toast.LENGTH_SHORT).show();

                }
            });
        } else if (curriculumList.get(position).getReleaseType().equals("3")) {
            holder.txt_shenhe.setVisibility(View.GONE);

        } else if (curriculumList.get(position).getReleaseType().equals("4")) {
            holder.txt_shenhe.setVisibility(View.VISIBLE);
            holder.txt_shenhe.setBackground(this.context.getResources().getDrawable(R.drawable.red_line_shape));
            holder.txt_shenhe.setText("审核不通过");
            holder.txt_shenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rejected course opens TeacherKaikeActivity with isUpdate set, along with
                    // the same id and isK extras used by the row tap.
                    Intent intent = new Intent();
                    intent.setClass(context, TeacherKaikeActivity.class);
                    intent.putExtra("id", curriculumList.get(position).getId());
                    intent.putExtra("isK", curriculumList.get(position).isK());
                    intent.putExtra("isUpdate",true);
                    context.startActivity(intent);


                }
            });
        }


        holder.img_qdian.setVisibility(View.GONE);
        holder.img_yidian.setVisibility(View.GONE);
        holder.lin_type.setVisibility(View.GONE);
        // A rollStatus of "0" keeps both roll-call icons hidden. With status "1" and type "0" the
        // first icon shows; otherwise a rollType of "1" shows the second. Either way lin_type
        // becomes visible to hold it.
        if (!curriculumList.get(position).getRollStatus().equals("0")) {
            if (curriculumList.get(position).getRollStatus().equals("1") &&
                    curriculumList.get(position).getRollType().equals("0")) {
                holder.lin_type.setVisibility(View.VISIBLE);
                holder.img_qdian.setVisibility(View.VISIBLE);
                holder.img_yidian.setVisibility(View.GONE);
                holder.img_qdian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isK is false the activity opens directly. When isK is true, it
                        // opens only if getRollLimits() is 1; any other value shows a toast
                        // instead.
                        if (!curriculumList.get(position).isK()) {
                            Intent intent = new Intent();
                            intent.setClass(context, StudentDianmingListActivity.class);
                            intent.putExtra("id", curriculumList.get(position).getId());
                            context.startActivity(intent);
                        } else {
                            if (curriculumList.get(position).getRollLimits() == 1) {
                                Intent intent = new Intent();
                                intent.setClass(context, StudentDianmingListActivity.class);
                                intent.putExtra("id", curriculumList.get(position).getId());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "您当前没有点名权限", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            } else if (curriculumList.get(position).getRollType().equals("1")) {
                holder.lin_type.setVisibility(View.VISIBLE);

                holder.img_qdian.setVisibility(View.GONE);
                holder.img_yidian.setVisibility(View.VISIBLE);
                holder.img_yidian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!curriculumList.get(position).isK()) {
                            Intent intent = new Intent();
                            intent.setClass(context, StudentDianmingDetailsListActivity.class);
                            intent.putExtra("id", curriculumList.get(position).getId());
                            context.startActivity(intent);
                        } else {
                            if (curriculumList.get(position).getRollLimits() == 1) {
                                Intent intent = new Intent();
                                intent.setClass(context, StudentDianmingDetailsListActivity.class);
                                intent.putExtra("id", curriculumList.get(position).getId());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "您当前没有查看点名信息的权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
        // Status "2" uses one icon and "1" another, but both open StudentInfoListActivity with the
        // id, isK and the two anonymous fields.
        if (curriculumList.get(position).getEvaluateStatus().equals("0")) {
            holder.img_quping.setVisibility(View.GONE);
        } else if (curriculumList.get(position).getEvaluateStatus().equals("1")
                || curriculumList.get(position).getEvaluateStatus().equals("2")) {
            holder.lin_type.setVisibility(View.VISIBLE);
            holder.img_quping.setVisibility(View.VISIBLE);
            if (curriculumList.get(position).getEvaluateStatus().equals("2")) {
                holder.img_quping.setBackgroundResource(R.drawable.chakanpingjia_icon);
            } else {
                holder.img_quping.setBackgroundResource(R.drawable.qupingjia_icon);
            }
            holder.img_quping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(context, StudentInfoListActivity.class);
                    intent.putExtra("id", curriculumList.get(position).getId());
                    intent.putExtra("isK", curriculumList.get(position).isK());
                    intent.putExtra("anonymousStatus", curriculumList.get(position).getAnonymousStatus());
                    intent.putExtra("anonymousType", curriculumList.get(position).getAnonymousType());
                    context.startActivity(intent);

                }
            });
        }


        // Stops the timer this holder ran for its previous item before deciding whether the new
        // item needs one. Without this, an old timer would keep writing into txt_6.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        if (curriculumList.get(position).getReleaseType().equals("3")
                && curriculumList.get(position).getNumType().equals("0")) {
            Logs.logE("title", curriculumList.get(position).getCurriculumTitle());
            //截止报名时间为开始时间前6小时（秒）
            long time = curriculumList.get(position).getStartTime() - 6*3600;
            //当前的时间
            long curTime = System.currentTimeMillis() / 1000;

            //距离截止报名的剩余秒数
            long surplusTime = time - curTime;

            // For example, a start 30,000 s from now gives surplusTime 8,400 s. That becomes an
            // 8,400,000 ms timer ticking every second, first showing 0 days, 2 hours, 20 minutes.
            // A deadline already passed keeps the countdown row hidden.
            if (surplusTime > 0) {
                Logs.logE("title1111", curriculumList.get(position).getCurriculumTitle());
                holder.lin_baomingdaojishi.setVisibility(View.VISIBLE);
                holder.countDownTimer = new CountDownTimer(surplusTime * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // The tick value is ignored. Each tick recomputes the remaining time from
                        // the wall clock by formatting the deadline and passing it to dateDiff.
                        holder.txt_6.setText(dateDiff(timesToStr("" + time)));
                    }

                    //结束的方法
                    @Override
                    public void onFinish() {
                        // When the deadline is reached the countdown row hides itself. The holder
                        // still keeps the finished timer until its next bind.
                        holder.lin_baomingdaojishi.setVisibility(View.GONE);
                    }
                };
                holder.countDownTimer.start();
                countDownMap.put(holder.txt_6.hashCode(), holder.countDownTimer);
            } else {
                holder.lin_baomingdaojishi.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return curriculumList.size();
    }

    /** Cancels every countdown this adapter started; the list's screen calls it when it is destroyed. */
    public void cancelCountDowns() {
        // Walks the map by index and cancels each stored timer. The map is not cleared, so its
        // entries remain after this call.
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
    }

    /**
     * Takes a decimal count of seconds and formats it in the default time zone as "yyyy-MM-dd
     * HH:mm:ss". Long.parseLong throws NumberFormatException for text that is not a number.
     */
    public static String timesToStr(String times) {
        String datetime = "";
        long millis = Long.parseLong(times);
        millis = millis * 1000;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        datetime = sdr.format(new Date(millis));

        return datetime;
    }

    /**
     * Takes seconds, moves six hours earlier, then reads the fields in the default time zone. The
     * hour is printed in 24-hour form, with 上午 or 下午 chosen at 12. For example, a start at 20:00
     * gives hour 14 with 下午.
     */
    public static String timesToStrAMorPM(String times) {
        long millis = Long.parseLong(times);
        millis = millis * 1000 - 6 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return year + "年" + month + "月" + day + "日" + (hour >= 12 ? "下午" : "上午") + hour + "点已经停止报名";
    }

    /**
     * Returns the days, hours and whole minutes from now until endTime, a string in the same
     * pattern timesToStr writes. If parsing fails, it returns an empty string.
     */
    public String dateDiff(String endTime) {


        DateFormat sdfTwo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = System.currentTimeMillis();

        // Formatting and re-parsing the current time drops its milliseconds, so both dates are
        // compared at whole-second precision.
        String currentstr = sdfTwo.format(new Date(currentTime));

        try {
            Date currentDate = sdfTwo.parse(currentstr);
            Date endDate = sdfTwo.parse(endTime);
            long diff = endDate.getTime() - currentDate.getTime();
            // Each unit removes the larger units already counted. For example, a diff of 8,400,000
            // ms gives 0 days, 2 hours and 20 minutes, with leftover seconds dropped. A negative
            // diff gives negative counts.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            return "还剩" + day + "天" + hour + "小时" + min + "分钟截止报名";


        } catch (ParseException e) {

            e.printStackTrace();
        }
        return "";

    }

    /**
     * Looks up the row's views once, when the holder is created, so binds reuse the same
     * references.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_shenhe;
        public ImageView img_b, img_quping, img_typeshenhe, img_yidian, img_qdian;
        public LinearLayout lin_type, lin_baomingdaojishi;
        public LinearLayout lin_1;
        /**
         * This is the timer currently updating this holder's txt_6. It is cancelled whenever the
         * holder is bound to a new item, and by cancelCountDowns() when the list's screen goes.
         */
        public CountDownTimer countDownTimer;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 = (TextView) view.findViewById(R.id.txt_6);
            lin_1 = (LinearLayout) view.findViewById(R.id.lin_1);
            img_quping = (ImageView) view.findViewById(R.id.img_quping);
            img_yidian = (ImageView) view.findViewById(R.id.img_yidian);
            img_qdian = (ImageView) view.findViewById(R.id.img_qdian);
            img_typeshenhe = (ImageView) view.findViewById(R.id.img_typeshenhe);
            txt_shenhe = (TextView) view.findViewById(R.id.txt_shenhe);
            lin_type = (LinearLayout) view.findViewById(R.id.lin_type);
            lin_baomingdaojishi = (LinearLayout) view.findViewById(R.id.lin_baomingdaojishi);
        }
    }
}
