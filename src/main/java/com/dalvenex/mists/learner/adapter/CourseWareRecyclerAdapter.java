/*
 * Shows FeatureList entries as courseware cards in a RecyclerView. Each card gives the title, a
 * courseware count, a tag and a cover image loaded by Glide with rounded corners. Taps on a card's
 * lin view are forwarded as the item's position to the ReItemOnclick set through
 * setReOnClickLListener, so that listener has to be set before any card is tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean.FeatureList;
import com.dalvenex.mists.learner.utils.DensityUtil;
import com.dalvenex.mists.learner.utils.GlideRoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CourseWareRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<FeatureList> featureList;
    private ReItemOnclick reItemOnclick;

    public CourseWareRecyclerAdapter(Context context, List<FeatureList> featureList) {
        this.context = context;
        this.featureList = featureList;
    }

    /**
     * Stores one listener shared by every card; a later call replaces it.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_courseware, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(inflate);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        setHUIYIDONGTAI(((RecycleViewHolderHUIYIDONGTAI) holder), position);

    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_title.setText(featureList.get(position).getFeatureTitle());
        // The count is wrapped as 共N个课件, so a feature with 12 videos reads 共12个课件.
        holder.txt_num.setText("共" + featureList.get(position).getFeatureVideoNum() + "个课件");
        holder.txt_tag.setText(featureList.get(position).getFeatureTag());

        // All four corners are rounded with a 5 dp radius, converted to pixels for the device
        // density by DensityUtil.dip2px and applied through optionalTransform.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(DensityUtil.dip2px(context, 5.0F), GlideRoundedCornersTransform.CornerType.ALL));

        // Loading into img1 on every bind replaces the request of whatever item the recycled
        // holder showed before.
        Glide.with(context).load(featureList.get(position).getFeatureImg())
                .apply(options)
                .into(holder.img1);

        // The listener is attached on each bind so it reports the position this holder now shows,
        // not one it held before recycling.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return featureList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt_title;
        public TextView txt_num;
        public TextView txt_tag;
        public ImageView img1;
        public LinearLayout lin;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_num = itemView.findViewById(R.id.txt_num);
            txt_tag = itemView.findViewById(R.id.txt_tag);
            img1 = itemView.findViewById(R.id.img1);
            lin = itemView.findViewById(R.id.lin);
        }
    }

    /**
     * Callback receiving the adapter position of the tapped card.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

}
