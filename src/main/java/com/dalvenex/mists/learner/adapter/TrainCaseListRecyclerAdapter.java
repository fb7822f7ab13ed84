/*
 * Lists submitted case reports (`TrainListBean`), showing each report's title, submit time and a
 * status icon chosen by `commentStatus`. Tapping `txt_3` opens `PassExamCaseResultActivity` only
 * when `commentStatus` is 1; any other status shows a short toast instead. The same status test
 * drives both the icon and the click behaviour, so they always agree for a given row.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.dalvenex.mists.learner.bean.TrainListBean;
import com.dalvenex.mists.learner.view.CircleView;
import com.easefun.polyvsdk.activity.PassExamCaseResultActivity;

import java.util.List;

public class TrainCaseListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference; every bind and click reads the item at its index from this list.
     */
    private final List<TrainListBean> list;

    public TrainCaseListRecyclerAdapter(Context context, List<TrainListBean> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_case_list, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI RecycleViewHolder, final int position) {
        // `position` is captured at bind time, but the item's status is re-read when clicked, so
        // the check uses the list's current value at that index.
        RecycleViewHolder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到查看结果
                if (list.get(position).getCommentStatus() == 1) {//批改完成
                    // The intent carries no extras, so nothing from this row is passed to the
                    // result screen here.
                    Intent intent = new Intent();
                    intent.setClass(context, PassExamCaseResultActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "老师还没完成评价,请耐心等待", Toast.LENGTH_SHORT).show();
                }
            }
        });

        RecycleViewHolder.txt_1.setText(list.get(position).getUserCaseReportTitle());
        RecycleViewHolder.txt_2.setText(list.get(position).getSubmitTime());
        // Only status 1 gets the first icon; 0 and any other value fall to the second icon.
        if (list.get(position).getCommentStatus() == 1) {
            // Uses the one-argument `Resources.getDrawable`, which resolves the drawable without a
            // theme.
            RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));
        } else {
            RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.kaohe_xiao_icon));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves the row's views once per inflated row, so later binds only set values.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1, txt_2, txt_3, txt_4, txt_5;
        public TextView txt_a, txt_b;
        public ImageButton img_1, img_2, img_3, img_4, img_5;
        public ImageView img_tag;
        public LinearLayout lin, lin_1;
        CircleView circleView;

        /**
         * View ids are looked up in `item_train_case_list`, the layout inflated in
         * `onCreateViewHolder`.
         */
        public RecycleViewHolderHUIYIDONGTAI(@NonNull View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            txt_4 = itemView.findViewById(R.id.txt_4);
            txt_5 = itemView.findViewById(R.id.txt_5);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);
            img_4 = itemView.findViewById(R.id.img_4);
            img_5 = itemView.findViewById(R.id.img_5);
            img_3 = itemView.findViewById(R.id.img_3);
            img_tag = itemView.findViewById(R.id.img_tag);
            lin = itemView.findViewById(R.id.lin);
            lin_1 = itemView.findViewById(R.id.lin_1);
            txt_a = itemView.findViewById(R.id.txt_a);
            txt_b = itemView.findViewById(R.id.txt_b);
            circleView = itemView.findViewById(R.id.view_time1);
        }
    }
}
