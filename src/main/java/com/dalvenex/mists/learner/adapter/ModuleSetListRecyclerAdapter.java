/*
 * Binds module beans from a list held by reference to rows with a title, a count and plus and
 * minus buttons. Each bind attaches fresh listeners that close over that row's bean. A tap changes
 * the bean in the caller's own list and then redraws every row, so the caller reads the final
 * counts straight from its beans.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ModuleSetListBean;

import java.util.List;

/**
 * Lists the modules being put back, each with a count the user sets with plus and minus. The
 * count is written into the bean (moduleSosNum), which the screen sends on close.
 */
public class ModuleSetListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ModuleSetListBean> list;

    public ModuleSetListRecyclerAdapter(Context context, List<ModuleSetListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_set_list, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    /**
     * Listeners are replaced on each bind, so a recycled holder acts on the bean at its current
     * position.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        final ModuleSetListBean bean = list.get(position);
        holder.txt_title.setText(bean.getModuleTitle());
        // Adding "" turns the int count into text; passing the bare int to setText would make
        // Android treat it as a string resource id.
        holder.txt_num.setText(bean.getModuleSosNum() + "");
        holder.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper limit is applied; each tap adds one, so 2 becomes 3.
                bean.setModuleSosNum(bean.getModuleSosNum() + 1);
                // Rebinds all rows, which rewrites this row's count text and attaches new
                // listeners.
                notifyDataSetChanged();
            }
        });
        holder.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count stops at zero.
                if (bean.getModuleSosNum() > 0) {
                    bean.setModuleSosNum(bean.getModuleSosNum() - 1);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_title, txt_num;
        public Button img_jia, img_jian;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_num = (TextView) view.findViewById(R.id.txt_num);
            img_jian = (Button) view.findViewById(R.id.img_jian);
            img_jia = (Button) view.findViewById(R.id.img_jia);
        }
    }
}
