/*
 * Supplies an AdapterView with one cell per AppointmentItemBeanBack.TimeItem, showing its time
 * title and equipment title. A cell is inflated only when no recycled view is passed in, and its
 * ViewHolder is kept in the view's tag so later binds skip the view lookups.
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
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;

import java.util.List;

public class PruductTimeGVAdapter extends BaseAdapter {

    private Context context;
    private List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList;

    public PruductTimeGVAdapter(Context context, List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList) {
        this.context = context;
        this.dateTimeListBeanList = dateTimeListBeanList;
    }

    @Override
    public int getCount() {
        return dateTimeListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateTimeListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the row id.
        return position;
    }

    /**
     * When view is null, the cell is inflated with no parent, so the layout root's own layout
     * params are not applied. Otherwise the holder stored by setTag is reused. The two texts are
     * set on every call, so recycled cells never keep old values.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_list_yuyue_product_grid_item, null);
            holder = new ViewHolder();

            holder.lin = (LinearLayout) view.findViewById(R.id.lin);
            holder.txt_1 = (TextView) view.findViewById(R.id.txt_1);
            holder.txt_2 = (TextView) view.findViewById(R.id.txt_2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txt_1.setText(dateTimeListBeanList.get(position).getTimeTitle());
        holder.txt_2.setText(dateTimeListBeanList.get(position).getEquipmentTitle());
        return view;
    }

    class ViewHolder {
        /**
         * lin is looked up but never changed by getView.
         */
        LinearLayout lin;
        TextView txt_1,txt_2;
    }
}
