/*
 * Renders a score detail form from a ScoreDetailBean list with three row kinds chosen by item
 * type: scoring items (1), a course header (2) and a footer (3) with a text field, a length
 * counter and two buttons. Each setN method fills one row kind, and taps reach the host through
 * ReItemOnclick, either with the bound position or as a bare call. The isView flag, fixed at
 * construction, makes the form read-only by hiding the footer buttons and ignoring taps on scores
 * and the text field. The host must register the callback before taps arrive in edit mode.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.ScoreDetailBean;

import java.util.List;

public class ScoreDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ScoreDetailBean> list;
    private ReItemOnclick reItemOnclick;
    /**
     * Read-only switch; only the constructor sets it, so the one-way GONE calls below stay
     * consistent for every recycled holder of this adapter.
     */
    private boolean isView = false;

    /**
     * setOnClick gets the position of a tapped score, setPingJia the position of the tapped text
     * field, and setZanCun and setTiJiao fire from the footer's txt_z and txt_t.
     */
    public interface ReItemOnclick {
        void setOnClick(int p);

        void setPingJia(int p);

        void setZanCun();

        void setTiJiao();
    }

    public ScoreDetailRecyclerAdapter(Context context, List<ScoreDetailBean> list, boolean isView) {
        this.context = context;
        this.list = list;
        this.isView = isView;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    private  final  static  int TYPE_1 = 1;//会议_动态
    private  final  static  int TYPE_2 = 2;
    private  final  static  int TYPE_3 = 3;

    @Override
    public int getItemViewType(int position) {
        // Bean item types 1 to 3 pass through as view types; any other value maps to 0.
        if (list.get(position).getItemType() == TYPE_1){
            return TYPE_1;
        }else if (list.get(position).getItemType() == TYPE_2){
            return TYPE_2;
        }else if (list.get(position).getItemType() == TYPE_3){
            return TYPE_3;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_1){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoredetail_items, parent, false);
            return new RecycleViewHolderHUIYIDONGTAI(v);
        } else if (viewType == TYPE_2){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyviediodetails_top, parent, false);
            return new RecyclerViewHolder2(v);
        } else if (viewType == TYPE_3){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyviediodetails_bottom, parent, false);
            return new RecyclerViewHolder3(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleViewHolderHUIYIDONGTAI) {
            set1((RecycleViewHolderHUIYIDONGTAI) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        }
    }

    private void set2(RecyclerViewHolder2 recyclerViewHolder2, int p) {
        recyclerViewHolder2.txt_1.setText("课程名称:" + list.get(p).getHospitalEvaluationSubjectTitle());
        // isShowName decides per row whether the second line appears; both branches set visibility
        // because holders are recycled.
        if (list.get(p).isShowName()) {
            recyclerViewHolder2.txt_2.setVisibility(View.VISIBLE);
            recyclerViewHolder2.txt_2.setText("学员名称:" + list.get(p).getFirstTitle());
        } else {
            recyclerViewHolder2.txt_2.setVisibility(View.GONE);
        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;


        public RecyclerViewHolder2(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }


    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        public TextView txt_fen;
        public EditText txt_content;
        public TextView txt_z, txt_t, txt_l;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_fen = (TextView) view.findViewById(R.id.txt_fen);
            txt_content = (EditText) view.findViewById(R.id.txt_content);
            txt_z = (TextView) view.findViewById(R.id.txt_z);
            txt_t = (TextView) view.findViewById(R.id.txt_t);
            txt_l = (TextView) view.findViewById(R.id.txt_l);
        }
    }

    private void set3(RecyclerViewHolder3 recyclerViewHolder3, int p) {
        recyclerViewHolder3.txt_fen.setText("当前分值为：" + list.get(p).getResultScore() + "分");
        // Buttons are only ever hidden here, never shown again, which holds because isView cannot
        // change after construction.
        if (isView) {
            recyclerViewHolder3.txt_z.setVisibility(View.GONE);
            recyclerViewHolder3.txt_t.setVisibility(View.GONE);
        }
        recyclerViewHolder3.txt_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setZanCun();
            }
        });
        recyclerViewHolder3.txt_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setTiJiao();
            }
        });
        // The text field shows the same getHospitalEvaluationSubjectTitle value that set2 uses for
        // the course line.
        recyclerViewHolder3.txt_content.setText(list.get(p).getHospitalEvaluationSubjectTitle());
        recyclerViewHolder3.txt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In view mode the tap is ignored; otherwise the host gets the footer's position
                // p.
                if (isView) {

                } else {
                    reItemOnclick.setPingJia(p);
                }

            }
        });
        // The counter shows text length against 200, e.g. a 37-character value gives 37/200; an
        // empty value gives 0/200 and, in view mode, also hides the text field.
        if (!"".equals(list.get(p).getHospitalEvaluationSubjectTitle())) {
            recyclerViewHolder3.txt_l.setText(list.get(p).getHospitalEvaluationSubjectTitle().length() + "/200");
            if (isView) {
                recyclerViewHolder3.txt_l.setVisibility(View.GONE);
            }
        } else {
            if (isView) {
                recyclerViewHolder3.txt_l.setVisibility(View.GONE);
                recyclerViewHolder3.txt_content.setVisibility(View.GONE);
            }
            recyclerViewHolder3.txt_l.setText("0/200");
        }


    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public LinearLayout lin;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            lin = (LinearLayout) view.findViewById(R.id.lin_t);
        }
    }

    /**
     * p is final so each tap listener reports the position it was bound with.
     */
    private void set1(final RecycleViewHolderHUIYIDONGTAI recycleViewHolderHUIYIDONGTAI, final int p) {
        if (list.get(p).isShow()) {
            recycleViewHolderHUIYIDONGTAI.lin.setVisibility(View.VISIBLE);
        } else {
            recycleViewHolderHUIYIDONGTAI.lin.setVisibility(View.GONE);
        }
        recycleViewHolderHUIYIDONGTAI.txt_1.setText(list.get(p).getFirstTitle());
        // Example: title T and score 10 give T(10, the points unit, then a closing bracket.
        recycleViewHolderHUIYIDONGTAI.txt_3.setText(list.get(p).getTitle() + "(" + list.get(p).getScore() + "分)");
        recycleViewHolderHUIYIDONGTAI.txt_4.setText(list.get(p).getResultScore());
        recycleViewHolderHUIYIDONGTAI.txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the result score reaches the host only in edit mode.
                if (isView) {

                } else {
                    reItemOnclick.setOnClick(p);
                }

            }
        });

        // isShowF toggles txt_2 apart from isShow, which toggles the lin_t block above.
        if (list.get(p).isShowF()) {
            recycleViewHolderHUIYIDONGTAI.txt_2.setVisibility(View.VISIBLE);


        } else {
            recycleViewHolderHUIYIDONGTAI.txt_2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
