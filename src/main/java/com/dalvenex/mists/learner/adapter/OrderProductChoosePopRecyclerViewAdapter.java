/*
 * Shows a product-choice popup list of DateProductChooseBean with two row kinds: itemType 1
 * inflates a title layout and itemType 2 an item layout. getItemViewType maps each bean's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches by holder class
 * to set1 or set2. Both set methods have empty bodies, so every row shows its inflated layout as
 * is, with nothing taken from the bean beyond its type.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.DateProductChooseBean;

import java.util.List;

public class OrderProductChoosePopRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    /**
     * Kept by reference; positions index it for the view type lookup and the row count.
     */
    private final List<DateProductChooseBean> orderListBeanList;
    private ReItemOnclick reItemOnclick;
    //用于给RecyclerView设置不同的Item类型
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;


    public OrderProductChoosePopRecyclerViewAdapter(Context context, List<DateProductChooseBean> orderListBeanList) {
        this.context = context;
        this.orderListBeanList = orderListBeanList;
    }

    public void setReOnClickLListener(ReItemOnclick listener) {
        this.reItemOnclick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only itemType 1 and 2 have layouts in onCreateViewHolder; any other value returns 0,
        // which matches neither TYPE constant.
        if (orderListBeanList.get(position).getItemType() == 1){
            return TYPE_1;
        }else if (orderListBeanList.get(position).getItemType() == 2){
            return TYPE_2;
        }
        return 0;
    }

    /**
     * 根据返回的不同Item类型返回不同的view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 gets the title layout and type 2 the item layout.
        if (viewType == TYPE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item, parent, false);
            return new RecyclerViewHolder2(view);
        }
        return null;
    }

    /*
     * 根据不同Item类型对view和控件进行引用绑定和渲染UI
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so each of RecyclerViewHolder1 and RecyclerViewHolder2
        // reaches its own set method.
        if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return orderListBeanList.size();
    }

    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder0(View itemView) {
            super(itemView);
        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder1(View itemView) {
            super(itemView);
        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder3(View itemView) {
            super(itemView);
        }
    }
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder4(View itemView) {
            super(itemView);
        }
    }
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

    /**
     * Binds nothing; the title row's content comes from its layout alone.
     */
    private void set1(RecyclerViewHolder1 holder, int position) {
    }
    private void set2(RecyclerViewHolder2 holder, int position) {

    }
    /**
     * Callback taking the adapter position of a row, set through setReOnClickLListener.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

}
