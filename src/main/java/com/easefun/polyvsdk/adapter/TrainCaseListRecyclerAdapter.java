/*
 * Lists submitted case reports in a RecyclerView, one row per TrainListBean, showing the title,
 * the submit time and a status icon. onCreateViewHolder builds a RecycleViewHolderHUIYIDONGTAI
 * that looks up the row views once. onBindViewHolder passes it to setReport, which fills the row
 * and wires the txt_3 click. A click reaches the Reviewdetails callback from setonC only when
 * commentStatus is 1; otherwise a toast asks the user to wait for the teacher's evaluation. The
 * adapter reads the caller's list directly, so the caller must notify it after changing that list.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.TrainListBean;

import java.util.List;

public class TrainCaseListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<TrainListBean> list;
    /**
     * Must be set with setonC before an evaluated report is tapped, because the click handler
     * calls it.
     */
    Reviewdetails reviewdetails;

    public void setonC(Reviewdetails reviewdetails){
        this.reviewdetails = reviewdetails;
    }
    public TrainCaseListRecyclerAdapter( Context context, List<TrainListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Attached by RecyclerView itself, hence attachToRoot false; viewType is ignored because
        // there is a single row layout.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_case_listt, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(inflate);


    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates this holder type.
        setReport((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }

    private void setReport(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        // Each bind sets a fresh listener that replaces the one left by the holder's previous
        // position. It reads commentStatus at click time, so a status changed in the list after
        // binding is still respected.
        holder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status of 1 opens the review; any other value, including the int default 0,
                // shows the wait toast.
                if((list.get(position).getCommentStatus()==1)){
                    reviewdetails.onitemc(position);
                }else {
                    Toast.makeText(context,"老师还没完成评价,请耐心等待",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.txt_1.setText(list.get(position).getUserCaseReportTitle());
        holder.txt_2.setText(list.get(position).getSubmitTime());
        // Both branches set the background so a reused holder never keeps the other status's icon.
        if(list.get(position).getCommentStatus()==1){
            holder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.tongguo_ke_icon));
        }else {
            holder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.kaohe_xiao_icon));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Reviewdetails{
        void onitemc(int position);//点击

    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1, txt_2, txt_3, txt_4,txt_5,txt_a,txt_b;
        public ImageButton img_1, img_2, img_3, img_4,img_5;
        public LinearLayout lin_1;
        public ImageView img_tag;
        public LinearLayout lin;

        /**
         * Looks up the views once per holder; setReport uses txt_1, txt_2, txt_3 and img_tag.
         */
        public RecycleViewHolderHUIYIDONGTAI(View inflate) {
            super(inflate);
            txt_1 = (TextView) inflate.findViewById(R.id.txt_1);
            txt_2 = (TextView) inflate.findViewById(R.id.txt_2);
            txt_3 = (TextView) inflate.findViewById(R.id.txt_3);
            txt_4 = (TextView) inflate.findViewById(R.id.txt_4);
            txt_5 = (TextView) inflate.findViewById(R.id.txt_5);
            img_1 = (ImageButton) inflate.findViewById(R.id.img_1);
            img_2 = (ImageButton) inflate.findViewById(R.id.img_2);

            img_4 = (ImageButton) inflate.findViewById(R.id.img_4);
            img_5 = (ImageButton) inflate.findViewById(R.id.img_5);

            img_3 = (ImageButton) inflate.findViewById(R.id.img_3);
            img_tag = (ImageView) inflate.findViewById(R.id.img_tag);
            lin = (LinearLayout) inflate.findViewById(R.id.lin);
        }
    }
}
