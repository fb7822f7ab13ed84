/*
 * Shows a list of ModulePutInBean rows, each with a title, a count and plus and minus buttons that
 * change that bean's count in place. The adapter mutates the list it was given, so the caller's
 * list holds the updated counts. After each change notifyDataSetChanged rebinds every row, which
 * refreshes txt_num and re-attaches the listeners. A single layout and holder is used for all
 * rows.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ModulePutInBean;

import java.util.List;

public class PutinRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Callback registered through setReOnClickLListener. The row listeners below handle their own
     * clicks and do not call it.
     */
    public interface ReItemOnclick{
        void setOnClick(int position);
    }

    private ReItemOnclick reItemOnclick;
    private final Context context;
    private final List<ModulePutInBean> putInList;

    public PutinRecyclerAdapter(Context context, List<ModulePutInBean> putInList) {
        this.context = context;
        this.putInList = putInList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_putin_module, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder,position);

    }

    /**
     * Binds the title and count. The count is concatenated with "" so setText receives text rather
     * than a resource id. Each bind replaces the buttons' listeners, and each listener captures
     * the position of that bind.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_title.setText(putInList.get(position).getTitle());
        huiyidongtai.txt_num.setText(putInList.get(position).getNum()+"");
        huiyidongtai.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus button has no upper bound. For example, a count of 3 becomes 4 and the
                // whole list is redrawn.
                int num=putInList.get(position).getNum()+1;
                putInList.get(position).setNum(num);
                notifyDataSetChanged();
            }
        });
        huiyidongtai.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus button stops at zero: a count of 1 becomes 0, and at 0 a tap changes
                // nothing and triggers no refresh.
                if (putInList.get(position).getNum()>0){
                    int num=putInList.get(position).getNum()-1;
                    putInList.get(position).setNum(num);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return putInList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_title, txt_num;
        public ImageButton img_jia,img_jian;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_title=view.findViewById(R.id.txt_title);
            txt_num=view.findViewById(R.id.txt_num);
            img_jian=view.findViewById(R.id.img_jian);
            img_jia=view.findViewById(R.id.img_jia);
        }
    }
}
