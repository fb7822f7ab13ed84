/*
 * Shows a list of week plan titles and highlights the row whose position was given to
 * setSelection. getView colours the row at POS with the selected colour and every other row grey.
 * setSelection only stores the index, so the highlight moves only when rows are next bound, for
 * example after notifyDataSetChanged. POS starts at 0, so the first row is highlighted before any
 * selection is made.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.WeekListBean;

import java.util.List;

public class WeekListAdapter extends BaseAdapter {

    private Context context;
    private List<WeekListBean> weekListBeanList;

    public WeekListAdapter(Context context, List<WeekListBean> weekListBeanList) {
        this.context = context;
        this.weekListBeanList = weekListBeanList;
    }

    private int POS = 0;

    public void setSelection(int position) {
        POS = position;
    }

    @Override
    public int getCount() {
        return weekListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_week_plan_top, null);
            holder.txt_z = (TextView) convertView.findViewById(R.id.txt_z);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Both branches set a colour, so a recycled row that was highlighted is reset. For
        // example, with POS at 2 only the third row uses tab_select_color. A POS outside the list
        // highlights no row.
        if (position == POS) {

            holder.txt_z.setTextColor(context.getResources().getColor(R.color.tab_select_color));

        } else {
            holder.txt_z.setTextColor(context.getResources().getColor(R.color.zhidao_hui));

        }

        holder.txt_z.setText(weekListBeanList.get(position).getTimePlanTitle());

        return convertView;
    }

    class ViewHolder {
        TextView txt_z;
    }
}
