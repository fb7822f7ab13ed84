/*
 * Supplies a RecyclerView with one row per TrainerCommentBean in the list given to the
 * constructor. Each row is inflated from item_sucai and wrapped in RecycleViewHolderHUIYIDONGTAI,
 * whose constructor looks up the row's child views once. onBindViewHolder casts the holder back to
 * that type and passes it, with its position, to bindItem. The list is kept by reference rather
 * than copied, so changes the caller makes to it show in getItemCount once the adapter is
 * notified.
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
import com.dalvenex.mists.learner.bean.TrainerCommentBean;
import com.dalvenex.mists.learner.view.CircleView;

import java.util.List;

/**
 * viewType is never checked, so every row, whatever its type, gets the same layout and holder
 * class.
 */
public class SourceListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored from the constructor argument; bindItem is where row views would read resources or
     * start screens through it.
     */
    private final Context context;
    /**
     * Kept as passed, without copying; getItemCount reads it directly, so it must not be null.
     */
    private final List<TrainerCommentBean> list;

    public SourceListRecyclerAdapter(Context context,List<TrainerCommentBean> list) {
        this.context = context;
        this.list = list;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        // Inflating against parent with attachToRoot false lets the layout's layout_* params
        // resolve for a RecyclerView child while leaving the actual attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sucai, parent, false);
        // Each holder handed out is this one class, which is what makes the unchecked cast in
        // onBindViewHolder hold.
        return new RecycleViewHolderHUIYIDONGTAI(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder being the only source of this adapter's holders; a
        // holder of any other class here would throw ClassCastException.
        bindItem((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }



    @Override
    public int getItemCount() {
        // The count follows list, so there is one row per comment.
        return list.size();
    }



    /**
     * position runs from 0 to getItemCount() - 1 and indexes list for the row being bound.
     */
    private void bindItem(RecycleViewHolderHUIYIDONGTAI holder, final int position) {




    }

    /**
     * Caches a row's child views in fields so a bind reads fields instead of searching the view
     * tree again.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public ImageButton img_1;
        public ImageButton img_2;
        public ImageButton img_4;
        public ImageButton img_5;
        public ImageButton img_3;
        public LinearLayout lin;
        public LinearLayout lin_1;
        public TextView txt_a;
        public TextView txt_b;
        /**
         * Unlike the other fields it is package-private, and it is found under the id view_time1
         * rather than an id matching its name.
         */
        CircleView circleView;
        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            // findViewById searches itemView's subtree; an id absent from the layout yields null,
            // and a view of a different class makes the cast throw ClassCastException.
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            img_1 = (ImageButton) itemView.findViewById(R.id.img_1);
            img_2 = (ImageButton) itemView.findViewById(R.id.img_2);
            img_4 = (ImageButton) itemView.findViewById(R.id.img_4);
            img_5 = (ImageButton) itemView.findViewById(R.id.img_5);
            img_3 = (ImageButton) itemView.findViewById(R.id.img_3);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            lin_1 = (LinearLayout) itemView.findViewById(R.id.lin_1);
            txt_a = (TextView) itemView.findViewById(R.id.txt_a);
            txt_b = (TextView) itemView.findViewById(R.id.txt_b);
            circleView= (CircleView) itemView.findViewById(R.id.view_time1);
        }
    }








    /**
     * Finds the same ids with the same casts as RecycleViewHolderHUIYIDONGTAI, so it can wrap only
     * a view whose layout has views of these types under these ids.
     */
    public class RecycleViewHolderHUIYIDONGTAI1 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public ImageButton img_1;
        public ImageButton img_2;
        public ImageButton img_4;
        public ImageButton img_5;
        public ImageButton img_3;
        public LinearLayout lin;
        public LinearLayout lin_1;
        public TextView txt_a;
        public TextView txt_b;
        CircleView circleView;
        public RecycleViewHolderHUIYIDONGTAI1(View itemView) {
            super(itemView);

            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            img_1 = (ImageButton) itemView.findViewById(R.id.img_1);
            img_2 = (ImageButton) itemView.findViewById(R.id.img_2);
            img_4 = (ImageButton) itemView.findViewById(R.id.img_4);
            img_5 = (ImageButton) itemView.findViewById(R.id.img_5);
            img_3 = (ImageButton) itemView.findViewById(R.id.img_3);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            lin_1 = (LinearLayout) itemView.findViewById(R.id.lin_1);
            txt_a = (TextView) itemView.findViewById(R.id.txt_a);
            txt_b = (TextView) itemView.findViewById(R.id.txt_b);
            circleView= (CircleView) itemView.findViewById(R.id.view_time1);
        }
    }



    /**
     * A third holder with identical lookups; wrapping a view with any of these ids missing leaves
     * those fields null.
     */
    public class RecycleViewHolderHUIYIDONGTAI0 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public ImageButton img_1;
        public ImageButton img_2;
        public ImageButton img_4;
        public ImageButton img_5;
        public ImageButton img_3;
        public LinearLayout lin;
        public LinearLayout lin_1;
        public TextView txt_a;
        public TextView txt_b;
        CircleView circleView;
        public RecycleViewHolderHUIYIDONGTAI0(View itemView) {
            super(itemView);

            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            img_1 = (ImageButton) itemView.findViewById(R.id.img_1);
            img_2 = (ImageButton) itemView.findViewById(R.id.img_2);
            img_4 = (ImageButton) itemView.findViewById(R.id.img_4);
            img_5 = (ImageButton) itemView.findViewById(R.id.img_5);
            img_3 = (ImageButton) itemView.findViewById(R.id.img_3);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            lin_1 = (LinearLayout) itemView.findViewById(R.id.lin_1);
            txt_a = (TextView) itemView.findViewById(R.id.txt_a);
            txt_b = (TextView) itemView.findViewById(R.id.txt_b);
            circleView= (CircleView) itemView.findViewById(R.id.view_time1);
        }
    }
}
