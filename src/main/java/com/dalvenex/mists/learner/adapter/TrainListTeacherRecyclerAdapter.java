/*
 * Binds each TrainListBean in a caller-supplied list to an item_train_teacher_list row, choosing
 * per row which of the txt_3, txt_4, txt_5, txt_6 and txt_nob labels show and which icon img_tag
 * gets. onBindViewHolder hands every row to setHUIYIDONGTAI. That method resets the row to a
 * default state, then branches on the row's hospitalCaseSubmitType, the adapter-wide type string
 * and the row's commentStatus, and last on examStatus for txt_nob. Tapping txt_3 or txt_6 opens
 * PingDetailMTeacherActivity with the row's userCaseReportId, its hospitalCaseSubmitType and a
 * type extra of "2". Tapping txt_5 sends "1" instead, but only when the row's examStatus is 1.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.PingDetailMTeacherActivity;
import com.dalvenex.mists.learner.bean.TrainListBean;
import com.dalvenex.mists.learner.view.CircleView;

import java.util.List;

public class TrainListTeacherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Stored as passed in, not copied, so getItemCount and every click handler read the caller's
     * list as it is at that moment; after changing it the caller has to notify the adapter.
     */
    private final List<TrainListBean> list;
    /**
     * Only the value "1" selects the first review branch in setHUIYIDONGTAI; any other value, null
     * included, takes the score-showing branch, since "1".equals(type) does not throw on null.
     */
    String type;

    public TrainListTeacherRecyclerAdapter(Context context, List<TrainListBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's width and height parameters be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_teacher_list, parent, false);
        // Every row gets this one holder type, which the cast in onBindViewHolder depends on.
        return new RecycleViewHolderHUIYIDONGTAI(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    boolean isX;

    /**
     * The order matters: defaults first, then the branches overwrite them, then the txt_nob rule
     * last. For example, a row with submit type "2", adapter type "1", commentStatus 0 and
     * examStatus 0 ends with the small exam icon, txt_3 hidden, txt_5 shown and txt_nob shown.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, int position) {
        // Holders are recycled, so each visibility and the icon are reset here; otherwise a row
        // would keep labels left over from whatever item it showed before.
        holder.txt_nob.setVisibility(View.GONE);
        holder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));
        holder.txt_3.setVisibility(View.VISIBLE);
        holder.txt_5.setVisibility(View.GONE);
        holder.txt_6.setVisibility(View.GONE);
        // The listeners capture the position passed to this bind and look the row up in the list
        // only when tapped.
        holder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PingDetailMTeacherActivity.class);
                intent.putExtra("userCaseReportId", list.get(position).getUserCaseReportId());
                intent.putExtra("type", "2");
                intent.putExtra("hospitalCaseSubmitType", list.get(position).getHospitalCaseSubmitType());
                context.startActivity(intent);
            }
        });
        holder.txt_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PingDetailMTeacherActivity.class);
                intent.putExtra("userCaseReportId", list.get(position).getUserCaseReportId());
                intent.putExtra("type", "2");
                intent.putExtra("hospitalCaseSubmitType", list.get(position).getHospitalCaseSubmitType());
                context.startActivity(intent);
            }
        });
        holder.txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // examStatus 1 is the only value that opens the detail screen in mode "1"; every
                // other value shows a short toast refusing the evaluation instead.
                if (list.get(position).getExamStatus() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, PingDetailMTeacherActivity.class);
                    intent.putExtra("userCaseReportId", list.get(position).getUserCaseReportId());
                    intent.putExtra("type", "1");
                    intent.putExtra("hospitalCaseSubmitType", list.get(position).getHospitalCaseSubmitType());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "您不是本次考核的评价人,不能进行评价", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.txt_1.setText(list.get(position).getUserCaseReportTitle());
        holder.txt_2.setText(list.get(position).getSubmitTime());
        // Submit type "1" skips the type and commentStatus checks entirely, so such a row keeps
        // the reset defaults: txt_3 visible with the passed icon, and txt_4 and txt_5 hidden.
        if ("1".equals(list.get(position).getHospitalCaseSubmitType())) {
            holder.txt_5.setVisibility(View.GONE);
            holder.txt_4.setVisibility(View.GONE);
        } else {
            // For type "1", commentStatus 0 swaps txt_3 for the txt_5 action and uses the small
            // exam icon; any other status shows txt_6 with the passed icon.
            if ("1".equals(type)) {

                if (list.get(position).getCommentStatus() == 0) {
                    //未审核

                    holder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.kaohe_xiao_icon));

                    holder.txt_3.setVisibility(View.GONE);
                    holder.txt_5.setVisibility(View.VISIBLE);
                } else {
                    //已审核
                    holder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));

                    if ("1".equals(list.get(position).getHospitalCaseSubmitType())) {
                        holder.txt_3.setVisibility(View.VISIBLE);
                        holder.txt_6.setVisibility(View.GONE);
                    } else {
                        holder.txt_3.setVisibility(View.GONE);
                        holder.txt_6.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any other type hides txt_3. Status 0 shows the txt_5 action, and any other
                // status shows the score in txt_4 together with the txt_6 action.
                holder.txt_3.setVisibility(View.GONE);
                if (list.get(position).getCommentStatus() == 0) {
                    holder.txt_5.setVisibility(View.VISIBLE);
                    holder.txt_4.setVisibility(View.GONE);
                    holder.txt_3.setVisibility(View.GONE);
                    holder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.kaohe_xiao_icon));
                } else {
                    holder.txt_5.setVisibility(View.GONE);
                    holder.txt_4.setVisibility(View.VISIBLE);
                    // The score is concatenated with the 分 suffix, so a score of 85 is shown as
                    // "85分".
                    holder.txt_4.setText(list.get(position).getScore() + "分");
                    holder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));
                    holder.txt_6.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.txt_1.setText(list.get(position).getUserCaseReportTitle());
        // txt_nob is shown only when examStatus is 0 and the submit type is "2"; in every other
        // case it stays hidden from the reset.
        if (list.get(position).getExamStatus() == 0 && "2".equals(list.get(position).getHospitalCaseSubmitType())) {//您不是本次考核的评价人
            holder.txt_nob.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getExamStatus() == 1) {
            holder.txt_nob.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live size of the list handed to the constructor.
        return list.size();
    }

    /**
     * Resolves the row's child views once, when the holder is created, so binding a recycled row
     * does not search the view tree again.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_nob;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_6;
        CircleView circleView;

        public ImageButton img_1;
        public ImageButton img_2;
        public ImageButton img_4;
        public ImageButton img_5;
        public ImageButton img_3;
        public LinearLayout lin;
        public ImageView img_tag;
        public LinearLayout lin_1;
        public TextView txt_a;
        public TextView txt_b;


        /**
         * findViewById searches only this row's item view, so these ids have to exist in
         * item_train_teacher_list or the fields stay null.
         */
        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_nob = (TextView) itemView.findViewById(R.id.txt_nob);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = itemView.findViewById(R.id.txt_4);
            txt_5 = itemView.findViewById(R.id.txt_5);
            txt_6 = itemView.findViewById(R.id.txt_6);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);
            img_4 = itemView.findViewById(R.id.img_4);
            img_5 = itemView.findViewById(R.id.img_5);
            img_3 = itemView.findViewById(R.id.img_3);
            img_tag = itemView.findViewById(R.id.img_tag);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            lin_1 = (LinearLayout) itemView.findViewById(R.id.lin_1);
            txt_a = itemView.findViewById(R.id.txt_a);
            txt_b = itemView.findViewById(R.id.txt_b);
            circleView = itemView.findViewById(R.id.view_time1);
        }
    }
}
