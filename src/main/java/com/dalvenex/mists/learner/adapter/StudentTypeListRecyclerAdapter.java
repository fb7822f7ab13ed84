/*
 * Shows each StudentDianmingBean as a read-only item_xueyuan_xinxi_type row with study code, name
 * and phone number, plus a fixed label in txt_4 saying roll call has not started.
 * onCreateViewHolder inflates the row and caches its four text views in the holder.
 * onBindViewHolder then fills them from the bean at that position. No click listener is attached
 * to any row view.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;

import java.util.List;

public class StudentTypeListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<StudentDianmingBean> studentList;


    private ReItemOnclick reItemOnclick;

    public interface ReItemOnclick {
        void setOnClick(int position);
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Stores the caller's list directly, so edits to it show once the caller notifies the adapter.
     */
    public StudentTypeListRecyclerAdapter(Context context, List<StudentDianmingBean> studentList) {
        this.context = context;
        this.studentList = studentList;
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xueyuan_xinxi_type, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    /**
     * Sets all four columns on every bind, so text left in a recycled holder is always replaced.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai,int position) {
        huiyidongtai.txt_1.setText(studentList.get(position).getStudyCode());
        huiyidongtai.txt_2.setText(studentList.get(position).getTrueName());
        huiyidongtai.txt_3.setText(studentList.get(position).getUserPhone());
        // Every row gets the same txt_4 label, regardless of the bean's roll status.
        huiyidongtai.txt_4.setText("未开始点名");
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return studentList.size();
    }


    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_4;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
        }
    }

}
