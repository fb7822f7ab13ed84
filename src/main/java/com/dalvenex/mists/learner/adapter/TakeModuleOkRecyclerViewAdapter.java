/*
 * Binds a list of ModuleSuccessListBean beans to a RecyclerView, one row per bean in list order,
 * and maps each bean's getItemType() to a layout. onCreateViewHolder pairs each view type with
 * exactly one holder class. onBindViewHolder tells rows apart by that class and hands each one to
 * its own set method, from set0 through set4. Header wording depends on the isPutIn flag passed to
 * the constructor. Label colours come from the context's resources and are chosen by the bean's
 * list title. The caller's list is read directly for both the item count and the row contents.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ModuleSuccessListBean;

import java.util.List;

/**
 * Renders a module record as five row kinds picked by getItemType(): 0 header, 1 list title, 2
 * label, 3 module with count, 4 empty filler. isPutIn is fixed for the adapter's lifetime and
 * chooses placing or taking wording in the header.
 */
public class TakeModuleOkRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ModuleSuccessListBean> takeModuleBeanList;
    private boolean isPutIn;
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;

    public TakeModuleOkRecyclerViewAdapter(Context context, List<ModuleSuccessListBean> list, boolean isPutIn) {
        this.context = context;
        this.takeModuleBeanList = list;
        this.isPutIn = isPutIn;
    }

    public interface ReItemOnclick {
        void setOnClick(int position);

        //展示或者收起
        void setZhan(boolean isZhan);
    }

    @Override
    public int getItemViewType(int position) {
        if (takeModuleBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        }
        if (takeModuleBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        }
        if (takeModuleBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        }
        if (takeModuleBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        }
        if (takeModuleBeanList.get(position).getItemType() == 4) {
            return TYPE_4;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_module_ok_title, parent, false);
            return new RecyclerViewHolder0(view);
        }
        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_module_ok_title_item, parent, false);
            return new RecyclerViewHolder1(view);
        }
        if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_module_ok_item_label, parent, false);
            return new RecyclerViewHolder2(view);
        }
        if (viewType == TYPE_3) {
            // View type 3 pairs the item_takemodle layout with RecyclerViewHolderNull, which holds
            // the module title and number views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_takemodle, parent, false);
            return new RecyclerViewHolderNull(view);
        }
        if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quchu_kong, parent, false);
            // View type 4 inflates item_quchu_kong and binds nothing to it.
            return new RecyclerViewHolderKong(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The order of these checks does not matter, because the five holder classes do not extend
        // one another and each view type creates exactly one of them.
        if (holder instanceof RecyclerViewHolder0) {
            set0(((RecyclerViewHolder0) holder), position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1(((RecyclerViewHolder1) holder), position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2(((RecyclerViewHolder2) holder), position);
        } else if (holder instanceof RecyclerViewHolderNull) {
            set3(((RecyclerViewHolderNull) holder), position);
        } else if (holder instanceof RecyclerViewHolderKong) {
            set4(((RecyclerViewHolderKong) holder), position);
        }
    }

    @Override
    public int getItemCount() {
        return takeModuleBeanList.size();
    }

    /**
     * Both branches read getPlaceTime() for the time line; only the prefix depends on isPutIn.
     * txt_0 is written only when isPutIn is true. Since isPutIn never changes per adapter, recycled
     * headers stay consistent.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {
        if (isPutIn) {
            // 放置记录 (placement record) is the header title, and 放置时间 (placement time) and 统计时长
            // (counted duration) are the prefixes for the bean's values.
            holder.txt_0.setText("放置记录");
            holder.txt_1.setText("放置时间：" + takeModuleBeanList.get(position).getPlaceTime());
            holder.txt_2.setText("统计时长：" + takeModuleBeanList.get(position).getDuration());
        } else {
            // 取用时间 (taking time) labels the same time value when the adapter is not in put-in
            // mode.
            holder.txt_1.setText("取用时间：" + takeModuleBeanList.get(position).getPlaceTime());
            holder.txt_2.setText("统计时长：" + takeModuleBeanList.get(position).getDuration());
        }

    }

    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        /**
         * txt_0 holds the header title, txt_1 the time line and txt_2 the duration line.
         */
        TextView txt_1, txt_2, txt_0;

        public RecyclerViewHolder0(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_0 = (TextView) view.findViewById(R.id.txt_0);
        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_qu;
        private TextView txt_num;
        LinearLayout lin_qu_fu, lin_fu;
        ImageButton img_jian, img_jia;

        /**
         * Looks up the list-title row's text views, layouts and ImageButtons once for each holder.
         */
        public RecyclerViewHolder1(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_qu = (TextView) view.findViewById(R.id.txt_qu);
            txt_num = (TextView) view.findViewById(R.id.txt_num);
            lin_qu_fu = (LinearLayout) view.findViewById(R.id.lin_qu_fu);
            lin_fu = (LinearLayout) view.findViewById(R.id.lin_fu);
            img_jian = (ImageButton) view.findViewById(R.id.img_jian);
            img_jia = (ImageButton) view.findViewById(R.id.img_jia);
        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_3;

        public RecyclerViewHolder2(View view) {
            super(view);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
        }
    }

    public class RecyclerViewHolderNull extends RecyclerView.ViewHolder {
        private TextView txt_3, txt_4;


        public RecyclerViewHolderNull(View view) {
            super(view);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
        }
    }

    public class RecyclerViewHolderKong extends RecyclerView.ViewHolder {
        public RecyclerViewHolderKong(View view) {
            super(view);

        }
    }

    private void set1(RecyclerViewHolder1 recyclerViewHolder1, final int position) {
        // A null list title shows as empty text, because it is passed straight to setText.
        recyclerViewHolder1.txt_title.setText(takeModuleBeanList.get(position).getListTitle());


    }

    private void set2(RecyclerViewHolder2 holder2, final int position) {

        // The label is coloured by its own text. Only the exact title 可复用模块 (reusable module) gets
        // r_f text on an rr_f background; any other title, including null, gets b_f text on a bb_f
        // background. Both branches set both the text colour and the background, so a recycled
        // label never keeps the previous row's look.
        if ("可复用模块".equals(takeModuleBeanList.get(position).getListTitle())) {
            holder2.txt_3.setTextColor(context.getResources().getColor(R.color.r_f));
            holder2.txt_3.setBackground(context.getResources().getDrawable(R.color.rr_f));
        } else {
            holder2.txt_3.setTextColor(context.getResources().getColor(R.color.b_f));
            holder2.txt_3.setBackground(context.getResources().getDrawable(R.color.bb_f));
        }
        holder2.txt_3.setText(takeModuleBeanList.get(position).getListTitle());
    }

    private void set3(RecyclerViewHolderNull holder, final int position) {
        // A module row shows the module title, then the module number after an asterisk. For
        // example, a module number of 3 displays as *3.
        holder.txt_3.setText(takeModuleBeanList.get(position).getModuleTitle());
        holder.txt_4.setText("*" + takeModuleBeanList.get(position).getModuleNum());
    }

    /**
     * Filler rows use a holder with no cached views, so there is nothing here to bind.
     */
    private void set4(RecyclerViewHolderKong kong, final int position) {


    }

}
