/*
 * Shows appointment time slots as grid cells and lets the user toggle a slot between unselected
 * and selected. getView reads each item's appointment status and picks the background, label and
 * colours from it. A click listener on the cell flips status 2 to 4 or 4 to 2, calls
 * refreshTime(false) on the owning PopupTimeSelectWindow, then calls notifyDataSetChanged so every
 * visible cell is redrawn. The item list is the caller's own list and is changed in place, so
 * statuses written here are seen by whoever holds it. When isCanChoose is false, all per-status
 * styling and all click handling are turned off.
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
import com.dalvenex.mists.learner.bean.AppointmentTimeBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.PopupTimeSelectWindow;

import java.util.List;

public class TimeGV1Adapter extends BaseAdapter {
    private Context context;
    private List<AppointmentTimeBean.EqTimeListItem> dateTimeListBeanList;
    /**
     * isCanChoose gates both the status styling and the clicks. While setNoChoose is true, getView
     * turns any status 4 item back to 2 as it draws it. The first click that selects a slot clears
     * setNoChoose for the rest of the adapter's life.
     */
    private boolean isCanChoose, setNoChoose;


    /**
     * Popup that is asked to refresh its time display after each selection change made by a click.
     */
    private PopupTimeSelectWindow popupTimeSelectWindow;

    public TimeGV1Adapter(Context context, List<AppointmentTimeBean.EqTimeListItem> dateTimeListBeanList, boolean setNoChoose, boolean isCanChoose, PopupTimeSelectWindow popupTimeSelectWindow) {
        this.context = context;
        this.dateTimeListBeanList = dateTimeListBeanList;
        this.setNoChoose = setNoChoose;
        this.isCanChoose = isCanChoose;
        this.popupTimeSelectWindow=popupTimeSelectWindow;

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
        // Ids are just positions, so an id does not follow its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder cached in the view's tag saves repeated findViewById calls when the grid
        // hands back a recycled cell. The layout is inflated with a null parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_time_choose, null);
            holder = new ViewHolder();
            holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.txt_1.setText(dateTimeListBeanList.get(position).getTimeTitle());
        // Reset to visible on every bind because statuses 2 and 4 hide txt_2, and a recycled cell
        // would otherwise stay hidden.
        holder.txt_2.setVisibility(View.VISIBLE);

        int status = dateTimeListBeanList.get(position).getAppointmentStatus();

        // A status outside 0 to 4 matches no branch, so a recycled cell keeps the background,
        // colours and label text left by its previous item.
        if (isCanChoose) {


            if (status == 0) {//不可约
                holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_cannot_choose));
                holder.txt_2.setText("不可约");
                holder.txt_1.setTextColor(context.getResources().getColor(R.color.color_yueman));
                holder.txt_2.setTextColor(context.getResources().getColor(R.color.color_yueman));
            } else if (status == 1) {//约满
                holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_cannot_choose));
                holder.txt_2.setText("约满");
                holder.txt_1.setTextColor(context.getResources().getColor(R.color.color_yueman));
                holder.txt_2.setTextColor(context.getResources().getColor(R.color.color_yueman));

            } else if (status == 2) {//不选
                holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_no_choose));
                holder.txt_2.setText("");
                holder.txt_1.setTextColor(context.getResources().getColor(R.color.tab_select_color_black));
                holder.txt_2.setTextColor(context.getResources().getColor(R.color.tab_select_color_black));
                holder.txt_2.setVisibility(View.GONE);
            } else if (status == 3) {//已约
                holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_cannot_choose));
                holder.txt_2.setText("已约");
                holder.txt_1.setTextColor(context.getResources().getColor(R.color.color_yueman));
                holder.txt_2.setTextColor(context.getResources().getColor(R.color.color_yueman));

            } else if (status == 4) {// 选中
                // Drawing a selected slot while setNoChoose is true rewrites the item's status to
                // 2. For example, an item at position 3 with status 4 becomes 2 the first time
                // position 3 is bound. Items that are never bound keep status 4.
                if (setNoChoose) {
                    holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_no_choose));
                    holder.txt_2.setText("");
                    holder.txt_2.setVisibility(View.GONE);
                    holder.txt_1.setTextColor(context.getResources().getColor(R.color.tab_select_color_black));
                    holder.txt_2.setTextColor(context.getResources().getColor(R.color.tab_select_color_black));
                    dateTimeListBeanList.get(position).setAppointmentStatus(2);

                } else {
                    holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_on_choose));
                    holder.txt_1.setTextColor(context.getResources().getColor(R.color.tab_select_color_black));
                    holder.txt_2.setTextColor(context.getResources().getColor(R.color.tab_select_color_black));
                    holder.txt_2.setText("");
                    holder.txt_2.setVisibility(View.GONE);
                }
            }
        }

        // With choosing disabled, every slot is styled as not bookable whatever its status, and no
        // status is changed.
        if (!isCanChoose) {
            holder.lin.setBackground(context.getResources().getDrawable(R.drawable.time_cannot_choose));
            holder.txt_2.setText("不可约");
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.color_yueman));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.color_yueman));
        }


        // A new listener is set on each bind and captures the final position, so it acts on the
        // item this cell currently shows.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanChoose) {
                    // The status is read again at click time because other clicks or the
                    // setNoChoose reset may have changed it since the cell was drawn.
                    int status = dateTimeListBeanList.get(position).getAppointmentStatus();
                    Logs.logE("status", "" + status);

                    if (status == 2) {
                        // Cleared before the redraw below, because otherwise getView would at once
                        // turn this slot, and any other status 4 slot, back to 2.
                        setNoChoose = false;
                        dateTimeListBeanList.get(position).setAppointmentStatus(4);
                        // Called after the status is written, so the popup is notified with the
                        // list already updated.
                        popupTimeSelectWindow.refreshTime(false);
                        notifyDataSetChanged();



                    } else if (status == 4) {
                        // Deselecting leaves the other slots alone. Selecting never clears other
                        // slots either, so several items can hold status 4 at once.
                        dateTimeListBeanList.get(position).setAppointmentStatus(2);
                        popupTimeSelectWindow.refreshTime(false);

                        notifyDataSetChanged();


                    }
                }
            }
        });


        return convertView;
    }


    class ViewHolder {
        TextView txt_1, txt_2;
        LinearLayout lin;
    }
}
