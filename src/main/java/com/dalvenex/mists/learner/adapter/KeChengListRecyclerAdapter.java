/*
 * Binds a list of KechengBean course records to rows inflated from item_fragment_kecheng_list, one
 * row per list entry. Each row shows the title, period, total time and a progress bar with a
 * percentage. A status value decides whether img_w is shown, and the study level sets a label with
 * icons. Tapping the row area passes its position to the listener set through
 * setReOnClickLListener. When a training plan exists, a panel appears whose txt_33 opens
 * WeeklyPlanListActivity for that course.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.WeeklyPlanListActivity;
import com.dalvenex.mists.learner.bean.KechengBean;

import java.util.List;

public class KeChengListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to load level drawables and to start the weekly plan screen, so it must be able to
     * start activities.
     */
    private final Context context;
    /**
     * Every bind reads this list by position, and getItemCount returns its size, so changes only
     * show after the adapter is notified.
     */
    private final List<KechengBean> kechengList;
    public KeChengListRecyclerAdapter(Context context, List<KechengBean> kechengList) {
        this.context = context;
        this.kechengList = kechengList;
    }


    /**
     * Must be set before any row is tapped, because the row click handler calls it without a
     * check.
     */
    private KeChengListRecyclerAdapter.ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(KeChengListRecyclerAdapter.ReItemOnclick onclick) {

        this.reItemOnclick = onclick;

    }
    /**
     * Receives the adapter position of the tapped row, which the caller can use to index its own
     * copy of the list.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_kecheng_list,parent,false);
        // Every row uses the same layout and holder, so viewType is ignored and the cast in
        // onBindViewHolder always holds.
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        RecycleViewHolderHUIYIDONGTAI innerholder = (RecycleViewHolderHUIYIDONGTAI)
                holder;
        setHUIYIDONGTAI(innerholder,position);

    }



    /**
     * Fills every view of the holder from the bean at position. Because holders are recycled, each
     * branch below sets visibility both ways rather than relying on the inflated defaults.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_1.setText(kechengList.get(position).getCurriculumTitle());
        huiyidongtai.txt_4.setText(kechengList.get(position).getPeriod());//周期
        huiyidongtai.txt_3.setText(kechengList.get(position).getAllTime());
        huiyidongtai.pr.setProgress(kechengList.get(position).getCurriculumProgress());
        // The same progress number feeds the bar and the text, so a value of 45 fills the bar to
        // 45 and shows "45%".
        huiyidongtai.txt_2.setText( kechengList.get(position).getCurriculumProgress()+"%");
        huiyidongtai.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                reItemOnclick.setOnClick(position);
            }
        });
        // Statuses 0 and 1 both hide img_w, and any other value shows it.
        if (kechengList.get(position).getCurriculumStatus()==0){
            huiyidongtai.img_w.setVisibility(View.GONE);
        }else if (kechengList.get(position).getCurriculumStatus()==1){
            huiyidongtai.img_w.setVisibility(View.GONE);
        }else {
            huiyidongtai.img_w.setVisibility(View.VISIBLE);
        }
        final Drawable drawable;
        // Level 1, 2 or 3 picks a matching left drawable, label and background icon. Any other
        // level leaves txt_5 and img_i as the recycled holder last had them.
        if (kechengList.get(position).getStudyLevel()==1){
             drawable=( context).getResources().getDrawable(R.drawable.jibie_chu);
            huiyidongtai.txt_5.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            huiyidongtai.txt_5.setText("初级");
            huiyidongtai.txt_5.setCompoundDrawablePadding(4);
            huiyidongtai.img_i.setBackgroundResource(R.drawable.chu_icon);
        }else if (kechengList.get(position).getStudyLevel()==2){
             drawable = ( context).getResources().getDrawable(R.drawable.jibie_zhong);
             huiyidongtai.txt_5.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            huiyidongtai.txt_5.setCompoundDrawablePadding(4);
            huiyidongtai.txt_5.setText("中级");
            huiyidongtai.img_i.setBackgroundResource(R.drawable.zhong_icon);
        }else if (kechengList.get(position).getStudyLevel()==3){
            drawable = ( context).getResources().getDrawable(R.drawable.jibie_gao);
            huiyidongtai.txt_5.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            huiyidongtai.txt_5.setCompoundDrawablePadding(4);
            huiyidongtai.txt_5.setText("高级");
            huiyidongtai.img_i.setBackgroundResource(R.drawable.gao_icon);
        }

        // Only a plan status of 1 shows lin_p and wires txt_33. For other values the panel is
        // hidden, so the older listener on txt_33 can't be reached.
        if (kechengList.get(position).getTrianPlanStatus()==1){
            huiyidongtai.lin_p.setVisibility(View.VISIBLE);
            huiyidongtai.txt_33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(context, WeeklyPlanListActivity.class);
                    // The weekly plan screen receives the course under the extra key
                    // "curriculumId".
                    intent.putExtra("curriculumId", kechengList.get(position).getCurriculumId());
                    context.startActivity(intent);
                }
            });
            huiyidongtai.txt_34.setText(kechengList.get(position).getDeviationProgress());
         }else {
            huiyidongtai.lin_p.setVisibility(View.GONE);

        }


    }


    @Override
    public int getItemCount() {
        return kechengList.size();

    }

    /**
     * Caches the row's child views once per inflated row, so binding avoids repeated lookups. lin
     * is looked up by R.id.rel.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public ImageView img_w,img_i;

        public TextView txt_1,txt_2,txt_3,txt_4,txt_33,txt_34,txt_5;
        public LinearLayout lin_p;
        public ProgressBar pr;
        public RelativeLayout lin;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_1=  itemView.findViewById(R.id.txt_1);
            img_w=  itemView.findViewById(R.id.img_w);
            img_i=  itemView.findViewById(R.id.img_i);
            txt_33=  itemView.findViewById(R.id.txt_33);
            txt_34=  itemView.findViewById(R.id.txt_34);
            pr=  itemView.findViewById(R.id.pr);
            lin=  itemView.findViewById(R.id.rel);
            txt_3=  itemView.findViewById(R.id.txt_3);
            txt_2=  itemView.findViewById(R.id.txt_2);
            txt_4=  itemView.findViewById(R.id.txt_4);
            txt_5=  itemView.findViewById(R.id.txt_5);
            lin_p=  itemView.findViewById(R.id.lin_p);
        }
    }
}
