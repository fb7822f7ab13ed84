/*
 * Displays a list of SurgeryBean records in a RecyclerView, with one item_surgery row per bean.
 * onCreateViewHolder inflates the row and caches its views in the inner holder. onBindViewHolder
 * then fills those views from the bean at the bound position and hooks the row's tap to the
 * ReItemOnclick listener. That listener is set through setReOnClickLListener and has to be in
 * place before any row is tapped, because the click handler calls it directly. The adapter keeps
 * the caller's list by reference, so the caller must notify the adapter after changing that list.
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
import com.dalvenex.mists.learner.bean.SurgeryBean;

import java.util.List;

public class SurgeryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list as it
     * is at that moment.
     */
    private final List<SurgeryBean> surgeryList;
    /**
     * Stays null until setReOnClickLListener is called.
     */
    private ReItemOnclick reItemOnclick;

    public SurgeryRecyclerAdapter(Context context, List<SurgeryBean> list) {
        this.context = context;
        surgeryList = list;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Receives the adapter position of the row whose body was tapped.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_surgery, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast always succeeds because onCreateViewHolder creates only this one holder type.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_title.setText(surgeryList.get(position).getTrainItemTitle());
        huiyidongtai.txt_t.setText(surgeryList.get(position).getTime());
        huiyidongtai.txt_c.setText(surgeryList.get(position).getApplyOrderStatus());
        // Each value follows a fixed label, 指导专家 (guiding expert) or 观摩密码 (observation password).
        // String concatenation turns a null value into the text "null".
        huiyidongtai.txt_z.setText("指导专家：" + surgeryList.get(position).getGuideTeacher());
        huiyidongtai.txt_r.setText("观摩密码：" + surgeryList.get(position).getXyAccountId());
        // A new listener is attached on every bind, so a recycled row reports the position it is
        // bound to now, not the position it was first bound to.
        huiyidongtai.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setOnClick(position);
            }
        });
        // The colour follows the status text: 未开始 (not started) and 已取消 (cancelled) are black, 进行中
        // (in progress) is red and 已结束 (ended) is green. Any other status leaves the colour the
        // view already had, and on a recycled holder that is the previous row's colour.
        if ("未开始".equals(surgeryList.get(position).getApplyOrderStatus())) {
            huiyidongtai.txt_c.setTextColor(context.getResources().getColor(R.color.black));
        }
        if ("进行中".equals(surgeryList.get(position).getApplyOrderStatus())) {
            huiyidongtai.txt_c.setTextColor(context.getResources().getColor(R.color.red));
        }
        if ("已结束".equals(surgeryList.get(position).getApplyOrderStatus())) {
            huiyidongtai.txt_c.setTextColor(context.getResources().getColor(R.color.green));
        }
        if ("已取消".equals(surgeryList.get(position).getApplyOrderStatus())) {
            huiyidongtai.txt_c.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return surgeryList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_title, txt_t, txt_c, txt_z, txt_r;
        public ImageView img1;
        public LinearLayout lin;

        /**
         * Looks up the row's views once per holder, so a bind needs no findViewById calls.
         */
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_t = (TextView) view.findViewById(R.id.txt_t);
            txt_c = (TextView) view.findViewById(R.id.txt_c);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_z = (TextView) view.findViewById(R.id.txt_z);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            txt_r = (TextView) view.findViewById(R.id.txt_r);
        }
    }
}
