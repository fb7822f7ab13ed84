/*
 * Lists one row per StudentDianmingBean with study code, name, a count and an exam status, and
 * opens a detail screen when the count, status or exam count is tapped. A mode string, an id and a
 * title are set together through setHospitalcaseType. bindItem reads the mode when a row is bound,
 * while the click listeners read all three fields at tap time, so taps always carry the newest
 * values. bindItem fills default texts first and then applies the overrides for modes "1", "2" and
 * "3" in that order. Any other mode keeps the defaults.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.StudyListActivity;
import com.dalvenex.mists.learner.activity.TrainListTeacherActivity;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;

import java.util.List;

public class StudentCaseInfoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<StudentDianmingBean> studentList;
    /**
     * Empty until setHospitalcaseType runs; with an empty or unmatched mode, bindItem shows the
     * study count and the default status labels.
     */
    String hospitalcaseType="";
    String id="";
    String title="";
    /**
     * Each row uses item_case_student_xinxi and the single holder class, which the cast in
     * onBindViewHolder depends on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_case_student_xinxi, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);

    }

    public StudentCaseInfoListRecyclerAdapter(Context context,List<StudentDianmingBean> studentList) {
        this.context = context;
        this.studentList = studentList;

}

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }




    /**
     * Row callback keyed by position; the adapter keeps one instance, and each call to
     * setReOnClickLListener replaces it.
     */
    public interface ReItemOnclick{
      void setOnClick(int position);
    }
     private ReItemOnclick reItemOnclick;
    public void setReOnClickLListener(ReItemOnclick reItemOnclick){
    this.reItemOnclick=reItemOnclick;
    }
    /**
     * The mode is read in bindItem, so rows already on screen keep their old labels until they are
     * rebound, while the id and title go into the extras of every tap.
     */
    public void setHospitalcaseType(String hospitalcaseType,String id,String title){
        this.hospitalcaseType=hospitalcaseType;
        this.id=id;
        this.title=title;
    }
    @Override
    public int getItemCount() {
        return studentList.size();
    }



    /**
     * The click listeners below capture this position, so a tap looks up the student at the index
     * from the row's latest bind.
     */
    private void bindItem(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt_1.setText(studentList.get(position).getStudyCode());
        holder.txt_2.setText(studentList.get(position).getTrueName());
        // Mode "3" shows the view count. Every other mode shows the study count, which mode "2"
        // later replaces with the exam count.
        if ("3".equals(hospitalcaseType)){
            holder.txt_3.setText(studentList.get(position).getViewNum());
        }else {
            holder.txt_3.setText(studentList.get(position).getStudyNum());
        }
        // Mode "3" opens StudyListActivity without p; any other mode opens
        // TrainListTeacherActivity with p = 2. Both get the same id, title, mode, userId and
        // trueName extras.
        holder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(hospitalcaseType)){
                    Intent intent=new Intent();
                    intent.setClass(context, StudyListActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("title",title);
                    intent.putExtra("hospitalCaseType",hospitalcaseType);
                    intent.putExtra("userId",studentList.get(position).getUserId());
                    intent.putExtra("trueName",studentList.get(position).getTrueName());
                    context.startActivity(intent);
                }else { Intent intent=new Intent();
                    intent.setClass(context, TrainListTeacherActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("title",title);
                    intent.putExtra("hospitalCaseType",hospitalcaseType);
                    intent.putExtra("userId",studentList.get(position).getUserId());
                    intent.putExtra("trueName",studentList.get(position).getTrueName());
                    intent.putExtra("p",2);
                    context.startActivity(intent);
                }

            }
        });
      // Default labels for status 0, 1 and 2. Any other value sets nothing, so txt_4 keeps the
      // text from the holder's previous bind, because RecyclerView reuses holders.
      if (studentList.get(position).getExamStatus()==0){
          holder.txt_4.setText("待评价");
      }
        if (studentList.get(position).getExamStatus()==1){
            holder.txt_4.setText("部分完成");
        }
        if (studentList.get(position).getExamStatus()==2){
            holder.txt_4.setText("全部完成");
        }
        // Mode "1" shows txt_4 and txt_5, puts the exam count in txt_5, and overwrites the default
        // label with a review label and a colour per status. Example: status 1 ends as 部分评价 in the
        // daishenhe colour instead of 部分完成.
        if ("1".equals(hospitalcaseType)){
            holder.txt_4.setVisibility(View.VISIBLE);
            holder.txt_5.setVisibility(View.VISIBLE);
            holder.txt_5.setText(studentList.get(position).getExamNum());  //考核次数
            if (studentList.get(position).getExamStatus()==0){
                holder.txt_4.setText("待评价");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.red));
            }
            if (studentList.get(position).getExamStatus()==1){
                holder.txt_4.setText("部分评价");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.daishenhe));
            }
            if (studentList.get(position).getExamStatus()==2){
                holder.txt_4.setText("已评价");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.yipingjia_l));
            }
        }
        // Mode "2" makes txt_4 visible but never sets txt_5's visibility, so txt_5 stays as the
        // layout or an earlier bind left it. It also replaces txt_3's study count with the exam
        // count.
        if ("2".equals(hospitalcaseType)){
            holder.txt_4.setVisibility(View.VISIBLE);
            holder.txt_3.setText(studentList.get(position).getExamNum());  //考核次数
            if (studentList.get(position).getExamStatus()==0){
                holder.txt_4.setText("待评价");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.red));
            }
            if (studentList.get(position).getExamStatus()==1){
                holder.txt_4.setText("部分评价");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.daishenhe));
            }
            if (studentList.get(position).getExamStatus()==2){
                holder.txt_4.setText("已评价");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.yipingjia_l));
            }
        }
        // This runs last, so in mode "3" the status and exam count are hidden even though txt_4
        // was given a label above.
        if ("3".equals(hospitalcaseType)){
            holder.txt_4.setVisibility(View.GONE);
            holder.txt_5.setVisibility(View.GONE);
        }
        // Tapping the status always opens TrainListTeacherActivity with p = 2, whatever the mode.
        // That matches the count tap outside mode "3".
        holder.txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, TrainListTeacherActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("title",title);
                intent.putExtra("hospitalCaseType",hospitalcaseType);
                intent.putExtra("userId",studentList.get(position).getUserId());
                intent.putExtra("trueName", studentList.get(position).getTrueName());
                intent.putExtra("p",2);
                context.startActivity(intent);
            }
        });
        // Same target and extras as the status tap except p = 1, which tells the two taps apart on
        // the opened screen.
        holder.txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, TrainListTeacherActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("title",title);
                intent.putExtra("hospitalCaseType",hospitalcaseType);
                intent.putExtra("userId",studentList.get(position).getUserId());
                intent.putExtra("trueName", studentList.get(position).getTrueName());
                intent.putExtra("p",1);
                context.startActivity(intent);
            }
        });




    }

    /**
     * Looks up a row's six text views once per created holder; findViewById returns null for an id
     * the layout lacks, and a view of another class makes the cast throw.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_6;
        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);

            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            txt_6 = (TextView) itemView.findViewById(R.id.txt_6);
        }
    }
}
