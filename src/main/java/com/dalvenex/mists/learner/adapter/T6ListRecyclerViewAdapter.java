/*
 * Shows a mixed list of T6Bean items using three row layouts, chosen by each bean's getItemType():
 * 0 is a section title, 1 is a text row and 2 is an image row. getItemViewType maps the bean's
 * type to a view type, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then dispatches on the holder's class to set1, set2 or set3. Text rows and
 * image rows both report taps through one ReItemOnclick listener, with a boolean that tells them
 * apart. A text row whose str1 is "1" also shows an extra view that opens OrderActivity without
 * going through the listener.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.OrderActivity;
import com.dalvenex.mists.learner.bean.T6Bean;

import java.util.List;

public class T6ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so every bind and getItemCount read the caller's list directly.
     */
    private List<T6Bean> t6Beans;
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private ReItemOnclick reItemOnclick;

    public T6ListRecyclerViewAdapter(Context context, List<T6Bean> list) {
        this.context = context;
        this.t6Beans = list;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public interface ReItemOnclick {
        /**
         * iskao is true when the tap comes from an image row (set3) and false when it comes from a
         * text row body (set2).
         */
        void setOnClick(int position, boolean iskao);
    }

    @Override
    public int getItemViewType(int position) {
        if (t6Beans.get(position).getItemType() == 0) {
            return TYPE_0;
        }
        if (t6Beans.get(position).getItemType() == 1) {
            return TYPE_1;
        }
        if (t6Beans.get(position).getItemType() == 2) {
            return TYPE_2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_list_title, parent, false);
            return new RecyclerViewHolder1(view);
        }
        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t8_item, parent, false);
            return new RecyclerViewHolder2(view);
        }
        if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t8_item_img, parent, false);
            return new RecyclerViewHolder3(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class instead of the view type. This matches because
        // onCreateViewHolder creates exactly one holder class for each view type.
        if (holder instanceof RecyclerViewHolder1) {
            set1(((RecyclerViewHolder1) holder), position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2(((RecyclerViewHolder2) holder), position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3(((RecyclerViewHolder3) holder), position);
        }
    }

    private void set3(RecyclerViewHolder3 viewHolder3, final int position) {
        // The bean supplies a drawable resource id, which is loaded straight into the ImageView.
        viewHolder3.img.setImageResource(t6Beans.get(position).getIMGid());
        viewHolder3.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks the tap as coming from an image row.
                reItemOnclick.setOnClick(position, true);
            }
        });
    }


    @Override
    public int getItemCount() {
        return t6Beans.size();
    }

    private void set1(RecyclerViewHolder1 recyclerViewHolder1, final int position) {
        // When isIskao() is true the section is titled 训练 (training); when it is false the section
        // is titled 考核 (assessment).
        if (t6Beans.get(position).isIskao()) {
            recyclerViewHolder1.txt_title.setText("训练");
        } else {
            recyclerViewHolder1.txt_title.setText("考核");
        }
    }

    private void set2(RecyclerViewHolder2 holder2, final int position) {
        holder2.t1.setText(t6Beans.get(position).getStr1());
        // The row body reports its position with false. The listener is rebuilt on each bind so a
        // recycled holder reports its current position.
        holder2.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setOnClick(position, false);
            }
        });

        // The extra view appears only when str1 is exactly "1". The else branch hides it again on
        // recycled holders. A null str1 throws here, because equals is called on str1 itself.
        if (t6Beans.get(position).getStr1().equals("1")) {
            holder2.img_yuyue.setVisibility(View.VISIBLE);
        } else {
            holder2.img_yuyue.setVisibility(View.GONE);
        }
        // The listener is attached even when the view is GONE. A gone view receives no taps, so
        // this listener only acts on rows where str1 is "1". It opens OrderActivity with no
        // extras.
        holder2.img_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, OrderActivity.class);

                context.startActivity(intent);
            }
        });

    }


    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;

        public RecyclerViewHolder1(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
        }
    }

    /**
     * Holder for text rows: t1 shows str1, lin is the tappable body and img_yuyue is the
     * conditional extra view.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView t1;
        private LinearLayout lin;
        private RelativeLayout img_yuyue;


        public RecyclerViewHolder2(View view) {
            super(view);
            t1 = (TextView) view.findViewById(R.id.t1);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            img_yuyue = (RelativeLayout) view.findViewById(R.id.img_yuyue);
        }
    }

    /**
     * Holder for image rows, whose single ImageView is both the content and the tap target.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private ImageView img;

        public RecyclerViewHolder3(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
