/*
 * Lists related learning entries given as string maps, reading the keys title, img,
 * curriculumStatus and id. A row whose img is the empty string shows its title as text over a
 * plain colored block chosen by curriculumStatus. Otherwise the title overlay is hidden and the
 * image is loaded with Glide. Tapping a row opens EnrollAllActivity with that row's id.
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
import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * 相关学习列表
 */

public class SearchLearnerListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HashMap<String,String>> hashMapList;
    private ReItemOnclick reItemOnclick;

    public SearchLearnerListRecyclerAdapter(Context context, List<HashMap<String,String>> hashMapList) {

        this.context = context;
        this.hashMapList = hashMapList;
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {

        this.reItemOnclick = reItemOnclick;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_learner, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder,position);
    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        // txt_2 always gets the title, whichever branch below runs.
        holder.txt_2.setText(hashMapList.get(position).get("title"));


        // Only an img value equal to "" takes the text branch; a missing key yields null, which is
        // not equal to "", so that row goes to the Glide branch.
        if("".equals(hashMapList.get(position).get("img"))){
            holder.txt_1.setVisibility(View.VISIBLE);
            holder.txt_1.setText(hashMapList.get(position).get("title"));
            // A null model cancels any earlier load on this view and clears its picture.
            Glide.with(context).load((String) null).into(holder.img);
            // curriculumStatus "0" picks lvlvlvlv as the background, and every other value, null
            // included, picks lvlvlvlv1.
            if("0".equals(hashMapList.get(position).get("curriculumStatus"))){
                holder.img.setBackground(context.getResources().getDrawable(R.color.lvlvlvlv));
            }else {
                holder.img.setBackground(context.getResources().getDrawable(R.color.lvlvlvlv1));
            }
        }else {
            // txt_1 is hidden here so a recycled holder does not keep the title overlay from an
            // earlier text-only row.
            holder.txt_1.setVisibility(View.GONE);
            Glide.with(context).load(hashMapList.get(position).get("img")).into(holder.img);
        }

        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context, EnrollAllActivity.class);
                // The id is read from the map as a string when the row is tapped, using the
                // position captured at bind time.
                intent.putExtra("id",hashMapList.get(position).get("id"));
               context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hashMapList.size();
    }

    /**
     * Callback taking an adapter position; setReOnClickLListener stores it in reItemOnclick.
     */
    public  interface  ReItemOnclick{
        void setOnClick(int position);
    }
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1,txt_2;
        public ImageView img;
        private LinearLayout lin;
        /**
         * Looks up the row's views once; lin is the tap target and txt_1 the title overlay.
         */
        public RecycleViewHolderHUIYIDONGTAI(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            img = (ImageView) v.findViewById(R.id.img);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }


}
