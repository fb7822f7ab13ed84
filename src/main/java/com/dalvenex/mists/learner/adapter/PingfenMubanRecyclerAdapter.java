/*
 * Renders a mixed list of ScoreDetailBean rows in three layouts chosen by each bean's getItemType:
 * 1 gives a scoring row, 2 a header with two labelled titles, and 3 a footer with the current
 * score, a text field with a length counter and two action views. getItemViewType maps the item
 * type to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder picks
 * a set method by holder class. The isView flag is fixed at construction and decides whether the
 * footer hides its actions and ignores taps on the text. Footer taps go to the ReItemOnclick
 * registered through setReOnClickLListener, so that setter must be called before a footer can be
 * tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.easefun.polyvsdk.bean.ScoreDetailBean;

import java.util.List;

public class PingfenMubanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_1 = 1;

    /**
     * Stores the callback used by the footer's click listeners, replacing any earlier one.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * set3 calls setZanCun and setTiJiao without arguments, and setPingJia with the bound row
     * position.
     */
    public interface ReItemOnclick{
        void setOnClick(int position);
        void setPingJia(int position);
        void setTiJiao();
        void setZanCun();
    }

    private ReItemOnclick reItemOnclick;
    private final Context context;
    private final List<ScoreDetailBean> list;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    /**
     * Assigned only in the constructor, so every footer bound by one adapter instance uses the
     * same mode.
     */
    private boolean  isView=false;
    public PingfenMubanRecyclerAdapter(Context context, List<ScoreDetailBean> list, boolean isView) {
        this.context = context;
        this.list = list;
        this.isView=isView;
    }

    /**
     * Item types 1, 2 and 3 map to the view types of the same number, so a bean with type 3 is
     * drawn with the footer layout. Any other item type yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getItemType()==1){
            return TYPE_1;
        }else if (list.get(position).getItemType()==2){
            return TYPE_2;
        }else if (list.get(position).getItemType()==3){
            return TYPE_3;
        }
        return 0;
    }

    /**
     * Each view type gets its own layout and holder class, which onBindViewHolder later tells
     * apart with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pingfen_items, parent, false);
            return new RecycleViewHolderHUIYIDONGTAI(view);
        }else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyviediodetails_top, parent, false);
            return new RecyclerViewHolder2(view);
        }else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyviediodetails_bottom, parent, false);
            return new RecyclerViewHolder3(view);
        }else
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the position's type, so each set method
     * receives the holder it expects.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleViewHolderHUIYIDONGTAI){
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder,position);
        }else if (holder instanceof RecyclerViewHolder2){
            set2((RecyclerViewHolder2) holder,position);
        }else if (holder instanceof RecyclerViewHolder3){
            set3((RecyclerViewHolder3) holder,position);
        }
    }

    /**
     * Fills the header row with two fixed label prefixes followed by the bean's course title and
     * first title.
     */
    private void set2(RecyclerViewHolder2 holder, int position) {
            holder.txt_1.setText("课程名称:"+list.get(position).getHospitalEvaluationSubjectTitle());
            holder.txt_2.setText("学员名称:"+list.get(position).getFirstTitle());
    }


    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        public TextView txt_1,txt_2;
        public RecyclerViewHolder2(View view) {
            super(view);
                txt_1=view.findViewById(R.id.txt_1);
                txt_2=view.findViewById(R.id.txt_2);
        }
    }

    /**
     * Holds the footer views: the score text, the editable content, the two action views and the
     * length counter.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        public TextView txt_fen,txt_z,txt_t,txt_l;
        public EditText txt_content;
        public RecyclerViewHolder3(View view) {
            super(view);
                txt_fen=view.findViewById(R.id.txt_fen);
                txt_content=view.findViewById(R.id.txt_content);
                txt_z=view.findViewById(R.id.txt_z);
                txt_t=view.findViewById(R.id.txt_t);
                txt_l=view.findViewById(R.id.txt_l);
        }
    }


    /**
     * Binds the footer. When isView is true the action views are hidden and taps on the content
     * are ignored. Because isView never changes, nothing here shows these views again.
     */
    private void set3(RecyclerViewHolder3 holder, int position) {
        holder.txt_fen.setText("当前分值为："+list.get(position).getResultScore()+"分");
        if (isView){
            holder.txt_z.setVisibility(View.GONE);
            holder.txt_t.setVisibility(View.GONE);
        }
        // New listeners are set on every bind and replace the ones from earlier binds of a
        // recycled holder.
        holder.txt_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setZanCun();
            }
        });
        holder.txt_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setTiJiao();
            }
        });
        // The content field shows the same getHospitalEvaluationSubjectTitle value that the header
        // uses as its course title.
        holder.txt_content.setText(list.get(position).getHospitalEvaluationSubjectTitle());
        // In view mode a tap does nothing. Otherwise setPingJia receives the position captured at
        // bind time.
        holder.txt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isView){
                    return;
                }else {
                    reItemOnclick.setPingJia(position);
                }

            }
        });
        // The counter shows the text length over 200: a 15-character title gives "15/200" and an
        // empty one gives "0/200". In view mode the counter is hidden, and the content field is
        // also hidden when the title is empty.
        if (!"".equals(list.get(position).getHospitalEvaluationSubjectTitle())){
            holder.txt_l.setText(list.get(position).getHospitalEvaluationSubjectTitle().length()+"/200");
            if (isView){
                holder.txt_l.setVisibility(View.GONE);
            }
        }else {
            if (isView){
                holder.txt_l.setVisibility(View.GONE);
                holder.txt_content.setVisibility(View.GONE);
            }
            holder.txt_l.setText("0/200");
        }
    }

    /**
     * Binds a scoring row. Both visibility branches are written because holders are recycled and
     * lin_t must not keep a previous row's state. txt_2 is looked up but not set here.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        if (list.get(position).isShow()){
            huiyidongtai.lin.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.lin.setVisibility(View.GONE);
        }
        huiyidongtai.txt_1.setText(list.get(position).getFirstTitle());
        huiyidongtai.txt_3.setText(list.get(position).getTitle());
        huiyidongtai.txt_4.setText(list.get(position).getResultScore());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the scoring row's views; lin maps to the lin_t id.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1,txt_2,txt_3,txt_4;
        public LinearLayout lin;
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1=view.findViewById(R.id.txt_1);
            txt_2=view.findViewById(R.id.txt_2);
            txt_3=view.findViewById(R.id.txt_3);
            txt_4=view.findViewById(R.id.txt_4);
            lin=view.findViewById(R.id.lin_t);
        }
    }

}
