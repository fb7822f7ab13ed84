/*
 * Shows a report as a list of rows built from one ExamInfoBean list, where each bean's item type
 * picks a row layout. getItemViewType maps the type to a view type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder hands the holder to the setN method for its class. The
 * header row takes its labels from the static ReportPlayerActivity.itemInfoType and reports rating
 * taps through ReItemOnclick. Scored rows with spots host a nested XiangMu2RecyclerAdapter whose
 * taps go to the same callback. Spot selection is stored as click flags on the beans, so a full
 * rebind draws it again, and the callback must be registered with setReOnClickLListener before the
 * user taps anything.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class ReportListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Builds the layout manager of each nested list in RecyclerViewHolder1 and the nested adapters
     * in set1; row views are inflated from the parent's context instead.
     */
    private final Context context;
    private String TAG = "";
    /**
     * Backing data, kept by reference; the spot tap handler changes the click flags inside it, and
     * entry 0 feeds the header.
     */
    private final List<ExamInfoBean> examInfoBeanList;
    /**
     * Set by setReOnClickLListener; the tap handlers call it without a null check, so it must be
     * registered before any tap.
     */
    private ReItemOnclick reItemOnclick;

    /**
     * Host callback. setOnClick gets the spot time in seconds reported by the nested spot adapter.
     * setOpingjia gets false when the trainer is not yet rated and true when already rated.
     */
    public interface ReItemOnclick{
        void setOnClick(int seconds);
        void setOpingjia(boolean isOpening);
    }

    public ReportListRecyclerViewAdapter(Context context, List<ExamInfoBean> list) {
        this.context = context;
        this.examInfoBeanList = list;
    }

    public void setReOnClickLListener( ReItemOnclick reItemOnclick){
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * View types handed to RecyclerView; they equal the bean item types 0 to 6.
     */
    private final static int TYPE_0 = 0;
    private final static int TYPE_1 = 1;
    private final static int TYPE_2 = 2;
    private final static int TYPE_3 = 3;
    private final static int TYPE_4 = 4;
    private final static int TYPE_5 = 5;
    private final static int TYPE_6= 6;

    @Override
    public int getItemViewType(int position) {
        // Item types 0 to 6 pass through unchanged; any other value, e.g. 9, falls back to TYPE_0
        // and is drawn as another header row.
        if (examInfoBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        }else if (examInfoBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        }else if (examInfoBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        }else if (examInfoBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        }else if (examInfoBeanList.get(position).getItemType() == 4) {
            return TYPE_4;
        }else if (examInfoBeanList.get(position).getItemType() == 5) {
            return TYPE_5;
        }else if (examInfoBeanList.get(position).getItemType() == 6) {
            return TYPE_6;
        } else  {
            return TYPE_0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 each inflate a layout; 4, 5 and 6 all get a RecyclerViewHolder5 wrapping a
        // bare View, so they bind through set5.
        if (viewType == TYPE_0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_topname, parent, false);
            return new RecyclerViewHolder0(v);
        } else if (viewType == TYPE_1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_time_kou, parent, false);
            return new RecyclerViewHolder1(v);
        } else if (viewType == TYPE_2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_notime_kou, parent, false);
            return new RecyclerViewHolder2(v);
        } else if (viewType == TYPE_3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_a_time, parent, false);
            return new RecyclerViewHolder3(v);
        } else {
            return new RecyclerViewHolder5(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type, so each holder is bound by the set
        // method that matches how it was created.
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
        }else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        } else if (holder instanceof RecyclerViewHolder6) {
            set6((RecyclerViewHolder6) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return examInfoBeanList.size();
    }

    /**
     * Holder for the header layout; lin_k is the block shown only when itemInfoType is 3.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        TextView txt_time;
        TextView txt_1;
        TextView txt_2;
        TextView txt_3;
        TextView txt_4;
        TextView txt_5;
        TextView txt_6;
        TextView txt_7;
        TextView txt_8;
        TextView txt_9;
        TextView txt_x;
        TextView txt_t;
        TextView txt_p;
        LinearLayout lin_k;
        TextView txt_type;

        public RecyclerViewHolder0(View view) {
            super(view);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 = (TextView) view.findViewById(R.id.txt_6);
            txt_7 = (TextView) view.findViewById(R.id.txt_7);
            txt_8 = (TextView) view.findViewById(R.id.txt_8);
            txt_9 = (TextView) view.findViewById(R.id.txt_9);
            txt_x = (TextView) view.findViewById(R.id.txt_x);
            txt_t = (TextView) view.findViewById(R.id.txt_t);
            txt_p = (TextView) view.findViewById(R.id.txt_p);
            lin_k = (LinearLayout) view.findViewById(R.id.lin_k);
            txt_type = (TextView) view.findViewById(R.id.txt_type);
        }
    }

    // The header always shows the data of the first entry
    private void set0(RecyclerViewHolder0 recyclerViewHolder0, int p) {
        recyclerViewHolder0.txt_1.setText(examInfoBeanList.get(0).getTrainItemTitle());
        if (examInfoBeanList.get(0).getIsExamItem() == 1) {
            recyclerViewHolder0.txt_2.setVisibility(View.VISIBLE);
        } else {
            recyclerViewHolder0.txt_2.setVisibility(View.GONE);
        }
        // itemInfoType is a static field on the activity, so the header reads whatever value holds
        // at bind time; 3 shows lin_k with the total score and the first label set, any other
        // value hides lin_k and uses the second set.
        if (ReportPlayerActivity.itemInfoType == 3) {
            recyclerViewHolder0.lin_k.setVisibility(View.VISIBLE);
            recyclerViewHolder0.txt_6.setText(examInfoBeanList.get(0).getAllScore());
            recyclerViewHolder0.txt_time.setText("考核时间");
            recyclerViewHolder0.txt_x.setText("考核时长");
            recyclerViewHolder0.txt_t.setText("考核老师");
            recyclerViewHolder0.txt_p.setText("考核评价");
        } else {
            recyclerViewHolder0.lin_k.setVisibility(View.GONE);
            recyclerViewHolder0.txt_time.setText("教学时间");
            recyclerViewHolder0.txt_x.setText("教学时长");
            recyclerViewHolder0.txt_t.setText("指导老师");
            recyclerViewHolder0.txt_p.setText("教学评价");
        }

        // 0 counts as not yet rated and picks the green badge; any other value counts as rated and
        // picks the yellow one.
        if (examInfoBeanList.get(0).getIsCommentTrainer() == 0) {
            recyclerViewHolder0.txt_type.setText("给老师打分");
            recyclerViewHolder0.txt_type.setBackgroundResource(R.drawable.btn_circle_green_shape);
        } else {
            recyclerViewHolder0.txt_type.setText("已给老师打分");
            recyclerViewHolder0.txt_type.setBackgroundResource(R.drawable.btn_circle_yellow_shape);
        }

        recyclerViewHolder0.txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at tap time, so the callback follows the bean even if it
                // changed after the row was drawn.
                if (examInfoBeanList.get(0).getIsCommentTrainer() == 0) {
                    reItemOnclick.setOpingjia(false);
                } else {
                    reItemOnclick.setOpingjia(true);
                }


            }
        });

        recyclerViewHolder0.txt_3.setText(examInfoBeanList.get(0).getTrainStageTitle());
        recyclerViewHolder0.txt_4.setText(examInfoBeanList.get(0).getAppointmentDate());
        recyclerViewHolder0.txt_5.setText(examInfoBeanList.get(0).getEquipment());
        // getRealTrainTime is joined as is with the minute unit, e.g. 45 is shown as 45 followed
        // by that unit.
        recyclerViewHolder0.txt_7.setText(examInfoBeanList.get(0).getRealTrainTime() + "分钟");
        recyclerViewHolder0.txt_8.setText(examInfoBeanList.get(0).getTrainerName());
        recyclerViewHolder0.txt_9.setText(examInfoBeanList.get(0).getComment());

    }

    /**
     * Holder for a scored row with its own spot list; as an inner class it reaches the adapter's
     * context.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_y;
        private TextView txt_fen;
        private XRecyclerView recyclerView;

        public RecyclerViewHolder1(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
            txt_fen = view.findViewById(R.id.txt_fen);
            txt_y = view.findViewById(R.id.txt_y);
            recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview_item);
            // Pull refresh and load more are switched off so the nested XRecyclerView acts as a
            // fixed list inside the row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    private void set1(RecyclerViewHolder1 recyclerViewHolder1, int p) {
        recyclerViewHolder1.txt_title.setText(examInfoBeanList.get(p).getExamTtitle());
        recyclerViewHolder1.txt_fen.setText(examInfoBeanList.get(p).getExamScpre());
        // A new nested adapter is made on every bind over entry p's spot list, so a recycled
        // holder never keeps an earlier row's adapter or listener.
        XiangMu2RecyclerAdapter xiangMu2RecyclerAdapter = new XiangMu2RecyclerAdapter(context, examInfoBeanList.get(p).getSpotlLists());
        recyclerViewHolder1.recyclerView.setAdapter(xiangMu2RecyclerAdapter);
        xiangMu2RecyclerAdapter.notifyDataSetChanged();
        xiangMu2RecyclerAdapter.setReOnClickLListener(new XiangMu2RecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int time,int childP) {
                // Forwards the spot's time in seconds, not a position.
                reItemOnclick.setOnClick(time);

                // Only the clicked spot stays selected across all entries
                for (int pi = 0; pi < examInfoBeanList.size(); pi++) {

                    // Entries with a null or empty spot list are skipped, so header and text rows
                    // can sit in the same list.
                    if (examInfoBeanList.get(pi).getSpotlLists() != null && examInfoBeanList.get(pi).getSpotlLists().size() > 0) {
                        for (int pii = 0; pii < examInfoBeanList.get(pi).getSpotlLists().size(); pii++) {

                            examInfoBeanList.get(pi).getSpotlLists().get(pii).setClick(false);

                        }
                    }

                }

                // childP indexes entry p's spot list, the same list the nested adapter was built
                // on, so the flag lands on the tapped spot.
                examInfoBeanList.get(p).getSpotlLists().get(childP).setClick(true);

                xiangMu2RecyclerAdapter.notifyDataSetChanged();

                // Rebinding the outer list runs set1 again for scored rows, giving each a fresh
                // nested adapter over the updated flags.
                notifyDataSetChanged();
            }

            @Override
            public void setRemove() {

            }
        });

        // Only cut score type 8 shows txt_y; both branches set visibility because holders are
        // recycled.
        if (examInfoBeanList.get(p).getCutScoreType() == 8) {
            recyclerViewHolder1.txt_y.setVisibility(View.VISIBLE);
        } else {
            recyclerViewHolder1.txt_y.setVisibility(View.GONE);
        }

    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_1;
        private TextView txt_fen;

        public RecyclerViewHolder2(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_title = view.findViewById(R.id.txt_title);
            txt_fen = view.findViewById(R.id.txt_fen);
        }
    }

    /**
     * Text-only scored row: title, score and content string of entry p.
     */
    private void set2(RecyclerViewHolder2 recyclerViewHolder2, int p) {
        recyclerViewHolder2.txt_title.setText(examInfoBeanList.get(p).getExamTtitle());
        recyclerViewHolder2.txt_fen.setText(examInfoBeanList.get(p).getExamScpre());
        recyclerViewHolder2.txt_1.setText(examInfoBeanList.get(p).getContent());
    }

    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_1;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
        }
    }

    private void set3(RecyclerViewHolder3 recyclerViewHolder3, int p) {
        // Example: title A, real time 12 and level B give A, three spaces, 12 with the seconds
        // unit, then B in full-width brackets.
        recyclerViewHolder3.txt_1.setText(examInfoBeanList.get(p).getExamTtitle() + "   " + examInfoBeanList.get(p).getRealTime() + "秒（" + examInfoBeanList.get(p).getLevelTitle() + "）");

    }

    /**
     * Holder for a row with an image, a title and two text lines.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title, txt_1, txt_2;

        public RecyclerViewHolder4(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }

    private void set4(RecyclerViewHolder4 recyclerViewHolder4, int p) {


    }

    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder5(View view) {
            super(view);

        }
    }

    private void set5(RecyclerViewHolder5 recyclerViewHolder5, int p) {


    }

    public class RecyclerViewHolder6 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder6(View view) {
            super(view);

        }
    }

    private void set6(RecyclerViewHolder6 recyclerViewHolder6, int p) {


    }

}
