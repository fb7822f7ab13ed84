package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the maps' "TITLE" values and marks the chosen one; the list view's item click picks one.
 */
public class SelectLabelFullAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> list;
    /**
     * Row drawn as the current choice; an index outside the list marks none.
     */
    private int select;

    public SelectLabelFullAdapter(Context context, List<HashMap<String, String>> list, int select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_select_text, viewGroup, false);
            viewHolder.txt_1 = (TextView) view.findViewById(R.id.txt_1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txt_1.setText(list.get(i).get("TITLE"));
        viewHolder.txt_1.setTextColor(context.getResources().getColor(i == select ? R.color.tab_select_color : R.color.black33));
        return view;
    }

    class ViewHolder {
        TextView txt_1;
    }
}
