/*
 * Shows a scrolling list of appointment rows built from one shared list of AppointmentIndexBean,
 * where each bean's item type picks one of seven row layouts. getItemViewType maps the bean's
 * itemType to a view type, onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder dispatches by holder class to a set method that reads the bean at the same
 * position. The list is kept by reference, so the caller changes it and notifies the adapter for
 * rows to update. Cancel taps in title rows go out through the ReItemOnclick listener, which set1
 * calls without a null check, so it has to be set with setReOnClickLListener before such a row is
 * tapped; the top row's button opens CommitOrderNewActivity itself.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CommitOrderNewActivity;
import com.dalvenex.mists.learner.bean.AppointmentIndexBean;

import java.util.List;

public class OrderListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private String TAG = "";
    private final Context context;
    /**
     * The same position indexes this list in getItemViewType and in every set method, so view type
     * and bound data always come from one bean.
     */
    private final List<AppointmentIndexBean> orderListBeanList;
    /**
     * Null until setReOnClickLListener is called; only set1 uses it.
     */
    private ReItemOnclick reItemOnclick;
    //用于给RecyclerView设置不同的Item类型
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;

    public OrderListRecyclerViewAdapter(Context context, List<AppointmentIndexBean> orderListBeanList) {
        this.context = context;
        this.orderListBeanList = orderListBeanList;
    }

    /**
     * Replaces any earlier listener, so only one receiver gets cancel taps.
     */
    public void setReOnClickLListener(ReItemOnclick listener) {
        this.reItemOnclick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (orderListBeanList.get(position).getItemType() == 0){
            return TYPE_0;
        }else if (orderListBeanList.get(position).getItemType() == 1){
            return TYPE_1;
        }else if (orderListBeanList.get(position).getItemType() == 2){
            return TYPE_2;
        }else if (orderListBeanList.get(position).getItemType() == 3){
            return TYPE_3;
        }else if (orderListBeanList.get(position).getItemType() == 4){
            return TYPE_4;
        } else if (orderListBeanList.get(position).getItemType() == 5){
            return TYPE_5;
        } else if (orderListBeanList.get(position).getItemType() == 6){
            return TYPE_6;
        }
        return TYPE_0;
    }

    /**
     * 根据返回的不同Item类型返回不同的view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 5 and 6 inflate the same bottom layout but get separate holder classes, so they
        // stay distinct in bind dispatch; the final null is reached only for a view type outside 0
        // to 6, which getItemViewType does not return.
        View view;
        if (viewType == TYPE_0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_top_yuyue, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_grid, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu1, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_4) {//考试
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu2, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_bottom, parent, false);
            return new RecyclerViewHolder5(view);
        } else if (viewType == TYPE_6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_bottom, parent, false);
            return new RecyclerViewHolder6(view);
        }
        return null;
    }

    /*
     * 根据不同Item类型对view和控件进行引用绑定和渲染UI
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type; because RecyclerView reuses holders for
        // new positions, each set method must set every view state it touches in both branches, as
        // set3 and set4 do for visibility and text.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        } else if (holder instanceof RecyclerViewHolder6) {
            set6((RecyclerViewHolder6) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no set method runs.
        return orderListBeanList.size();
    }

    /**
     * Top row holding the button that opens the new-appointment screen.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        TextView txt_yuyue;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            txt_yuyue = itemView.findViewById(R.id.txt_yuyue);
        }
    }
    /**
     * Period title row with its label and a cancel button.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_quxiao;
        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_quxiao =  itemView.findViewById(R.id.txt_quxiao);
        }
    }

    /**
     * Row holding an inner GridView of date and time cells.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private GridView gridview;
        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
        }
    }
    /**
     * Training item card with title, guidance line, duration, module count, split badge and icon.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title, txt_zhidao, txt_shichang, txt_mo, txt_chai;
        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            txt_title = (TextView)  itemView.findViewById(R.id.txt_title);
            txt_zhidao = (TextView)  itemView.findViewById(R.id.txt_zhidao);
            txt_shichang = (TextView)  itemView.findViewById(R.id.txt_shichang);
            txt_mo = (TextView)  itemView.findViewById(R.id.txt_mo);
            txt_chai = (TextView)  itemView.findViewById(R.id.txt_chai);
            img = (ImageView)  itemView.findViewById(R.id.img);
        }
    }
    /**
     * Exam card with icon, title, start-time line and status text.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title, txt_1, txt_2;
        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            img = (ImageView)  itemView.findViewById(R.id.img);
            txt_title = (TextView)  itemView.findViewById(R.id.txt_title);
            txt_1 = (TextView)  itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView)  itemView.findViewById(R.id.txt_2);
        }
    }
    /**
     * Holders 5 and 6 keep no child views, since their set methods bind nothing.
     */
    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder5(View itemView) {
            super(itemView);
        }
    }
    public class RecyclerViewHolder6 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder6(View itemView) {
            super(itemView);
        }
    }

    private void set0(RecyclerViewHolder0 holder, int position) {
        holder.txt_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras; the only state passed along is the static
                // LearnerApplication.isUpdate flag raised just before the screen starts.
                LearnerApplication.isUpdate = true;
                Intent intent = new Intent();
                intent.setClass(context, CommitOrderNewActivity.class);
                context.startActivity(intent);
            }
        });
    }
    private void set1(RecyclerViewHolder1 holder, int position) {
        // Fixed prefix plus the bean's timeTitle, e.g. a timeTitle of "08:00-10:00" shows
        // "预约时段-08:00-10:00".
        holder.txt_1.setText("预约时段-"+orderListBeanList.get(position).getTimeTitle());
        holder.txt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, which indexes orderListBeanList as it
                // stood when this row was bound.
                reItemOnclick.setOnClick(position);
            }
        });
    }

    private void set2(RecyclerViewHolder2 holder, int position) {
        // A new DateTimeGVAdapter is built from the bean's timeItemList on every bind, so a
        // recycled grid row never keeps the previous row's cells.
        DateTimeGVAdapter  adapter = new DateTimeGVAdapter (context, orderListBeanList.get(position).getTimeItemList());
        holder.gridview.setAdapter(adapter);
    }
    private void set3(RecyclerViewHolder3 holder, int position) {
        holder.txt_title.setText(orderListBeanList.get(position).getTrainItemTitle());
        // The split badge is hidden only when splitStatus is exactly 0; any other value shows it.
        if (orderListBeanList.get(position).getSplitStatus() == 0){
            holder.txt_chai.setVisibility(View.GONE);
        }else {
            holder.txt_chai.setVisibility(View.VISIBLE);
        }
        // For example, a moduleNum of 3 shows "模块*3".
        holder.txt_mo.setText("模块*"+orderListBeanList.get(position).getModuleNum());

        // "".equals does not throw on null; only an exactly empty help start time hides the
        // guidance line.
        if ("".equals(orderListBeanList.get(position).getHelpStartTime())){
            holder.txt_zhidao.setVisibility(View.GONE);
        }else {
            holder.txt_zhidao.setVisibility(View.VISIBLE);
            // The suffix starts empty, so an applyOrderStatus outside 0 to 6 shows the start time
            // alone; statuses 1, 2, 4, 5 and 6 add the trainer name inside the brackets, while 0
            // and 3 do not.
            String status = "";
            if (orderListBeanList.get(position).getApplyOrderStatus() == 0){
                status = "(待确认)";
            }else if (orderListBeanList.get(position).getApplyOrderStatus() == 1){
                status = "(已确认-"+orderListBeanList.get(position).getTrainerName()+")";
            }else if (orderListBeanList.get(position).getApplyOrderStatus() == 2){
                status = "(已取消-"+orderListBeanList.get(position).getTrainerName()+")";
            }else if (orderListBeanList.get(position).getApplyOrderStatus() == 3){
                status = "(已超时)";
            }else if (orderListBeanList.get(position).getApplyOrderStatus() == 4){
                status = "(已完成-"+orderListBeanList.get(position).getTrainerName()+")";
            }else if (orderListBeanList.get(position).getApplyOrderStatus() == 5){
                status = "(已修改-"+orderListBeanList.get(position).getTrainerName()+")";
            }else if (orderListBeanList.get(position).getApplyOrderStatus() == 6){
                status = "(待审核-"+orderListBeanList.get(position).getTrainerName()+")";
            }
            // For example, a start time of "10:00" with status 3 shows "线上指导开始时间：10:00    (已超时)".
            holder.txt_zhidao.setText("线上指导开始时间："+orderListBeanList.get(position).getHelpStartTime()+"    "+ status);
        }

        // Real and expected minutes are joined with a slash, e.g. 30 and 60 show "训练时长：30/60分钟".
        holder.txt_shichang.setText("训练时长："+orderListBeanList.get(position).getRealTrainTime()+"/"+orderListBeanList.get(position).getExpectTrainTime()+"分钟");
    }
    private void set4(RecyclerViewHolder4 holder, int position) {
        holder.txt_title.setText(orderListBeanList.get(position).getTrainItemTitle());
        // Only appointment types 2, 3 and 4 set txt_1 text. Other types clear it.
        if (orderListBeanList.get(position).getAppointmentType() == 2){
            holder.txt_1.setText("预考核开始时间：  "+orderListBeanList.get(position).getHelpStartTime());
        }else if (orderListBeanList.get(position).getAppointmentType() == 3){
            holder.txt_1.setText("考核开始时间：  "+orderListBeanList.get(position).getHelpStartTime());
        }else if (orderListBeanList.get(position).getAppointmentType() == 4){
            holder.txt_1.setText("入学考核");
        }else {
            holder.txt_1.setText("");
        }

        // Item statuses 0 to 3 get their own labels; every other value, including 4 and negative
        // numbers, shows the completed label "已完成".
        if (orderListBeanList.get(position).getItemStatus() == 0){
            holder.txt_2.setText("未开始");
        }else if (orderListBeanList.get(position).getItemStatus() == 1){
            holder.txt_2.setText("进行中");
        }else if (orderListBeanList.get(position).getItemStatus() == 2){
            holder.txt_2.setText("已取消");
        }else if (orderListBeanList.get(position).getItemStatus() == 3){
            holder.txt_2.setText("爽约");
        }else {
            holder.txt_2.setText("已完成");
        }
        // Types 3 and 4 share the same icon. Other types clear the background.
        if (orderListBeanList.get(position).getAppointmentType() == 2){
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yu_icon));
        }else if (orderListBeanList.get(position).getAppointmentType() == 3){
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon));
        }else if (orderListBeanList.get(position).getAppointmentType() == 4){
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon));
        }else {
            holder.img.setBackground(null);
        }
    }

    /**
     * Bottom rows show only their inflated layout, so set5 and set6 have nothing to bind.
     */
    private void set5(RecyclerViewHolder5 holder, int position) {

    }
    private void set6(RecyclerViewHolder6 holder, int position) {

    }

    /**
     * Receives cancel taps from title rows, with the adapter position of the tapped row.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

}
