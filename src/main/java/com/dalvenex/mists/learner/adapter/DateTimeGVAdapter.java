/*
 * Fills a grid with the time slots of an AppointmentIndexBean. Each cell shows the slot's time
 * title and equipment title from item_order_list_yuyue_grid_item. The slot's getTimeStatus picks
 * the cell's look, and a recycled cell's views are reached through the ViewHolder stored in its
 * tag. The adapter sets no tap handling of its own.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.AppointmentIndexBean;

import java.util.List;

public class DateTimeGVAdapter extends BaseAdapter {
    private Context context;

    private List<AppointmentIndexBean.TimeItem> dateTimeListBeanList;

    public DateTimeGVAdapter(Context context, List<AppointmentIndexBean.TimeItem> dateTimeListBeanList) {
        this.context = context;
        this.dateTimeListBeanList = dateTimeListBeanList;
    }

    @Override
    public int getCount() {
        // The slot list must be non-null, since its size is returned directly.
        return dateTimeListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateTimeListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_yuyue_grid_item, null);

            holder = new ViewHolder();

            holder.lin = convertView.findViewById(R.id.lin);
            holder.txt_1 = convertView.findViewById(R.id.txt_1);
            holder.txt_2 = convertView.findViewById(R.id.txt_2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status 0 gets a white background with tip_black text, and every other status gets
        // ghostwhitet with zhidao_hui text. Both branches set the background and both text
        // colours, so a recycled cell never keeps the previous slot's styling.
        if (dateTimeListBeanList.get(position).getTimeStatus() == 0) {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.white));
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.tip_black));
        } else {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.ghostwhitet));
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.zhidao_hui));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.zhidao_hui));
        }

        holder.txt_1.setText(dateTimeListBeanList.get(position).getTimeTitle());
        holder.txt_2.setText(dateTimeListBeanList.get(position).getEquipmentTitle());


        return convertView;
    }

    /**
     * Holds the cell's container and two text views, looked up once when the cell is first
     * inflated.
     */
    class ViewHolder {
        LinearLayout lin;
        TextView txt_1;
        TextView txt_2;
    }
}
