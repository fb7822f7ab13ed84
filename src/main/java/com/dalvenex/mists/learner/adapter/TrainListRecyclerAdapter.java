/*
 * Lists training case reports and routes each row to `PingDetailMActivity` through `txt_3`. The
 * adapter-wide `type` string, together with each item's submit type and `commentStatus`, decides
 * which of `txt_3`, `txt_4` and `txt_5` show and which status icon appears. Each bind first resets
 * the row to a default look, then the branches override only the parts they change. The click
 * passes the report id, `type` and submit type as intent extras.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.PingDetailMActivity;
import com.dalvenex.mists.learner.bean.TrainListBean;
import com.dalvenex.mists.learner.view.CircleView;

import java.util.List;

public class TrainListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<TrainListBean> list;
    /**
     * Compared as strings; "1" and "0" have their own branches and any other value, null included,
     * takes the last branch.
     */
    String type;//0可持续培训,1必修，点击跳转时传入

    public TrainListRecyclerAdapter(Context context, List<TrainListBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_list, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    boolean isX;

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI RecycleViewHolder, final int position) {
        // Defaults are written first because holders are recycled; without them a row could keep
        // the icon or visibility of a row bound earlier.
        RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));

        RecycleViewHolder.txt_3.setVisibility(View.VISIBLE);//查看或去批阅的样式是否显示
        RecycleViewHolder.txt_5.setVisibility(View.GONE);
        // `position` is fixed at bind time, and the item is read when clicked, so the extras
        // reflect the list at that moment.
        RecycleViewHolder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页面
                Intent intent = new Intent();
                intent.setClass(context, PingDetailMActivity.class);
                // The report id, `type` and submit type are read from the list and this adapter
                // when the row is clicked.
                intent.putExtra("userCaseReportId", list.get(position).getUserCaseReportId());
                intent.putExtra("type", type);//是必修还是选修
                intent.putExtra("hospitalCaseSubmitType", list.get(position).getHospitalCaseSubmitType());
                context.startActivity(intent);
            }
        });

        RecycleViewHolder.txt_1.setText(list.get(position).getUserCaseReportTitle());
        RecycleViewHolder.txt_2.setText(list.get(position).getSubmitTime());


        //视频病例显示不一样
        if ("1".equals(list.get(position).getHospitalCaseSubmitType())) {
            RecycleViewHolder.txt_5.setVisibility(View.GONE);
            RecycleViewHolder.txt_4.setVisibility(View.GONE);
        } else {//图文病例
            // In this branch `txt_3` stays visible, and only `commentStatus` 0 swaps in the
            // pending icon; any other status keeps the pass icon.
            if ("1".equals(type)) {//必修
                RecycleViewHolder.txt_3.setVisibility(View.VISIBLE);
                if (list.get(position).getCommentStatus() == 0) {//待批改
                    RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.kaohe_xiao_icon));
                } else {
                    RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));
                }
            } else if ("0".equals(type)) {//可持续培训
                RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));

                RecycleViewHolder.txt_5.setVisibility(View.GONE);
                RecycleViewHolder.txt_3.setVisibility(View.GONE);
            } else {//选修

                // Status 0 shows only `txt_5`. Any other status shows the score in `txt_4`, e.g.
                // score 85 gives "85分", and keeps `txt_3` visible from the defaults.
                if (list.get(position).getCommentStatus() == 0) {//批改状态为待批改——待批阅
                    RecycleViewHolder.txt_5.setVisibility(View.VISIBLE);
                    RecycleViewHolder.txt_4.setVisibility(View.GONE);
                    RecycleViewHolder.txt_3.setVisibility(View.GONE);
                    RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.drawable.kaohe_xiao_icon));
                } else {
                    RecycleViewHolder.txt_5.setVisibility(View.GONE);
                    RecycleViewHolder.txt_4.setVisibility(View.VISIBLE);
                    RecycleViewHolder.txt_4.setText(list.get(position).getScore() + "分");
                    RecycleViewHolder.img_tag.setBackground(context.getResources().getDrawable(R.mipmap.tongguo_ke_icon));
                }
            }

        }

        RecycleViewHolder.txt_1.setText(list.get(position).getUserCaseReportTitle());
        RecycleViewHolder.txt_1.setText(list.get(position).getUserCaseReportTitle());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves the row's views once per inflated row from `item_train_list`, so binds only set
     * values.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1, txt_2, txt_3, txt_4, txt_5;
        public TextView txt_a, txt_b;
        public ImageButton img_1, img_2, img_3, img_4, img_5;
        public ImageView img_tag;
        public LinearLayout lin, lin_1;
        CircleView circleView;

        public RecycleViewHolderHUIYIDONGTAI(@NonNull View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            txt_4 = itemView.findViewById(R.id.txt_4);
            txt_5 = itemView.findViewById(R.id.txt_5);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);
            img_4 = itemView.findViewById(R.id.img_4);
            img_5 = itemView.findViewById(R.id.img_5);
            img_3 = itemView.findViewById(R.id.img_3);
            img_tag = itemView.findViewById(R.id.img_tag);
            lin = itemView.findViewById(R.id.lin);
            lin_1 = itemView.findViewById(R.id.lin_1);
            txt_a = itemView.findViewById(R.id.txt_a);
            txt_b = itemView.findViewById(R.id.txt_b);
            circleView = itemView.findViewById(R.id.view_time1);
        }
    }
}
