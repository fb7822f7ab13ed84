/*
 * Lists the students of a roll call in item_xueyuan_dianming_daoke rows, showing study code, name
 * and a coloured attendance label in txt_k. Binding maps rollStatus to the label and its colour.
 * Tapping txt_k passes the row position to the ReItemOnclick listener set through
 * setReOnClickLListener. This adapter never changes a bean itself, so a label changes only after
 * the bean's rollStatus changes and the row is bound again.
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
import com.dalvenex.mists.learner.bean.StudentDianmingBean;

import java.util.List;

public class StudentdianmingdetailsListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
     * Keeps the caller's list, so the attendance shown follows later edits once the adapter is
     * notified.
     */
    public StudentdianmingdetailsListRecyclerAdapter(Context context, List<StudentDianmingBean> studentList) {
        this.context = context;
        this.studentList = studentList;
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xueyuan_dianming_daoke, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_1.setText(studentList.get(position).getStudyCode());
        huiyidongtai.txt_2.setText(studentList.get(position).getTrueName());

        // Only rollStatus "2" gives the red absent label. "1", any other value and null all give
        // the green attended label; the literal is on the left of equals, so null does not throw.
        if ("2".equals(studentList.get(position).getRollStatus())) {
            huiyidongtai.txt_k.setText("未到课");
            huiyidongtai.txt_k.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            huiyidongtai.txt_k.setText("到课");
            huiyidongtai.txt_k.setTextColor(context.getResources().getColor(R.color.green));
        }
        // The listener is set on every bind and reports the position captured here. reItemOnclick
        // must be registered before a tap, because it is called directly.
        huiyidongtai.txt_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reItemOnclick.setOnClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return studentList.size();
    }


    /**
     * Looks up more views than binding uses. setHUIYIDONGTAI fills only txt_1, txt_2 and txt_k.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView btn_b;
        public TextView txt_6;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_k;
        public LinearLayout lin_1;
        public LinearLayout lin_type;
        public LinearLayout lin_baomingdaojishi;
        public ImageView img_y,img_b;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_k = (TextView) view.findViewById(R.id.txt_k);

            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 = (TextView) view.findViewById(R.id.txt_6);
            btn_b = (TextView) view.findViewById(R.id.btn_b);

            lin_1 = (LinearLayout) view.findViewById(R.id.lin_1);
            lin_type = (LinearLayout) view.findViewById(R.id.lin_type);
            lin_baomingdaojishi = (LinearLayout) view.findViewById(R.id.lin_baomingdaojishi);

            img_b = (ImageView) view.findViewById(R.id.img_b);
            img_y = (ImageView) view.findViewById(R.id.img_y);
        }
    }

}
