/*
 * Binds notice beans from the caller's list to rows of title, content, push time and a read
 * marker, one row per bean, with no click handling. The read state is recomputed on each bind, so
 * the dot follows isRead once the caller changes a bean and notifies the adapter.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.NoticeBean;

import java.util.List;

/**
 * Pushed messages: title, content and push time, with a dot on the unread ones (isRead 0).
 */
public class NoticeListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<NoticeBean> list;

    public NoticeListRecyclerAdapter(Context context, List<NoticeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_list, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolderHUIYIDONGTAI huiyidongtai = (RecycleViewHolderHUIYIDONGTAI) holder;
        NoticeBean bean = list.get(position);
        huiyidongtai.txt_title.setText(bean.getTitle());
        huiyidongtai.txt_content.setText(bean.getContent());
        huiyidongtai.txt_time.setText(bean.getPushTime());
        // Only isRead 0 shows the dot; any other value, such as 1, hides it. INVISIBLE keeps the
        // dot's space, so the row layout does not shift between the two states.
        huiyidongtai.view_dot.setVisibility(bean.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_title, txt_content, txt_time;
        public View view_dot;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_content = (TextView) view.findViewById(R.id.txt_content);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            view_dot = view.findViewById(R.id.view_dot);
        }
    }
}
