/*
 * Lists a courseware's chapters in recycled rows, reading each row's title, type, watched rate and
 * pass flag from the chapter beans. The selected row is tracked by index in selectedPosition;
 * setting it does not redraw any row, so the new colour appears only after the list is refreshed.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CoursewareInfoBean;

import java.util.List;

/**
 * The chapters of a courseware: order, title (blue when selected), a label (video with the part
 * already watched, or text page) and a mark on the chapters passed.
 */
public class CourseAdapter extends BaseAdapter {
    private Context context;
    private List<CoursewareInfoBean.ItemCourseware> list;
    /**
     * -1 matches no row, so nothing is highlighted until a chapter is selected.
     */
    private int selectedPosition = -1;

    public CourseAdapter(Context context, List<CoursewareInfoBean.ItemCourseware> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows keep their found views in the tag, so findViewById runs once per new row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_course_details, viewGroup, false);
            holder = new ViewHolder();
            holder.txt_order = view.findViewById(R.id.txt_order);
            holder.txt_title = view.findViewById(R.id.txt_title);
            holder.txt_label = view.findViewById(R.id.txt_label);
            holder.img_type = view.findViewById(R.id.img_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CoursewareInfoBean.ItemCourseware item = list.get(i);
        // The order is the 1-based position, so the first chapter shows 1.
        holder.txt_order.setText("" + (i + 1));
        holder.txt_title.setText(item.getCoursewareMenuTtitle());
        holder.txt_title.setTextColor(selectedPosition == i ? Color.parseColor("#2F80ED") : Color.parseColor("#333333"));
        // Type "1" marks a video chapter; its rate is rounded to the nearest whole number, so 37.6
        // shows as 38%. Any other type is labelled as a text page.
        if ("1".equals(item.getCoursewareMenuType())) {
            holder.txt_label.setText("视频 已看" + Math.round(item.getCoursewareMenuVideoRate()) + "%");
        } else {
            holder.txt_label.setText("图文");
        }
        // The mark shows only for a pass flag of "1"; setting GONE otherwise clears it on recycled
        // rows.
        holder.img_type.setVisibility("1".equals(item.getCoursewareMenuIspass()) ? View.VISIBLE : View.GONE);
        return view;
    }

    static class ViewHolder {
        TextView txt_order, txt_title, txt_label;
        ImageView img_type;
    }
}
