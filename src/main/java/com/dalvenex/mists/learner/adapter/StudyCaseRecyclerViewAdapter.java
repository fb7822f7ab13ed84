/*
 * Shows a study-case list in a RecyclerView, with six row layouts chosen by each StudyCaseBean's
 * item type. getItemViewType maps a bean's type to a layout code, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder sends each holder to its set method. Rows of
 * type 1 load a cover image with Glide and show required and completed labels. Taps on type 1,
 * type 3 and type 5 rows are passed out through the ReItemOnclick listener. That listener must be
 * registered before any row is tapped. Two static helpers turn a count of seconds into display
 * text.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.StudyCaseBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class StudyCaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These codes match the values of StudyCaseBean.getItemType() one to one, and each is paired
     * with one layout and one holder class. getItemViewType, onCreateViewHolder and
     * onBindViewHolder must all be changed together when a type is added.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private String TAG = "";
    /**
     * The constructor keeps the caller's list itself, so changes the caller makes to it appear
     * after a notify call.
     */
    private final List<StudyCaseBean> studyReportBeanList;
    /**
     * Stays null until setReOnClickLListener is called. The click handlers call it without a null
     * check.
     */
    private ReItemOnclick reItemOnclick;
    private final Context context;

    public StudyCaseRecyclerViewAdapter(Context context, List<StudyCaseBean> data) {
        this.context = context;
        this.studyReportBeanList = data;
    }

    //自定义的item监听接口
    public interface ReItemOnclick {
        /**
         * Called with the bound position when a type 1 row's container or a type 3 row's image is
         * tapped.
         */
        void setOnClick(int item);

        /**
         * Called with the bound position when the button in a type 5 row is tapped.
         */
        void setGT(int item);
    }

    //设置item的监听
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    //定义一个返回viewtype的方法
    @Override
    public int getItemViewType(int position) {

        //这里采用的思路是：
        // 返回一个位置position下的type值，
        // 这样可以保证在onCreateViewHolder里面可以根据viewType值去加载不一样的item布局
        if (studyReportBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (studyReportBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (studyReportBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (studyReportBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (studyReportBeanList.get(position).getItemType() == 4) {
            return TYPE_4;
        } else if (studyReportBeanList.get(position).getItemType() == 5) {
            return TYPE_5;
        }

        // An itemType outside 0 to 5 falls back to code 0, so that bean is drawn with the title
        // layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each branch inflates with attachToRoot false, because the RecyclerView attaches the row
        // view itself.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_case_list_title, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_case_list_yuxi, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_ceyan, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_qianwangyuyue, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_list_xunlian_kaohe, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_case_list_bottom, parent, false);
            return new RecyclerViewHolder5(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch checks the holder's class rather than the view type. Each holder class is
        // distinct, so only one branch matches.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);

        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        }

    }

    private void set5(RecyclerViewHolder5 holder, int position) {
       // Picks one of three prompts. If isIsqutansuoAll is false, the row shows only the short
       // "tap explore" prompt. If it is true, the prompt first says the theory courseware must be
       // finished. When isIsqutansuo is false, that prompt also mentions completing the test
       // paper.
       if(studyReportBeanList.get(position).isIsqutansuoAll()){
           if(studyReportBeanList.get(position).isIsqutansuo()){
                holder.txt_1.setText("本案例实操练习前需要先完成理论课件的学习，若已经完成理论学习，快点击[去探索]按钮,进行对话练习吧");
           }else {
               holder.txt_1.setText("本案例实操练习前需要先完成理论课件的学习(包含完成试卷测验)，若已经完成理论学习，快点击[去探索]按钮,进行对话练习吧");
           }
       }else {
           holder.txt_1.setText("快点击[去探索]按钮,进行对话练习吧");
       }

        // A new listener is set on every bind and replaces the one left on a recycled holder. It
        // reports the position captured at bind time.
        holder.btn_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setGT(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Every bean counts, including the title and bottom rows, so positions index straight into
        // the list.
        return studyReportBeanList.size();
    }

    /**
     * The title row binds no data and keeps what its layout defines.
     */
    private void set0(RecyclerViewHolder0 holder, int position) {

    }

    private void set1(RecyclerViewHolder1 holder, int position) {
        holder.txt_1.setText(studyReportBeanList.get(position).getHospitalCoursewareTitle());
        holder.txt_2.setText(studyReportBeanList.get(position).getCoursewareTypeTitle());
        // A gray shape shows while the image loads and also if loading fails. The image is fitted
        // inside the view and then given 24-pixel rounded corners. Both the source and the
        // transformed result are kept in the disk cache.
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape)             // 加载失败的图片
                .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(24)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(studyReportBeanList.get(position).getHospitalCoursewareImg())
                .apply(options)
                .into(holder.img);
        // Taps on type 1 and type 3 rows share setOnClick, so the receiver has to tell them apart
        // by the bean at that position.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });

        // Only the exact string "1" counts as required (必学); any other value shows as optional.
        // getIsMustStudy and getIsPass must not return null, because equals is called on their
        // results.
        if (studyReportBeanList.get(position).getIsMustStudy().equals("1")) {
            holder.txt_b.setText("必学");
        } else {
            holder.txt_b.setText("非必学");
        }
        if (studyReportBeanList.get(position).getIsPass().equals("1")) {
            holder.txt_y.setText("已完成");
        } else {
            holder.txt_y.setText("未完成");
        }

    }

    /**
     * Test rows bind nothing, so their views keep the layout defaults.
     */
    private void set2(RecyclerViewHolder2 holder, int position) {

    }

    private void set3(RecyclerViewHolder3 holder, int position) {
        holder.imgss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });
    }

    /**
     * Training and assessment rows bind nothing either; the views found by RecyclerViewHolder4 are
     * left as inflated.
     */
    private void set4(RecyclerViewHolder4 holder, int position) {
    }

    /**
     * Each holder only looks up its views once, when it is created. Binding happens in the
     * matching set method.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        private TextView txt_level;
        private TextView txt_1;

        public RecyclerViewHolder0(View v) {
            super(v);
            txt_level = v.findViewById(R.id.txt_level);
            txt_1 = v.findViewById(R.id.txt_1);

        }
    }

    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {

        public TextView text_ttt;
        public TextView txt_1;
        public TextView btn_ts;

        public RecyclerViewHolder5(View v) {
            super(v);
            text_ttt = v.findViewById(R.id.text_ttt);
            txt_1 = v.findViewById(R.id.txt_1);
            btn_ts = v.findViewById(R.id.btn_ts);

        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {

        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_b;
        private TextView txt_y;
        private ImageView img;
        private LinearLayout lin;

        public RecyclerViewHolder1(View v) {
            super(v);
            txt_1 = v.findViewById(R.id.txt_1);
            txt_2 = v.findViewById(R.id.txt_2);
            img = v.findViewById(R.id.img);
            lin = v.findViewById(R.id.lin);
            txt_y = v.findViewById(R.id.txt_y);
            txt_b = v.findViewById(R.id.txt_b);
        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {

        private RelativeLayout rel;
        private TextView txt_1;
        private ImageView img_1;

        public RecyclerViewHolder2(View v) {
            super(v);
            rel=v.findViewById(R.id.rel);
            txt_1 = v.findViewById(R.id.txt_1);
            img_1 = v.findViewById(R.id.img_1);

        }
    }

    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        private ImageView imgss;

        public RecyclerViewHolder3(View v) {
            super(v);
            imgss = v.findViewById(R.id.imgss);
        }
    }

    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {

        private TextView txt_1;
        private TextView txt_3;
        private TextView txt_4;
        private TextView txt_2;
        private ImageView img_tag;
        private ImageView img_new;


        public RecyclerViewHolder4(View v) {
            super(v);
            txt_1 = v.findViewById(R.id.txt_1);
            txt_2 = v.findViewById(R.id.txt_2);
            txt_3 = v.findViewById(R.id.txt_3);
            txt_4 = v.findViewById(R.id.txt_4);
            img_tag = v.findViewById(R.id.img_tag);
            img_new = v.findViewById(R.id.img_new);

        }
    }

    public class RecycleViewMore extends RecyclerView.ViewHolder {

        public RecycleViewMore(View v) {
            super(v);

        }
    }

    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {

        public LinearLayout lin;
        public TextView tvTitle;
        ImageView iv_one;
        ImageView iv_two;
        ImageView iv_three;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;

        public RecycleViewHolderThree(View v) {
            super(v);
            lin = v.findViewById(R.id.lin);
            tvTitle = v.findViewById(R.id.tv_title);
            iv_one = v.findViewById(R.id.iv_one);
            iv_two = v.findViewById(R.id.iv_two);
            iv_three = v.findViewById(R.id.iv_three);
            txt_laiyuan = v.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = v.findViewById(R.id.txt_pinglunshu);
            txt_createtime = v.findViewById(R.id.txt_createtime);

        }
    }

    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {

        public LinearLayout lin;
        public TextView tvTitle;
        ImageView iv_one;
        ImageView iv_two;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;

        public RecycleViewHolderTwo(View v) {
            super(v);
            lin = v.findViewById(R.id.lin);
            tvTitle = v.findViewById(R.id.tv_title);
            iv_one = v.findViewById(R.id.iv_one);
            iv_two = v.findViewById(R.id.iv_two);
            txt_laiyuan = v.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = v.findViewById(R.id.txt_pinglunshu);
            txt_createtime = v.findViewById(R.id.txt_createtime);

        }
    }

    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {

        public LinearLayout lin;
        public TextView tvTitle;
        public TextView txt_laiyuan;
        public TextView txt_pinglunshu;
        public TextView txt_createtime;

        public RecyclerViewHolderNo(View v) {
            super(v);
            lin = v.findViewById(R.id.lin);
            tvTitle = v.findViewById(R.id.tv_title);
            txt_laiyuan = v.findViewById(R.id.txt_laiyuan);
            txt_pinglunshu = v.findViewById(R.id.txt_pinglunshu);
            txt_createtime = v.findViewById(R.id.txt_createtime);

        }
    }


    /***
     * 秒数转为时间格式化string（x秒,x分x秒,x小时）
     *
     * @param second 秒数
     */
    public static String secToTime(int second) {
        // Zero and negative counts both give "0秒". Under an hour the result is minutes and
        // seconds. For example, 45 gives minute 0 and returns "45秒", and 75 gives minute 1 and
        // secondPart 15 and returns "1分15秒".
        if (second <= 0) {
            return "0秒";
        } else {
            int minute = second / 60;
            if (minute < 60) {
                int secondPart = second % 60;
                if (minute == 0) {
                    return unitFormat(secondPart) + "秒";
                } else {
                    return unitFormat(minute) + "分" + unitFormat(secondPart) + "秒";
                }
            } else {
                // From 3600 seconds up, the result is decimal hours rounded to two places. For
                // example, 3600 gives "1.00小时" and 5400 gives "1.50小时".
                String HourStr = String.format("%.2f", Double.parseDouble("" + second) / 3600);
                return HourStr + "小时";
            }
        }
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Both branches return the plain decimal digits, so 5 becomes "5" with no leading zero.
        if (i >= 0 && i < 10) {
            retStr = "" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
