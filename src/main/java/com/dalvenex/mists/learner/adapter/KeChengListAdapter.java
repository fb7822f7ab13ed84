/*
 * Binds a list of TimeTitleItemBean rows into the item_pop_select_course layout for a plain
 * ListView-style adapter. getView inflates a row only when no recycled view is supplied and caches
 * its four TextViews in a ViewHolder stored as the view's tag. Each bind fills the title and args,
 * then styles txt_3 and txt_1 by curriculumInfoStatus. Taps on txt_3 go to the ReItemOnclick
 * registered through setReOnClickLListener, so that listener must be set before the user can tap a
 * row.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.TimeTitleItemBean;

import java.util.List;

public class KeChengListAdapter extends BaseAdapter {
    private final Context context;

    /**
     * Kept by reference as passed to the constructor, so later changes to the caller's list are
     * what getCount and getView read.
     */
    private final List<TimeTitleItemBean> titleItemList;

    /**
     * Stays null until setReOnClickLListener is called; both txt_3 click handlers call it
     * directly.
     */
    private ReItemOnclick reItemOnclick;

    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public KeChengListAdapter(Context context, List<TimeTitleItemBean> titleItemList) {
        this.context = context;
        this.titleItemList = titleItemList;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public int getCount() {
        return titleItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever rows are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A non-null convertView is a recycled row that already carries its ViewHolder in its tag,
        // so inflation and the findViewById lookups happen once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_pop_select_course, null);
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            //titile
            holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
            //type
            holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
            holder.txt_0 = (TextView) convertView.findViewById(R.id.txt_0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_2.setText(titleItemList.get(position).getCurriculumInfoTitle());
        // Appending "" turns the value into a String, so the CharSequence overload of setText is
        // used whatever type getArgs returns.
        holder.txt_1.setText(titleItemList.get(position).getArgs() + "");
        // Status 0 gets the blue style and every other value gets the green one. Both branches set
        // a listener that forwards the same position, so only text and background differ.
        if (titleItemList.get(position).getCurriculumInfoStatus() == 0) {
            holder.txt_3.setText("去完成");
            holder.txt_3.setBackground(context.getResources().getDrawable(R.drawable.blue_tuo_tuo));
            holder.txt_1.setBackground(context.getResources().getDrawable(R.drawable.blue_tuo_tuo));
            holder.txt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position);
                }
            });
        } else {
            holder.txt_3.setText("已通过");
            holder.txt_3.setBackground(context.getResources().getDrawable(R.drawable.green_tuo));
            holder.txt_1.setBackground(context.getResources().getDrawable(R.drawable.green_tuo));
            holder.txt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position);
                }
            });
        }
        // The header is shown only for a non-null, non-empty title. GONE is set otherwise so a
        // recycled row does not keep a header from an earlier item.
        if (titleItemList.get(position).getTitle() != null && !"".equals(titleItemList.get(position).getTitle())) {
            holder.txt_0.setVisibility(View.VISIBLE);
            holder.txt_0.setText(titleItemList.get(position).getTitle());
        } else {
            holder.txt_0.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds the looked-up views so a recycled row skips findViewById on each bind.
     */
    class ViewHolder {
        public TextView txt_0;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
    }
}
