/*
 * Turns a flat list of search-result beans into three kinds of RecyclerView rows: a block of up to
 * three related feature cards, a courseware count header, and one row per courseware.
 * getItemViewType reads each bean's type code, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder dispatches on the holder class to setNoPic, setOnePic or setLine.
 * Titles are highlighted by SearchTextUtil against the shared searchWord, which also feeds the
 * "more" link. Taps start activities straight from the adapter's context: feature cards go through
 * goTo, the "more" link through intentZ, and courseware rows launch EPlayerActivity.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CourseWareListActivity;
import com.dalvenex.mists.learner.activity.CourseWareOperativeListActivity;
import com.dalvenex.mists.learner.activity.SearchOverListActivity;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean;
import com.dalvenex.mists.learner.utils.DensityUtil;
import com.dalvenex.mists.learner.utils.GlideRoundedCornersTransform;
import com.dalvenex.mists.learner.utils.SearchTextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.activity.EPlayerActivity;

import java.util.List;

/**
 * 搜索 全部课件
 */

public class SearchCourseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Glide requests, resource lookups and every startActivity call the rows make.
     */
    private final Context context;
    /**
     * These three constants serve both as the type codes stored in each bean and as RecyclerView
     * view types, so getItemViewType can hand back the bean's code unchanged.
     */
    private  final static int TYPE_NAME = 0;
    private final static int TYPE_STEP = 1;
    private final static int TYPE_TEACH = 2;
    /**
     * The caller's list is kept by reference and read on every count, bind and tap, so changes to
     * it appear only after the caller notifies the adapter.
     */
    private final List<SearchCoursewareBean> searchCoursewareBeanList;
    private ReItemOnclick reItemOnclick;
    /**
     * Keyword used by SearchTextUtil for highlighting and by the "more" link. Rows bound before
     * setSearchWord use the initial value, so set it before binding.
     */
    private String searchWord="";
    public SearchCourseRecyclerViewAdapter(Context context,List<SearchCoursewareBean> searchCoursewareBeanList){
        this.context=context;
        this.searchCoursewareBeanList=searchCoursewareBeanList;
    }
    public void setSearchWord(String word){
        searchWord=word;
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {

        this.reItemOnclick = reItemOnclick;
    }
    /**
     * Codes 0, 1 and 2 pass through unchanged; any other code falls back to TYPE_NAME, so a bean
     * of type 7, for example, is drawn as a feature block.
     */
    @Override
    public int getItemViewType(int position) {
        if (searchCoursewareBeanList.get(position).getType() == TYPE_NAME) {
            return TYPE_NAME;
        } else if (searchCoursewareBeanList.get(position).getType() == TYPE_STEP) {
            return TYPE_STEP;
        } else if (searchCoursewareBeanList.get(position).getType() == TYPE_TEACH) {
            return TYPE_TEACH;
        }
        return 0;
    }
    /**
     * Each view type has its own layout and holder: TYPE_NAME the feature block, TYPE_STEP the
     * count header, TYPE_TEACH the courseware row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_NAME){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_top, parent, false);
            return new RecyclerViewHolderNo(view);
        }else if(viewType==TYPE_STEP){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_num, parent, false);
            return new RecycleViewHolderOne(view);
        }else if(viewType==TYPE_TEACH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_bottom, parent, false);
            return new RecyclerViewHolderLine(view);
        }
        return null;
    }

    /**
     * Chooses the binder by holder class rather than by view type; the two agree because
     * onCreateViewHolder creates exactly one holder class per type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof RecycleViewHolderOne){
            setOnePic((RecycleViewHolderOne)holder,position);
        }else if(holder instanceof RecyclerViewHolderNo){
            setNoPic((RecyclerViewHolderNo)holder,position);
        }else if(holder instanceof RecyclerViewHolderLine){
            setLine((RecyclerViewHolderLine)holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return searchCoursewareBeanList.size();
    }

    /**
     * 相关专题
     * @param recyclerViewHolderNo
     * @param position
     */
    private void setNoPic(final RecyclerViewHolderNo recyclerViewHolderNo, final int position) {
        // The header count comes from getFeatureCount, not from the size of featureLists, so it
        // reads, for example, 相关专题 ·5个 for "5" even though at most three cards are drawn.
        recyclerViewHolderNo.txt_featurecount.setText("相关专题 ·"+ searchCoursewareBeanList.get(position).getFeatureCount() + "个");
        // All three cards and the more link are hidden first because holders are recycled: a
        // holder that last showed three cards, rebound to a bean with one feature, would otherwise
        // keep the old second and third cards visible.
        recyclerViewHolderNo.lin1.setVisibility(View.GONE);
        recyclerViewHolderNo.lin2.setVisibility(View.GONE);
        recyclerViewHolderNo.lin3.setVisibility(View.GONE);
        recyclerViewHolderNo.txt_more.setVisibility(View.GONE);
        // Card slots 1 to 3 map to featureLists indexes 0 to 2, and each is shown only when the
        // list is long enough. For example, a list of two features shows lin1 and lin2 and leaves
        // lin3 hidden; features past the third are not drawn here.
        if(searchCoursewareBeanList.get(position).getFeatureLists().size()>0) {
            recyclerViewHolderNo.lin1.setVisibility(View.VISIBLE);
            // Corners are rounded at 5 dp converted to pixels for this screen, and gray_shape is
            // shown if the image fails to load.
            RequestOptions requestOptions = new RequestOptions()
                    .optionalTransform(new GlideRoundedCornersTransform(DensityUtil.dip2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL))
                    .error(R.drawable.gray_shape);
            Glide.with(context).load(searchCoursewareBeanList.get(position).getFeatureLists().get(0).getFeatureImg()).apply(requestOptions).into(recyclerViewHolderNo.img1);
            recyclerViewHolderNo.txt_title1.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(0).getFeatureTitle());
            recyclerViewHolderNo.txt_tag1.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(0).getFeatureTag());
            recyclerViewHolderNo.txt_title1.setText(SearchTextUtil.matcherSearchText(context.getResources().getColor(R.color.tab_select_color), searchCoursewareBeanList.get(position).getFeatureLists().get(0).getFeatureTitle(), searchWord));
            // The listener captures this bind's position; goTo reads the bean at that position
            // only when the card is tapped.
            recyclerViewHolderNo.lin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTo(position, 0);
                }
            });
            recyclerViewHolderNo.txt_num1.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(0).getFeatureVideoNum());
        }
        if(searchCoursewareBeanList.get(position).getFeatureLists().size()>1) {
            recyclerViewHolderNo.lin2.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .optionalTransform(new GlideRoundedCornersTransform(DensityUtil.dip2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL))
                    .error(R.drawable.gray_shape);
            Glide.with(context).load(searchCoursewareBeanList.get(position).getFeatureLists().get(1).getFeatureImg()).apply(requestOptions).into(recyclerViewHolderNo.img2);
            recyclerViewHolderNo.txt_title2.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(1).getFeatureTitle());
            recyclerViewHolderNo.txt_tag2.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(1).getFeatureTag());
            recyclerViewHolderNo.txt_title2.setText(SearchTextUtil.matcherSearchText(context.getResources().getColor(R.color.tab_select_color), searchCoursewareBeanList.get(position).getFeatureLists().get(1).getFeatureTitle(), searchWord));
            recyclerViewHolderNo.lin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTo(position, 1);
                }
            });
            recyclerViewHolderNo.txt_num2.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(1).getFeatureVideoNum());
        }
        if(searchCoursewareBeanList.get(position).getFeatureLists().size()>2) {
            recyclerViewHolderNo.lin3.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .optionalTransform(new GlideRoundedCornersTransform(DensityUtil.dip2px(context, 5), GlideRoundedCornersTransform.CornerType.ALL))
                    .error(R.drawable.gray_shape);
            Glide.with(context).load(searchCoursewareBeanList.get(position).getFeatureLists().get(2).getFeatureImg()).apply(requestOptions).into(recyclerViewHolderNo.img3);
            recyclerViewHolderNo.txt_title3.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(2).getFeatureTitle());
            recyclerViewHolderNo.txt_tag3.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(2).getFeatureTag());
            recyclerViewHolderNo.txt_title3.setText(SearchTextUtil.matcherSearchText(context.getResources().getColor(R.color.tab_select_color), searchCoursewareBeanList.get(position).getFeatureLists().get(2).getFeatureTitle(), searchWord));
            recyclerViewHolderNo.lin3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTo(position, 2);
                }
            });
            recyclerViewHolderNo.txt_num3.setText(searchCoursewareBeanList.get(position).getFeatureLists().get(2).getFeatureVideoNum());
        }
        // The more link appears only when getFeatureCount parses to more than 3: "5" shows it and
        // "3" leaves it hidden. The count must be a decimal integer string, since Integer.parseInt
        // throws NumberFormatException otherwise, null included.
        if(Integer.parseInt(searchCoursewareBeanList.get(position).getFeatureCount())>3){
            recyclerViewHolderNo.txt_more.setVisibility(View.VISIBLE);
            recyclerViewHolderNo.txt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchWord is read when the link is tapped, so a later setSearchWord changes
                    // the keyword the list page receives.
                    intentZ(searchWord,"");
                }
            });
        }
    }
    /**
     * 全部课件
     * @param recycleViewHolderOne
     * @param position
     */
    private void setOnePic(RecycleViewHolderOne recycleViewHolderOne, final int position) {
         // Header built from getTotal, for example 相关课件 ·12个 for a total of 12.
         recycleViewHolderOne.txt_num.setText("相关课件 ·"+searchCoursewareBeanList.get(position).getTotal()+"个");
    }

    /**
     * 全部课件
     * @param recyclerViewHolderLine
     * @param position
     */
    private void setLine(RecyclerViewHolderLine recyclerViewHolderLine, final int position) {
        recyclerViewHolderLine.txt_title.setText(searchCoursewareBeanList.get(position).getCoursewaTtitle());
        // Parts of the title that match searchWord are colored with tab_select_color.
        recyclerViewHolderLine.txt_title.setText(SearchTextUtil.matcherSearchText(context.getResources().getColor(R.color.tab_select_color), searchCoursewareBeanList.get(position).getCoursewaTtitle(), searchWord));
        recyclerViewHolderLine.txt_tag.setText(searchCoursewareBeanList.get(position).getCoursewarTag());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.gray_shape);
        Glide.with(context).load(searchCoursewareBeanList.get(position).getCoursewarImg()).apply(requestOptions).into(recyclerViewHolderLine.img);
        recyclerViewHolderLine.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback is refused only when the courseware is marked paid
                // (getCoursewareIspayd() == 1) and getPaydCourseIsFree() is not 1. A paid-but-free
                // item and any item not marked paid both open the player the same way.
                if (searchCoursewareBeanList.get(position).getCoursewareIspayd() == 1) {
                    //付费
                    if (searchCoursewareBeanList.get(position).getPaydCourseIsFree() == 1) {
                        // The player gets the courseware id as the string extra CourseVideoId, and
                        // isVlmsOnline set to true through a Bundle merged into the intent's
                        // extras.
                        Intent intent = new Intent(context, EPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", searchCoursewareBeanList.get(position).getCoursewareId() + "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // Paid and not free: only a long toast is shown and no activity starts.
                        Toast.makeText(context, "B类课件暂不能观看", Toast.LENGTH_LONG).show();
                    }
                } else {
                    //非付费
                    Intent intent = new Intent(context, EPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("CourseVideoId", searchCoursewareBeanList.get(position).getCoursewareId() + "");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // Both branches set the paid badge's visibility, so a recycled holder never keeps the
        // badge from an earlier paid row.
        if(searchCoursewareBeanList.get(position).getCoursewareIspayd() == 1){
            recyclerViewHolderLine.img_vip.setVisibility(View.VISIBLE);
        }else {
            recyclerViewHolderLine.img_vip.setVisibility(View.GONE);
        }
    }

    /**
     * 跳向列表
     * @param keyWord
     * @param releteId
     */
    private void intentZ(String keyWord, String releteId) {
        // Opens the search result list with keyWord and releteId as extras; the only caller in
        // this adapter passes searchWord and an empty relateId.
        Intent intent=new Intent();
        intent.setClass(context, SearchOverListActivity.class);
        intent.putExtra("relateId",releteId);
        intent.putExtra("keyWord",keyWord);
        context.startActivity(intent);
    }

    /**
     * 专题 跳向
     */
    private void goTo(int position,int j){
        // featureType "1" opens CourseWareListActivity; any other value, null included, opens
        // CourseWareOperativeListActivity. Both receive the same featureId, title and tag=true
        // extras. j is the card index 0 to 2 chosen by setNoPic and must be within featureLists.
        if("1".equals(searchCoursewareBeanList.get(position).getFeatureLists().get(j).getFeatureType())){
            Intent intent=new Intent();
            intent.putExtra("featureId",searchCoursewareBeanList.get(position).getFeatureLists().get(j).getFeatureId());
            intent.putExtra("title",searchCoursewareBeanList.get(position).getFeatureLists().get(j).getFeatureTitle());
            intent.putExtra("tag",true);
            intent.setClass(context, CourseWareListActivity.class);
            context.startActivity(intent);
        }else {
            Intent intent=new Intent();
            intent.putExtra("featureId",searchCoursewareBeanList.get(position).getFeatureLists().get(j).getFeatureId());
            intent.putExtra("title",searchCoursewareBeanList.get(position).getFeatureLists().get(j).getFeatureTitle());
            intent.putExtra("tag",true);
            intent.setClass(context, CourseWareOperativeListActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Callback taking an adapter position; setReOnClickLListener stores it in reItemOnclick.
     */
    public  interface  ReItemOnclick{
        void setOnClick(int position);
    }

    //相关专题
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {
        /**
         * Holds the feature block's views: a count header, three numbered card slots (container,
         * image, title, tag and video count) and the more link. All are looked up once when the
         * holder is created.
         */
        TextView txt_featurecount;
        TextView txt_title1,txt_tag1,txt_title2,txt_tag2,txt_title3,txt_tag3,txt_num1,txt_num2,txt_num3;
        LinearLayout lin1,lin2,lin3;
        ImageView img1,img2,img3;
        TextView txt_more;

        public RecyclerViewHolderNo(View v) {
            super(v);

            txt_featurecount = (TextView) v.findViewById(R.id.txt_featurecount);
            txt_title1 = (TextView) v.findViewById(R.id.txt_title1);
            txt_tag1 = (TextView) v.findViewById(R.id.txt_tag1);
            txt_title2 = (TextView) v.findViewById(R.id.txt_title2);
            txt_tag2 = (TextView) v.findViewById(R.id.txt_tag2);
            txt_title3 = (TextView) v.findViewById(R.id.txt_title3);
            txt_tag3 = (TextView) v.findViewById(R.id.txt_tag3);
            txt_num1 = (TextView) v.findViewById(R.id.txt_num1);
            txt_num2 = (TextView) v.findViewById(R.id.txt_num2);
            txt_num3 = (TextView) v.findViewById(R.id.txt_num3);

            lin1 = (LinearLayout) v.findViewById(R.id.lin1);
            lin2 = (LinearLayout) v.findViewById(R.id.lin2);
            lin3 = (LinearLayout) v.findViewById(R.id.lin3);

            img1 = (ImageView) v.findViewById(R.id.img1);
            img2 = (ImageView) v.findViewById(R.id.img2);
            img3 = (ImageView) v.findViewById(R.id.img3);

            txt_more = (TextView) v.findViewById(R.id.txt_more);

        }
    }

    // 相关课件 数量
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {

        /**
         * Holds only the courseware count header text.
         */
        TextView txt_num;

        public RecycleViewHolderOne(View v) {
            super(v);

            txt_num = (TextView) v.findViewById(R.id.txt_num);

        }
    }

    //全部课件
    public class RecyclerViewHolderLine extends RecyclerView.ViewHolder {
        /**
         * Holds one courseware row; lin is the tap target and img_vip the paid badge.
         */
        TextView txt_title,txt_tag;
        ImageView img;
        private LinearLayout lin;
        ImageView img_vip;
        public RecyclerViewHolderLine(View v) {
            super(v);

            txt_title = (TextView) v.findViewById(R.id.txt_title);
            txt_tag = (TextView) v.findViewById(R.id.txt_tag);
            img = (ImageView) v.findViewById(R.id.img);
            lin = (LinearLayout) v.findViewById(R.id.lin);
            img_vip = (ImageView) v.findViewById(R.id.img_vip);
        }
    }
}
