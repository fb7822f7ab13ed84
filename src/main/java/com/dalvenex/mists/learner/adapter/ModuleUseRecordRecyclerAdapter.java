/*
 * Shows module use records from a flat bean list, one row per bean, with no click handling. Every
 * row inflates the header views as well, and each bean's showTitle decides whether they appear.
 * Grouping several modules under one header therefore depends on the caller setting showTitle on
 * just the first bean of each record.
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
import com.dalvenex.mists.learner.bean.ModuleRecordListBean;

import java.util.List;

/**
 * Module use records: one row per module used, with the record's header (training centre, fridge,
 * time) on the first row of each record (showTitle).
 */
public class ModuleUseRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ModuleRecordListBean> list;

    public ModuleUseRecordRecyclerAdapter(Context context, List<ModuleRecordListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_use_record, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolderHUIYIDONGTAI huiyidongtai = (RecycleViewHolderHUIYIDONGTAI) holder;
        ModuleRecordListBean bean = list.get(position);
        // GONE rather than INVISIBLE, so a row without the header takes no space for it; both
        // states are set on every bind, so a recycled row does not carry over the previous bean's
        // header.
        huiyidongtai.lin_title.setVisibility(bean.isShowTitle() ? View.VISIBLE : View.GONE);
        huiyidongtai.txt_center.setText(bean.getTrainCenterTitle());
        huiyidongtai.txt_frig.setText(bean.getFrigTitle());
        huiyidongtai.txt_time.setText(bean.getUserTime());
        huiyidongtai.txt_module.setText(bean.getModuleTitle());
        // The count gets an "x" in front: a use number of 3 shows as "x3".
        huiyidongtai.txt_num.setText("x" + bean.getUseNum());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public LinearLayout lin_title;
        public TextView txt_center, txt_frig, txt_time, txt_module, txt_num;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            lin_title = (LinearLayout) view.findViewById(R.id.lin_title);
            txt_center = (TextView) view.findViewById(R.id.txt_center);
            txt_frig = (TextView) view.findViewById(R.id.txt_frig);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_module = (TextView) view.findViewById(R.id.txt_module);
            txt_num = (TextView) view.findViewById(R.id.txt_num);
        }
    }
}
