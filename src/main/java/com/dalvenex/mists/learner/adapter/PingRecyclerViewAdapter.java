/*
 * Fills a list of case-study evaluation rows, one CaseStudyReportBean per row, and picks each
 * row's layout from the bean's item type. getItemViewType turns that type code into a view type.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then picks a set
 * method by holder class, which writes the bean's fields into the views. The index set through
 * setPos and the listener set through setReOnClickLListener are held by the adapter and read only
 * when a teacher-strip row binds. Clicks inside that strip are passed on to the listener.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.CaseStudyReportBean;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;

import java.util.List;

/**
 * 评测
 */
public class PingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the index of a clicked teacher from every teacher strip built in set1.
     */
    private          ReItemOnclick         reItemOnclick;
    // 0 1 2 共同项,3考试项
    private static final int TYPE_0 = 0;
    /**
     * TYPE_0 to TYPE_4 equal the bean item-type codes 0 to 4, so getItemViewType passes a known
     * code through unchanged.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    /**
     * Used only in set1, to build the nested teacher adapter and its layout manager.
     */
    private final        Context             context;
    /**
     * Index passed to each teacher strip as its position and scroll target. A new value takes
     * effect only when a type-1 row is next bound.
     */
    private      int                           pos;
    /**
     * Held by reference, so changes the caller makes to this list show up only after RecyclerView
     * is notified.
     */
    private List<CaseStudyReportBean> reportItemList;

    /**
     * The list must not be null, because getItemCount and getItemViewType read it directly.
     */
    public PingRecyclerViewAdapter(Context context, List<CaseStudyReportBean> reportItemList) {
        this.context = context;
        this.reportItemList = reportItemList;
    }

    /**
     * Set this before the user clicks a teacher item, since the strip's click handler calls this
     * listener without a null check.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Any item type outside 0 to 4, for example 7, falls through to the final return and is shown
     * with the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (reportItemList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (reportItemList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (reportItemList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (reportItemList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (reportItemList.get(position).getItemType() == 4) {
            return TYPE_4;
        }
        return TYPE_0;
    }

    /**
     * Types 3 and 4 cross over: type 3 inflates item_ping_4 into a RecyclerViewHolder4, and type 4
     * inflates item_ping_3 into a RecyclerViewHolder3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_ping_1, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_ping_2, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_02, parent, false);
            return new RecyclerViewHolder02(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_4, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_3, parent, false);
            return new RecyclerViewHolder3(view);
        }
        // Only reached for a view type that getItemViewType never returns.
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so the crossed type 3 and 4
     * mapping lands in set4 and set3 in turn.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder02) {
            set2((RecyclerViewHolder02) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        }
    }

    /**
     * 考试考核评分
     *
     * @param holder
     * @param position
     */
    private void set4(RecyclerViewHolder4 holder, int position) {
        // Type-3 rows show the exam subject title and its result score.
        holder.txt_3.setText(reportItemList.get(position).getExamSubjectTitle());
        holder.txt_4.setText(reportItemList.get(position).getResultScore());
    }

    /**
     * 本角色评语
     *
     * @param holder
     * @param position
     */
    private void set3(RecyclerViewHolder3 holder, int position) {
        // Type-4 rows show the role's comment and score.
        holder.txt_2.setText(reportItemList.get(position).getComment());
        // Only an exactly empty string is replaced with the placeholder text; a null comment fails
        // this check and is not replaced.
        if ("".equals(reportItemList.get(position).getComment())) {
            holder.txt_2.setText("暂无评语");
        }
        // A score of 12 shows as "本角色 得分为：12分".
        holder.txt_1.setText("本角色 得分为：" + reportItemList.get(position).getScore() + "分");
    }

    /**
     * 角色名称
     *
     * @param holder
     * @param position
     */
    private void set2(RecyclerViewHolder02 holder, int position) {
        // Type-2 rows show only the role title.
        holder.txt_1.setText(reportItemList.get(position).getHospitalCaseRoleTitle());
    }

    @Override
    public int getItemCount() {
        return reportItemList.size();
    }

    /**
     * 评测
     *
     * @param holder
     * @param position
     */
    private void set0(RecyclerViewHolder0 holder, int position) {
        // Header row: the case title and the teacher name, each with a label in front.
        holder.txt_1.setText("案例名称:" + reportItemList.get(position).getHospitalCaseTitle());
        holder.txt_2.setText("评价老师:" + reportItemList.get(position).getCommentAdminName());
        // The marker shows only when the status is the string "0"; any other value, including
        // null, hides it.
        if ("0".equals(reportItemList.get(position).getCommentStatus())) {
            holder.txt_3.setVisibility(View.VISIBLE);
        } else {
            holder.txt_3.setVisibility(View.GONE);
        }
        // A total of 85 shows as "总分85分".
        holder.txt_4.setText("总分" + reportItemList.get(position).getTotalScore() + "分");
    }

    /**
     * 评价老师
     *
     * @param holder
     * @param position
     */
    private void set1(RecyclerViewHolder1 holder, int position) {
        // A new adapter and layout manager are built on every bind, so a recycled holder never
        // keeps the previous row's teacher list.
        TeacherChooseAdapter adapter = new TeacherChooseAdapter(context, reportItemList.get(position).getTeacherString());
        LinearLayoutManager  manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);
        // Both the nested adapter and the scroll use the same shared pos, so the strip opens with
        // that teacher in view.
        adapter.setPos(pos);
        manager.scrollToPosition(pos);
        // The nested click reports the position inside the teacher strip, not the outer row
        // position, and forwards it unchanged.
        adapter.setReOnClickLListener(new TeacherChooseAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                reItemOnclick.setOnDelClick(position);
            }
        });
    }

    private void set5(RecyclerViewHolder5 holder, int position) {

    }


    /**
     * Header holder. txt_5 is looked up here, but set0 does not write to it.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        private TextView txt_1, txt_2, txt_3, txt_4, txt_5;

        public RecyclerViewHolder0(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
        }
    }

    /**
     * Holds the horizontal teacher strip that set1 fills.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {

        private HorizontalRecyclerView recyclerView;

        public RecyclerViewHolder1(View view) {
            super(view);
            recyclerView = (HorizontalRecyclerView) view.findViewById(R.id.hlistview);
        }
    }

    /**
     * Looks up a title, a duration text, a label, a chat image and its container, and an image
     * button from the item view.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView    txt_1;
        private LinearLayout rel_chat;
        private ImageView   img_chat;
        private TextView    txt_yongshi, txt_label;
        private ImageButton img_jiayue;

        public RecyclerViewHolder2(View view) {
            super(view);
            img_jiayue = (ImageButton) view.findViewById(R.id.img_jiayue);
            txt_label = (TextView) view.findViewById(R.id.txt_label);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_yongshi = (TextView) view.findViewById(R.id.txt_yongshi);
            img_chat = (ImageView) view.findViewById(R.id.img_chat);
            rel_chat = (LinearLayout) view.findViewById(R.id.rel_chat);
        }
    }

    /**
     * Holder for the role-title row; only txt_1 is looked up.
     */
    public class RecyclerViewHolder02 extends RecyclerView.ViewHolder {

        private TextView txt_1;

        public RecyclerViewHolder02(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
        }
    }

    /**
     * Holder for the item_ping_3 layout: txt_1 takes the score line and txt_2 the comment.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        private TextView txt_1;
        private TextView txt_2;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }

    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private TextView     txt_3;
        private TextView     txt_4;
        private TextView     txt_label;
        private ImageButton  img_jiayue;
        private RelativeLayout rel_1;
        private ImageView    img_chat;

        /**
         * Only txt_3 and txt_4 are looked up; set4 uses just these two.
         */
        public RecyclerViewHolder4(View view) {
            super(view);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
        }
    }

    /**
     * Looks up only txt_1 and txt_2 from its view.
     */
    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {

        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_3;
        private TextView txt_4;
        private TextView txt_5;

        public RecyclerViewHolder5(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }

    /**
     * Callback the host gives to learn which teacher index was clicked in a teacher strip.
     */
    public interface ReItemOnclick {
        void setOnDelClick(int position);
    }

}
