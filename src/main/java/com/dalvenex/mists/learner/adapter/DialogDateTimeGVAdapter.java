/*
 * Fills a dialog's grid with AppointmentItemBeanBack time slots and marks one of them as selected.
 * The cell at selectedPosition gets the ju_2 background and all others get ju_1. Taps on a
 * different cell are passed to the OnGvClick listener, and the caller records the new choice
 * through setSelect.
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

public class DialogDateTimeGVAdapter extends BaseAdapter {
    private Context context;

    /**
     * Starts at 0, so the first slot is drawn as selected until setSelect is called.
     */
    private int selectedPosition;

    /**
     * Only stores the index; cells pick it up on their next getView, so the grid has to be redrawn
     * to show the new selection.
     */
    public void setSelect(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList;

    public DialogDateTimeGVAdapter(Context context, List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_dialog_grid_item, null);

            holder = new ViewHolder();

            holder.lin = convertView.findViewById(R.id.lin);
            holder.txt_1 = convertView.findViewById(R.id.txt_1);
            holder.txt_2 = convertView.findViewById(R.id.txt_2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_1.setText(dateTimeListBeanList.get(position).getTimeTitle());
        holder.txt_2.setText(dateTimeListBeanList.get(position).getEquipmentTitle());
        if (selectedPosition == position) {
            holder.lin.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));

        } else {
            holder.lin.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
        }

        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected cell does nothing. With slot 2 selected, a tap on
                // slot 5 calls onItemClick(5), while selectedPosition stays 2 until setSelect(5)
                // is called. setOnItemClick has to be called before such a tap.
                if (position != selectedPosition) {
                    onGvClick.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout lin;
        TextView txt_1;
        TextView txt_2;

    }

    private OnGvClick onGvClick;

    public void setOnItemClick(OnGvClick onGvClick) {
        this.onGvClick = onGvClick;
    }

    public interface OnGvClick {
        void onItemClick(int potion);
    }
}
