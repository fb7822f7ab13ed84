/*
 * Binds each TrainerCommentBean to one row of item_comment_list in a RecyclerView. A row shows the
 * comment time, the trainer name, optional comment text, an attached comment list, a five-star
 * rating, a stage icon before the training item title, and an optional reply block.
 * onCreateViewHolder returns a RecycleViewHolderHUIYIDONGTAI, which looks up the row's views once.
 * onBindViewHolder casts back to that type and hands it to setHUIYIDONGTAI, which reads the bean
 * at the position. Because holders are recycled, each optional part is shown or hidden on every
 * bind rather than only when present.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.TrainerCommentBean;
import com.dalvenex.mists.learner.utils.VerticalImageSpan;
import com.dalvenex.mists.learner.view.CircleView;

import java.util.List;

public class CommentListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TrainerCommentBean> list;

    boolean isX;

    public CommentListRecyclerAdapter(Context context, List<TrainerCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, parent, false);
        // Only one view type exists, so every holder is this class and the cast in
        // onBindViewHolder holds.
        return new RecycleViewHolderHUIYIDONGTAI(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            setHUIYIDONGTAI(((RecycleViewHolderHUIYIDONGTAI) holder),position);

    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder,int position) {

        holder.txt_2.setText(list.get(position).getCommentTime());
        // The trainer name is shown after the label 老师：.
        holder.txt_3.setText("老师：" + list.get(position).getTrainerName());

        // Only an exactly empty comment string hides txt_4; any other value, whitespace included,
        // is shown after the label 评语：.
        if ("".equals(list.get(position).getApplyOrderComment())) {
            holder.txt_4.setVisibility(View.GONE);
        } else {
            holder.txt_4.setVisibility(View.VISIBLE);
            holder.txt_4.setText("评语：" + list.get(position).getApplyOrderComment());
        }

        // The comment-list view is shown and filled only when getApplyOrderCommentList has at
        // least one entry, and initViews receives the context, that list, txt_3 and a callback.
        if (list.get(position).getApplyOrderCommentList().size() > 0) {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.circleView.initViews(context, list.get(position).getApplyOrderCommentList(), holder.txt_3, new CircleView.ZDonclick() {
                @Override
                public void onClick(int postion, boolean isX) {

                }
            });
        } else {
            holder.circleView.setVisibility(View.GONE);
        }

        // Levels 1 to 5 each set all five star images, the first N to icon_xing_huang_x and the
        // rest to icon_xing_hui_x, so a recycled row does not keep an earlier row's rating. For
        // example, level 3 gives img_1 to img_3 the first drawable and img_4 and img_5 the second.
        // A level outside 1 to 5 matches no branch and leaves the images as they were.
        if (list.get(position).getApplyOrderCommentLevel() == 1) { //订单评论星数 1星 2星 3星 4星 5星
            holder.img_1.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_2.setBackgroundResource(R.drawable.icon_xing_hui_x);
            holder.img_3.setBackgroundResource(R.drawable.icon_xing_hui_x);
            holder.img_4.setBackgroundResource(R.drawable.icon_xing_hui_x);
            holder.img_5.setBackgroundResource(R.drawable.icon_xing_hui_x);
        }
        if (list.get(position).getApplyOrderCommentLevel() == 2) { //订单评论星数 1星 2星 3星 4星 5星
            holder.img_1.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_2.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_3.setBackgroundResource(R.drawable.icon_xing_hui_x);
            holder.img_4.setBackgroundResource(R.drawable.icon_xing_hui_x);
            holder.img_5.setBackgroundResource(R.drawable.icon_xing_hui_x);
        }
        if (list.get(position).getApplyOrderCommentLevel() == 3) { //订单评论星数 1星 2星 3星 4星 5星
            holder.img_1.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_2.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_3.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_4.setBackgroundResource(R.drawable.icon_xing_hui_x);
            holder.img_5.setBackgroundResource(R.drawable.icon_xing_hui_x);
        }

        if (list.get(position).getApplyOrderCommentLevel() == 4) { //订单评论星数 1星 2星 3星 4星 5星
            holder.img_1.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_2.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_3.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_4.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_5.setBackgroundResource(R.drawable.icon_xing_hui_x);
        }

        if (list.get(position).getApplyOrderCommentLevel() == 5) { //订单评论星数 1星 2星 3星 4星 5星
            holder.img_1.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_2.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_3.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_4.setBackgroundResource(R.drawable.icon_xing_huang_x);
            holder.img_5.setBackgroundResource(R.drawable.icon_xing_huang_x);
        }

        // The stage type picks the icon passed to VerticalImageSpan.Str together with the title
        // prefixed by a space and txt_1. txt_1 gets its content only here, so any other stage type
        // leaves txt_1 unchanged.
        if (list.get(position).getTeachingStageType() == 0) { // 培训类型阶段 0 训练阶段 1提考阶段

            VerticalImageSpan imageSpan = new VerticalImageSpan(context.getResources().getDrawable(R.mipmap.yuyue_xun_icon));

            imageSpan.Str(context.getResources().getDrawable(R.mipmap.yuyue_xun_icon), " " + list.get(position).getTrainItemTitle(), holder.txt_1);
        } else if (list.get(position).getTeachingStageType() == 1) {
            VerticalImageSpan imageSpan = new VerticalImageSpan(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon));
            imageSpan.Str(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon), " " + list.get(position).getTrainItemTitle(), holder.txt_1);
        }

        // The reply block is shown only when getIsReply is exactly 1, with the reply time after
        // the label 回复时间: and the reply content in txt_b; any other value hides lin_1.
        if (list.get(position).getIsReply() == 1) {
            holder.lin_1.setVisibility(View.VISIBLE);
            holder.txt_a.setText("回复时间:" + list.get(position).getReplyTime());
            holder.txt_b.setText(list.get(position).getReplyContent());
        } else {
            holder.lin_1.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {
        // The list given to the constructor has to be non-null, since its size is read directly.
        return list.size();
    }

    /**
     * Looks up all of the row's views once per inflated item, so binding only sets their content.
     * The lookups rely on item_comment_list containing these ids, with the comment-list view under
     * view_time1.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        CircleView circleView;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public LinearLayout lin;
        public ImageButton img_1;
        public ImageButton img_2;
        public ImageButton img_4;
        public ImageButton img_5;
        public ImageButton img_3;
        public LinearLayout lin_1;
        public TextView txt_a;
        public TextView txt_b;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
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
            lin = itemView.findViewById(R.id.lin);
            lin_1 = itemView.findViewById(R.id.lin_1);
            txt_a = itemView.findViewById(R.id.txt_a);
            txt_b = itemView.findViewById(R.id.txt_b);
            circleView = itemView.findViewById(R.id.view_time1);
        }
    }


}
