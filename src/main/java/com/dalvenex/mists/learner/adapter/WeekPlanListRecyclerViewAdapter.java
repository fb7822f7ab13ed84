/*
 * Lays out exam-target and recommended-training entries in a RecyclerView with two row kinds:
 * itemType 0 items become title rows and itemType 1 items become content rows. getItemViewType
 * maps each item to a type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches by holder class to set1 or set2. Title rows show only the theme title. Content rows
 * show the title plus either the suggested hours or, when the suggested time is zero, the standard
 * text.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ExamTargetAndRecommendTrainBean;

import java.util.List;

public class WeekPlanListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    //数据源
    private List<ExamTargetAndRecommendTrainBean> examTargetAndRecommendTrainBeanList;
    private ReItemOnclick reItemOnclick;

    public WeekPlanListRecyclerViewAdapter(Context context, List<ExamTargetAndRecommendTrainBean> list) {


        this.context = context;
        this.examTargetAndRecommendTrainBeanList=list;

    }


    public void setReOnClickLListener(ReItemOnclick reItemClickListener) {
        this.reItemOnclick = reItemClickListener;
    }

    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;

    /**
     * Any itemType other than 0 or 1 falls back to TYPE_0, so onCreateViewHolder only receives
     * TYPE_0 or TYPE_1. For example, itemType 5 is drawn as a title row.
     */
    @Override
    public int getItemViewType(int position) {
        if (examTargetAndRecommendTrainBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (examTargetAndRecommendTrainBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_week_list_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_week_list_content, parent, false);
            return new RecyclerViewHolder2(view);
        } else {


            return null;
        }


    }

    /**
     * Dispatches on the holder's class, which matches the layout chosen for the same type in
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder1) {

            set1((RecyclerViewHolder1) holder, position);

        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return examTargetAndRecommendTrainBeanList.size();
    }

    private void set1(RecyclerViewHolder1 holder1, int position) {
        holder1.txt_title.setText(examTargetAndRecommendTrainBeanList.get(position).getTrainThemeTitle());

    }

    /**
     * The second line is first set to the suggested-hours text, then replaced by the standard text
     * when the suggestion is 0. For example, a suggestion of 3 shows the hours line with 3, while
     * 0 shows the standard instead.
     */
    private void set2(RecyclerViewHolder2 holder2, int position) {

        holder2.t1.setText(examTargetAndRecommendTrainBeanList.get(position).getTrainThemeTitle());
        holder2.t2.setText("建议时长:  " + examTargetAndRecommendTrainBeanList.get(position).getSuggestTime() + "小时");
        if (examTargetAndRecommendTrainBeanList.get(position).getSuggestTime() == 0) {
            holder2.t2.setText("达标要求:  " + examTargetAndRecommendTrainBeanList.get(position).getTrainThemeStandard());

        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);

        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView t1, t2;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            t1 = (TextView) itemView.findViewById(R.id.t1);
            t2 = (TextView) itemView.findViewById(R.id.t2);

        }
    }

    public interface ReItemOnclick {

        void setOnClick(int pos);
    }


}
