/*
 * Shows a list of feature entries, one row per FeatureList, each with a keyword-highlighted title,
 * a 共N个课件 count, a tag and a rounded cover image. The keyword is fixed at construction. Row taps
 * are handed to the ReItemOnclick listener with the row position, so the caller decides what a tap
 * does.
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
import com.dalvenex.mists.learner.bean.SearchCoursewareBean.FeatureList;
import com.dalvenex.mists.learner.utils.DensityUtil;
import com.dalvenex.mists.learner.utils.GlideRoundedCornersTransform;
import com.dalvenex.mists.learner.utils.SearchTextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 搜索 专题列表
 */

public class SearchCourseWareRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<FeatureList> featureList;
    private ReItemOnclick reItemOnclick;
    private String keyWord;

    /**
     * Stores the caller's list by reference; getItemCount and each bind read it directly.
     */
    public SearchCourseWareRecyclerAdapter(Context context, List<FeatureList> featureList, String keyWord) {

        this.context = context;
        this.featureList = featureList;
        this.keyWord=keyWord;
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {

        this.reItemOnclick = reItemOnclick;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_courseware, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder,position);
    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        // Matches of keyWord in the title are colored with tab_select_color; keyWord never changes
        // after construction.
        holder.txt_title.setText(SearchTextUtil.matcherSearchText(context.getResources().getColor(R.color.tab_select_color),featureList.get(position).getFeatureTitle(),keyWord));
        // Reads, for example, 共8个课件 when getFeatureVideoNum gives 8.
        holder.txt_num.setText("共"+featureList.get(position).getFeatureVideoNum()+"个课件");
        holder.txt_tag.setText(featureList.get(position).getFeatureTag());
        // Corners are rounded at 5 dp converted to pixels for the current screen.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(DensityUtil.dip2px(context,5), GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(featureList.get(position).getFeatureImg()).apply(requestOptions).into(holder.img1);
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setReOnClickLListener must be called before any row is tapped, because
                // reItemOnclick is used here without a null check and a tap would otherwise throw
                // NullPointerException.
                reItemOnclick.setOnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return featureList.size();
    }

    public  interface  ReItemOnclick{
        void setOnClick(int position);
    }
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_title,txt_num,txt_tag;
        public ImageView img1;
        public LinearLayout lin;
        /**
         * Looks up the row's views once, when the holder is created.
         */
        public RecycleViewHolderHUIYIDONGTAI(View v) {
            super(v);
            txt_title = (TextView) v.findViewById(R.id.txt_title);
            txt_num = (TextView) v.findViewById(R.id.txt_num);
            txt_tag = (TextView) v.findViewById(R.id.txt_tag);
            img1 = (ImageView) v.findViewById(R.id.img1);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }


}
