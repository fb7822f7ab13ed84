/*
 * Feeds a RecyclerView from a list of StudyReportBean items, each of which picks one of seven row
 * layouts through its item type. getItemViewType maps the bean's item type to a view-type
 * constant. onCreateViewHolder inflates the matching layout and wraps it in the matching holder
 * class, and onBindViewHolder dispatches on the holder's class to a per-type set method. The list
 * is kept by reference, so callers that change it must notify the adapter themselves. Only the
 * type-0 row gets behavior: tapping its text sets a shared application flag and opens
 * OrderActivity.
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
import com.dalvenex.mists.learner.activity.OrderActivity;
import com.dalvenex.mists.learner.bean.StudyReportBean;

import java.util.List;

/**
 * 学习报告的适配器
 */

public class StudyReportListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "";
    /**
     * View-type keys whose values equal the bean item types that getItemViewType maps onto them;
     * RecyclerView keeps a separate recycle pool per key.
     */
    private static final int TYPE_0 = 0;

    /**
     * Used to start OrderActivity when the type-0 row's text is tapped.
     */
    private final Context context;
    /**
     * Indexed by adapter position in getItemViewType, and its size is the row count.
     */
    private final List<StudyReportBean> studyReportBeanList;

    private static final int TYPE_6 = 6;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Callback shape for reporting a tapped row position; the adapter holds whichever instance was
     * last passed to setReOnClickLListener.
     */
    public interface ReItemOnclick {
        void setOnClick(int pos);
    }

    public StudyReportListRecyclerViewAdapter(Context context, List<StudyReportBean> studyReportBeanList) {
        this.context = context;
        this.studyReportBeanList = studyReportBeanList;
    }


    @Override
    public int getItemViewType(int position) {
        // Each branch reads the bean's item type again. A value from 0 to 6 maps to the
        // same-numbered constant, and any other value, e.g. 9 or -1, falls through to TYPE_0, so
        // that bean renders as the top row.
        if (studyReportBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (studyReportBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (studyReportBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (studyReportBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (studyReportBeanList.get(position).getItemType() == 4) {
            return TYPE_4;
        } else if (studyReportBeanList.get(position).getItemType() == 5) {
            return TYPE_5;
        } else if (studyReportBeanList.get(position).getItemType() == 6) {
            return TYPE_6;
        }
        return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_top_yuyue, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_grid, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu1, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu2, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_5) {
            // Types 5 and 6 inflate the same layout but wrap it in different holder classes, which
            // keeps them in separate pools and routes them to set5 and set6.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_bottom, parent, false);
            return new RecyclerViewHolder5(view);
        } else if (viewType == TYPE_6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_course_bottom, parent, false);
            return new RecyclerViewHolder6(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class rather than its view type. Each view type builds
        // exactly one holder class, so the two choices agree.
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
        // An empty list yields zero rows, and no holders are created.
        return studyReportBeanList.size();
    }

    private void set0(RecyclerViewHolder0 holder, int position) {
        // Binding sets a fresh listener each time, replacing the one a recycled row carried. The
        // position is not used because every type-0 row opens the same screen.
        holder.txt_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag on LearnerApplication is process-wide and is set before
                // launching, so it is already true when OrderActivity is created.
                LearnerApplication.isUpdate = true;
                // An explicit intent built with setClass targets OrderActivity directly, with no
                // intent-filter resolution.
                Intent intent = new Intent();
                intent.setClass(context, OrderActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void set1(RecyclerViewHolder1 holder, final int position) {

    }

    private void set2(RecyclerViewHolder2 holder, int position) {

    }

    private void set3(RecyclerViewHolder3 holder, int position) {

    }

    private void set4(RecyclerViewHolder4 holder, int position) {

    }

    private void set5(RecyclerViewHolder5 holder, int position) {

    }

    private void set6(RecyclerViewHolder6 holder, int position) {

    }

    /**
     * Holds the tappable text view that set0 wires to OrderActivity.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        TextView txt_yuyue;

        public RecyclerViewHolder0(View view) {
            super(view);
            // The lookup runs once per inflated row, so rebinding a recycled holder does not
            // repeat findViewById.
            txt_yuyue = (TextView) view.findViewById(R.id.txt_yuyue);
        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_quxiao;

        public RecyclerViewHolder1(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_quxiao = (TextView) view.findViewById(R.id.txt_quxiao);
        }
    }

    /**
     * Holds the single GridView found in the grid row layout.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private GridView gridview;

        public RecyclerViewHolder2(View view) {
            super(view);
            gridview = (GridView) view.findViewById(R.id.gridview);
        }
    }

    /**
     * Caches five text views and one image from its layout at creation.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_title, txt_zhidao, txt_shichang, txt_mo, txt_chai;
        private ImageView img;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_zhidao = (TextView) view.findViewById(R.id.txt_zhidao);
            txt_shichang = (TextView) view.findViewById(R.id.txt_shichang);
            txt_mo = (TextView) view.findViewById(R.id.txt_mo);
            txt_chai = (TextView) view.findViewById(R.id.txt_chai);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }

    /**
     * Caches the image, title and two text views of its layout at creation.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private TextView txt_title, txt_1, txt_2;
        private ImageView img;

        public RecyclerViewHolder4(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }

    /**
     * Looks up no child views; its distinct class is what lets onBindViewHolder route type-5 rows
     * to set5.
     */
    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder5(View view) {
            super(view);
        }
    }

    /**
     * Same layout as type 5, but this separate class routes rows to set6 and gives them their own
     * recycle pool.
     */
    public class RecyclerViewHolder6 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder6(View view) {
            super(view);
        }
    }
}
