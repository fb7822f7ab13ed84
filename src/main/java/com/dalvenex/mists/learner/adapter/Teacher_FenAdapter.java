/*
 * Shows a list of IndexBean.KeJian items, each with the same layout, putting the item's getImg
 * value into txt_1 and its channel id into txt_2 as text.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.IndexBean;

import java.util.List;

public class Teacher_FenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<IndexBean.KeJian> keJianList;
    private boolean isXieHe;
    private SharedPreferences tSharedPreferences;
    private String token = "";


    /**
     * The list is kept by reference, so changes the caller makes appear after a notify call.
     */
    public Teacher_FenAdapter(Context context, List<IndexBean.KeJian> keJianList) {
        this.context = context;
        this.keJianList = keJianList;
    }


    private ReItemOnclick reItemOnclick;

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }


    /**
     * Every row uses this one holder type, which is why onBindViewHolder can cast without
     * checking.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_fen, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    @Override
    public int getItemCount() {
        return keJianList.size();
    }


    /**
     * Finds the two text views and two image views once per inflated row; binding fills only the
     * text views.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {


        private TextView txt_2, txt_1;
        private ImageView img_ke, img_kel;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            img_ke = (ImageView) itemView.findViewById(R.id.img_ke);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            img_kel = (ImageView) itemView.findViewById(R.id.img_kel);
        }
    }

    /**
     * getImg's value is shown as text in txt_1, not loaded into img_ke or img_kel.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, int position) {
        holder.txt_1.setText(keJianList.get(position).getImg());
        holder.txt_2.setText(keJianList.get(position).getChannelId());


    }
}
