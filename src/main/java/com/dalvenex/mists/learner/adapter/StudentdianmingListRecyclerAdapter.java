/*
 * Lets the user mark each student in a roll call with two image buttons per row. Tapping img_y or
 * img_w writes true or false into the bean with setD, rebinds the whole list, then passes the row
 * position to the ReItemOnclick listener. That listener must be registered through
 * setReOnClickLListener before any tap. Binding reads isD back to decide which image gets which
 * drawable, so the choice lives only in the beans of the shared list.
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

public class StudentdianmingListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
     * Keeps the caller's list, so setD changes made here are visible to the caller through the
     * same bean objects.
     */
    public StudentdianmingListRecyclerAdapter(Context context, List<StudentDianmingBean> studentList) {
        this.context = context;
        this.studentList = studentList;
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xueyuan_dianming, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    /**
     * Listeners are attached again on every bind and use the position captured here to find the
     * bean.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_1.setText(studentList.get(position).getStudyCode());
        huiyidongtai.txt_2.setText(studentList.get(position).getTrueName());

        huiyidongtai.img_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is changed before notifyDataSetChanged so that the rebind shows the new
                // choice, and before the callback so that the listener already sees it.
                studentList.get(position).setD(true);
                notifyDataSetChanged();
                reItemOnclick.setOnClick(position);
            }
        });
        huiyidongtai.img_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentList.get(position).setD(false);
                notifyDataSetChanged();
                reItemOnclick.setOnClick(position);
            }
        });
        // The two images always show opposite drawables. With isD true, img_y gets yidianming_icon
        // and img_w gets weidianming_icon; with false they swap, so the image last tapped carries
        // yidianming_icon.
        if(studentList.get(position).isD()){
            huiyidongtai.img_y.setBackgroundResource(R.drawable.yidianming_icon);
            huiyidongtai.img_w.setBackgroundResource(R.drawable.weidianming_icon);
        }else {
            huiyidongtai.img_y.setBackgroundResource(R.drawable.weidianming_icon);
            huiyidongtai.img_w.setBackgroundResource(R.drawable.yidianming_icon);
        }
    }


    @Override
    public int getItemCount() {
        return studentList.size();
    }


    /**
     * Only txt_1, txt_2, img_y and img_w are looked up. The other fields stay null and binding
     * does not touch them.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView btn_b;
        public TextView txt_6;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public LinearLayout lin_1;
        public LinearLayout lin_type;
        public LinearLayout lin_baomingdaojishi;
public ImageView img_y,img_w;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            img_y = (ImageView) view.findViewById(R.id.img_y);
            img_w = (ImageView) view.findViewById(R.id.img_w);
        }
    }

}
