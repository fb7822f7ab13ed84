/*
 * Binds weekly plan entries to a single RecyclerView row type showing the week title, the status
 * and the theme title. Each item's isShowTitle flag decides whether the row's header block lin is
 * visible, so the caller's data controls where headers appear. The status text is green when it
 * equals "已通过" and red otherwise.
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
import com.dalvenex.mists.learner.bean.WeeklyPlanBean;

import java.util.List;

public class WeeklyPlanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private final List<WeeklyPlanBean> list;


    public WeeklyPlanRecyclerAdapter(Context context, List<WeeklyPlanBean> list) {


        this.context = context;
        this.list = list;
    }


    /**
     * getItemViewType is not overridden, so every position uses this one layout and the cast in
     * onBindViewHolder always holds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weeklyplan_item, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder2, int pos) {

        // Both branches set the visibility, so a recycled row does not keep the header state of
        // its previous item.
        if (list.get(pos).isShowTitle()==true){

            holder2.lin.setVisibility(View.VISIBLE);
        }else {
            holder2.lin.setVisibility(View.GONE);
        }

        holder2.txt_1.setText(list.get(pos).getWeekTitle());
        holder2.txt_2.setText(list.get(pos).getWeekStatus());
        holder2.txt_3.setText(list.get(pos).getThemeTitle());

        // Putting the literal first means a null status does not throw; a null status is coloured
        // red like any other non-matching value.
        if ("已通过".equals(list.get(pos).getWeekStatus())){
            holder2.txt_2.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            holder2.txt_2.setTextColor(context.getResources().getColor(R.color.red));
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder   {
        public TextView txt_1, txt_2, txt_3;
        public LinearLayout lin;


        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);

            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
        }

    }
}
