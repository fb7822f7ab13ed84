/*
 * Supplies item_uchoose rows for an AdapterView backed by a list of UserChooseListBean and marks
 * one row as selected through its text color. getView reuses a recycled row through a ViewHolder
 * kept in the row's tag. It then colors txt_1 with tab_select_color when the position equals POS,
 * and with zhidao_hui otherwise. setSelection only moves POS, so the new color appears when rows
 * are next redrawn.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.UserChooseListBean;

import java.util.List;

public class UserChooseListAdapter extends BaseAdapter {
    private List<UserChooseListBean> userChooseList;
    private Context context;

    public UserChooseListAdapter(Context mainActivity, List<UserChooseListBean> userChooseList) {
        context = mainActivity;
        this.userChooseList = userChooseList;
    }

    @Override
    public int getCount() {
        return userChooseList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Starts at 0, so the first row is highlighted until setSelection is called; a value outside 0
     * to getCount() - 1 highlights no row.
     */
    private int POS = 0;

    /**
     * Does not refresh the list itself; the caller needs to trigger a redraw, for example with
     * notifyDataSetChanged, for the highlight to move.
     */
    public void setSelection(int i) {
        POS = i;
    }

    @Override
    public Object getItem(int position) {
        return userChooseList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the row is inflated and its holder
        // is attached through setTag; otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_uchoose, null);


            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }




        // Both branches set a color, because a recycled row may still carry the highlight color
        // from the position it showed before.
        if (position == POS) {
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tab_select_color));
        } else {
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.zhidao_hui));
        }

        return convertView;
    }

    class ViewHolder {
        TextView txt_1;
    }
}
