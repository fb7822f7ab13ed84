/*
 * Shows CoursewareBean items in a RecyclerView, one row per bean, all built from the
 * item_activity_courseware_details layout. onCreateViewHolder inflates a row and keeps its views
 * in RecycleViewHolderHUIYIDONGTAI. onBindViewHolder passes that holder to setHUIYIDONGTAI, which
 * fills the title, duration and tag text, loads the cover image with rounded corners through
 * Glide, and shows or hides the paid badge. Row taps are reported by position to the ReItemOnclick
 * given to setReOnClickLListener. That listener must be set before any row is tapped, because the
 * click handler calls it without a check.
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

public class SpecialRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller owns it. Changes the caller makes show up only
     * after the RecyclerView is notified.
     */
    private final List<CoursewareBean> coursewareBeanList;
    private final Context context;
    private ReItemOnclick reItemOnclick;

    /**
     * Receives row taps as the adapter position the row had when it was last bound.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public SpecialRecyclerAdapter(Context context, List<CoursewareBean> coursewareBeanList) {
        this.context = context;
        this.coursewareBeanList = coursewareBeanList;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row root's layout params apply.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_courseware_details, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_title.setText(coursewareBeanList.get(position).getCoursewaTtitle());
        holder.txt_num.setText(coursewareBeanList.get(position).getCoursewarDuration());
        holder.txt_tag.setText(coursewareBeanList.get(position).getCoursewarTag());

        // optionalTransform skips the rounded-corner transform for resource types it cannot handle
        // instead of failing. The radius comes from DensityUtil.dip2px(context, 5), and
        // CornerType.ALL rounds every corner.
        RequestOptions options = new RequestOptions()
                .optionalTransform(
                        new GlideRoundedCornersTransform(
                                DensityUtil.dip2px(context, 5),
                                GlideRoundedCornersTransform.CornerType.ALL));

        // Loading into a recycled ImageView replaces any request Glide still had pending for it,
        // so the row does not keep an earlier item's image.
        Glide.with(context)
                .load(coursewareBeanList.get(position).getCoursewarImg())
                .apply(options)
                .into(holder.img1);

        // A new listener is set on every bind so the captured position matches the item now in
        // this row.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });

        // Both branches are needed because a recycled row may still show the badge from a paid
        // item. Any value other than 1 hides it again.
        if (coursewareBeanList.get(position).getCoursewareIspayd() == 1) {
            holder.img_vip.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return coursewareBeanList.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so that binding only sets values.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt_title;
        public TextView txt_num;
        public TextView txt_tag;
        public ImageView img1;
        public LinearLayout lin;
        public ImageView img_vip;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            txt_tag = (TextView) itemView.findViewById(R.id.txt_tag);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
        }
    }

}
