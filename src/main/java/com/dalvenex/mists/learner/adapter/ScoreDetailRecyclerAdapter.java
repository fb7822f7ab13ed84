/*
 * Renders a score-detail list of ScoreDetailBean rows in two layouts chosen by getItemType: a
 * scoring row with first title, title, score and an optional lin_t section, and a row showing only
 * a title. getItemViewType maps the item type to a view type, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder chooses the binding by holder class.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.easefun.polyvsdk.bean.ScoreDetailBean;

import java.util.List;

public class ScoreDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_1 = 1;

    private final Context context;
    private final List<ScoreDetailBean> list;
    private static final int TYPE_0 = 0;
    public ScoreDetailRecyclerAdapter(Context context, List<ScoreDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getItemType()==0){
            return TYPE_0;
        }else if (list.get(position).getItemType()==1){
            return TYPE_1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoredetail_item, parent, false);
            return new RecycleViewHolderHUIYIDONGTAI(view);
        }else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoredetail_py_item, parent, false);
            return new RecyclerViewHolder1(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleViewHolderHUIYIDONGTAI){
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder,position);
        }else if (holder instanceof RecyclerViewHolder1){
            set1((RecyclerViewHolder1) holder,position);
        }
    }

    /**
     * Both branches write txt_1, so a recycled holder never shows an earlier row's title. An empty
     * title leaves the text blank.
     */
    private void set1(RecyclerViewHolder1 holder, int position) {
        if (!"".equals(list.get(position).getTitle())){
            holder.txt_1.setText(list.get(position).getTitle());
        }else {
            holder.txt_1.setText("");
        }
    }


    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public RecyclerViewHolder1(View view) {
            super(view);
                txt_1=view.findViewById(R.id.txt_1);
        }
    }
    /**
     * Shows lin_t only when isShow is true and sets both branches because holders are recycled.
     * The score comes from getScore. txt_2 is looked up but not set here.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        if (list.get(position).isShow()){
            huiyidongtai.lin.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.lin.setVisibility(View.GONE);
        }
        huiyidongtai.txt_1.setText(list.get(position).getFirstTitle());
        huiyidongtai.txt_3.setText(list.get(position).getTitle());
        huiyidongtai.txt_4.setText(list.get(position).getScore());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1,txt_2,txt_3,txt_4;
        public LinearLayout lin;
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1=view.findViewById(R.id.txt_1);
            txt_2=view.findViewById(R.id.txt_2);
            txt_3=view.findViewById(R.id.txt_3);
            txt_4=view.findViewById(R.id.txt_4);
            lin=view.findViewById(R.id.lin_t);
        }
    }

}
