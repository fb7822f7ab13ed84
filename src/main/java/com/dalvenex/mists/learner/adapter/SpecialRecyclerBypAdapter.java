/*
 * Binds CoursewareBean items the same way SpecialRecyclerAdapter does, with the same row layout.
 * The difference is the paid badge: img_vip is always hidden and img_vip1 marks paid items
 * instead. onCreateViewHolder inflates the row into RecycleViewHolderHUIYIDONGTAI, and
 * onBindViewHolder passes it to setHUIYIDONGTAI to fill the text, the rounded Glide image and the
 * badge. Taps go by position to the ReItemOnclick set through setReOnClickLListener, which must be
 * set before a tap since it is called without a check.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.CoursewareBean;
import com.dalvenex.mists.learner.utils.DensityUtil;
import com.dalvenex.mists.learner.utils.GlideRoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 特色课adapter
 */

public class SpecialRecyclerBypAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; the caller changes it and notifies the adapter.
     */
    private final List<CoursewareBean> coursewareBeanList;
    private final Context context;
    private ReItemOnclick reItemOnclick;

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public SpecialRecyclerBypAdapter(Context context, List<CoursewareBean> coursewareBeanList) {
        this.context = context;
        this.coursewareBeanList = coursewareBeanList;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The row is not attached here because RecyclerView adds it. Passing parent keeps the
        // root's layout params.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_courseware_details, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so this cast always matches.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_title.setText(coursewareBeanList.get(position).getCoursewaTtitle());
        holder.txt_num.setText(coursewareBeanList.get(position).getCoursewarDuration());
        holder.txt_tag.setText(coursewareBeanList.get(position).getCoursewarTag());

        // Rounds all corners with radius DensityUtil.dip2px(context, 5). optionalTransform ignores
        // resource types the transform cannot handle instead of raising an error.
        RequestOptions options = new RequestOptions()
                .optionalTransform(
                        new GlideRoundedCornersTransform(
                                DensityUtil.dip2px(context, 5),
                                GlideRoundedCornersTransform.CornerType.ALL));

        // Glide ties the load to the recycled ImageView and drops any earlier pending load for it,
        // so fast scrolling cannot leave a stale image.
        Glide.with(context)
                .load(coursewareBeanList.get(position).getCoursewarImg())
                .apply(options)
                .into(holder.img1);

        // Re-set on each bind so the captured position always belongs to the item currently shown
        // in this row.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });

        // The layout also contains img_vip. It is hidden on every bind so this adapter only ever
        // shows img_vip1.
        holder.img_vip.setVisibility(View.GONE);

        // For example, getCoursewareIspayd() returning 1 shows img_vip1, and 0 or any other value
        // hides it. The else branch clears a badge left from a previous item on a recycled row.
        if (coursewareBeanList.get(position).getCoursewareIspayd() == 1) {
            holder.img_vip1.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip1.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return coursewareBeanList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt_title;
        public TextView txt_num;
        public TextView txt_tag;
        public ImageView img1;
        public LinearLayout lin;
        /**
         * img_vip1 is the badge this adapter uses; img_vip is only looked up so it can be hidden.
         */
        public ImageView img_vip, img_vip1;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            txt_tag = (TextView) itemView.findViewById(R.id.txt_tag);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
            img_vip1 = (ImageView) itemView.findViewById(R.id.img_vip1);
        }
    }

}
