/*
 * Binds a list of string maps to RecyclerView rows, reusing the item_search_course_learner layout.
 * Each row shows "title", plus either the "img" picture or, when "img" is an empty string, the
 * title over a tile coloured by "curriculumStatus". onBindViewHolder casts to
 * RecycleViewHolderHUIYIDONGTAI and delegates to setHUIYIDONGTAI, which fills the views and sets
 * the row click. A tap starts CaseIncreaseActivity with only the entry's "id" as an extra.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseIncreaseActivity;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class SearchTeacherCaseListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The list is kept by reference, not copied. The owner must call a notify method after editing
     * it so that getItemCount and the bound rows agree.
     */
    private final List<HashMap<String, String>> mHashMapList;
    private ReItemOnclick mReItemOnclick;


    public SearchTeacherCaseListRecyclerAdapter(Context context, List<HashMap<String, String>> list) {
        this.mContext = context;
        this.mHashMapList = list;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.mReItemOnclick = reItemOnclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_learner, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Safe to cast because onCreateViewHolder is the only source of holders here and it builds
        // this type every time.
        RecycleViewHolderHUIYIDONGTAI recycleViewHolderHUIYIDONGTAI = (RecycleViewHolderHUIYIDONGTAI) holder;
        setHUIYIDONGTAI(recycleViewHolderHUIYIDONGTAI, position);
    }

    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI recycleViewHolderFILE, final int position) {

        recycleViewHolderFILE.txt_2.setText(mHashMapList.get(position).get("title"));
        // A missing "img" key yields null, which is not equal to "" and so goes to the Glide
        // branch rather than the tile.
        if ("".equals(mHashMapList.get(position).get("img"))){
            recycleViewHolderFILE.txt_1.setVisibility(View.VISIBLE);
            // Clearing first cancels any pending load on this reused ImageView and removes its old
            // bitmap, so the coloured background shows instead of a stale picture.
            Glide.with(mContext).clear(recycleViewHolderFILE.img);
            recycleViewHolderFILE.txt_1.setText(mHashMapList.get(position).get("title"));
            // "0" gives lvlvlvlv; every other value, null included, gives lvlvlvlv1.
            if ("0".equals(mHashMapList.get(position).get("curriculumStatus"))){
                recycleViewHolderFILE.img.setBackground(mContext.getResources().getDrawable(R.color.lvlvlvlv));
            }else {
                recycleViewHolderFILE.img.setBackground(mContext.getResources().getDrawable(R.color.lvlvlvlv1));
            }
        }else {
            // The tile text must be hidden again, since this holder may have displayed it for a
            // previous entry.
            recycleViewHolderFILE.txt_1.setVisibility(View.GONE);
            Glide.with(mContext).load(mHashMapList.get(position).get("img")).into(recycleViewHolderFILE.img);
        }

        // Rebinding swaps in a new listener. The "id" is read from the list at tap time through
        // the captured position.
        recycleViewHolderFILE.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, CaseIncreaseActivity.class);
                intent.putExtra("id",mHashMapList.get(position).get("id"));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHashMapList.size();
    }

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt_1;
        public TextView txt_2;
        public ImageView img;
        private LinearLayout lin;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            img = itemView.findViewById(R.id.img);
            lin = itemView.findViewById(R.id.lin);
        }
    }
}
