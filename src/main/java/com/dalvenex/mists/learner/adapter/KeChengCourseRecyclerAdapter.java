/*
 * Shows a course list in which each row gives a title, an args label, a status button and an
 * optional header line. The curriculum status decides the button text and the colour of both the
 * button and the args label. Taps on the button are passed to a registered ReItemOnclick with the
 * row position.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.TimeTitleItemBean;

import java.util.List;

public class KeChengCourseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TimeTitleItemBean> titleItemList;
    private ReItemOnclick reItemOnclick;


    /**
     * Stores the caller's list by reference; any change to it needs a notify call from the caller.
     */
    public KeChengCourseRecyclerAdapter(Context context, List<TimeTitleItemBean> titleItemList) {
        this.context = context;
        this.titleItemList = titleItemList;

    }


    /**
     * Must be called before the first tap, since both click handlers call reItemOnclick directly.
     */
    public void setReOnClickLListener(ReItemOnclick clickLListener) {
        reItemOnclick = clickLListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view;

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop_select_course, viewGroup, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, i);
    }


    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {


        // The title is shown as given: row 0 titled "A" shows "A".
        huiyidongtai.txt_2.setText("" + titleItemList.get(position).getCurriculumInfoTitle());
        // Concatenating with "" turns a null args value into the text "null" rather than leaving
        // the view empty.
        huiyidongtai.txt_1.setText("" + titleItemList.get(position).getArgs());


        // Status 0 gives the first label with blue drawables on both txt_3 and txt_1; any other
        // status, such as 1 or -1, gives the second label with green drawables.
        if (titleItemList.get(position).getCurriculumInfoStatus() == 0) {

            huiyidongtai.txt_3.setText("去完成");
            huiyidongtai.txt_3.setBackground(context.getResources().getDrawable(R.drawable.blue_tuo_tuo));
            huiyidongtai.txt_1.setBackground(context.getResources().getDrawable(R.drawable.blue_tuo_tuo));
            // Both branches forward the same bound position, so the listener must look up the
            // status itself if it needs to tell the cases apart.
            huiyidongtai.txt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position);
                }
            });


        } else {

            huiyidongtai.txt_3.setText("已通过");
            huiyidongtai.txt_3.setBackground(context.getResources().getDrawable(R.drawable.green_tuo));

            huiyidongtai.txt_1.setBackground(context.getResources().getDrawable(R.drawable.green_tuo));

            huiyidongtai.txt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position);
                }
            });
        }

        // The header shows only for a non-null, non-empty title. The else branch is needed because
        // recycled rows may still have it visible from an earlier item.
        if (titleItemList.get(position).getTitle() != null &&
                !"".equals(titleItemList.get(position).getTitle())) {
            huiyidongtai.txt_0.setVisibility(View.VISIBLE);
            huiyidongtai.txt_0.setText("" + titleItemList.get(position).getTitle());

        } else {
            huiyidongtai.txt_0.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return titleItemList.size();
    }

    public interface ReItemOnclick {

        public void setOnClick(int i);

    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {


        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_0;

        public RecycleViewHolderHUIYIDONGTAI(@NonNull View itemView) {
            super(itemView);

            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            txt_0 = itemView.findViewById(R.id.txt_0);
        }
    }

}
