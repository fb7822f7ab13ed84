/*
 * Shows a single-choice list of names, read from each map's "characterTitle" key, as
 * item_user_choose rows. The index in pos decides which row gets the selected background and white
 * text. Tapping a row records its position, rebinds the whole list so the previous choice goes
 * back to the unselected style, and then reports the position through ReItemOnclick.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.HashMap;
import java.util.List;

public class ChooseUerListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HashMap<String,String>> hashMapList ;
    /**
     * -1 means no row is selected, because no bound position equals it.
     */
    int pos=-1;
    public ChooseUerListRecyclerAdapter(Context context, List<HashMap<String,String>> hashMapList) {
        this.context = context;
        this.hashMapList = hashMapList;
    }
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }
    /**
     * Only stores the index; the caller must notify the adapter for the highlight to move on rows
     * already on screen.
     */
    public void setP(int p){
        this.pos=p;
    }

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_choose, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the selected look from an earlier row.
        if (position==pos){
            huiyidongtai.rel_1.setBackground(context.getDrawable(R.drawable.xuanzhong_student_icon));
            huiyidongtai.txt_1.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            huiyidongtai.rel_1.setBackground(context.getDrawable(R.drawable.weixuan_student_icon));
            huiyidongtai.txt_1.setTextColor(context.getResources().getColor(R.color.black33));
        }

        huiyidongtai.rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;
                // Rebinds every row, not just the two that changed; this runs before the callback,
                // so the highlight is already updated when the host is told.
                notifyDataSetChanged();
                // Requires setReOnClickLListener to have been called first, since the field is
                // used without a null check.
                reItemOnclick.setOnClick(position);
            }
        });
        // A map without a "characterTitle" entry yields null here.
        huiyidongtai.txt_1.setText(hashMapList.get(position).get("characterTitle"));

    }

    // 返回view的总数
    @Override
    public int getItemCount() {
        return hashMapList.size();
    }

    public  class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        private RelativeLayout rel_1;
        private TextView txt_1;
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);

            rel_1 = view.findViewById(R.id.rel_1);
            txt_1 = view.findViewById(R.id.txt_1);

        }
    }

}
