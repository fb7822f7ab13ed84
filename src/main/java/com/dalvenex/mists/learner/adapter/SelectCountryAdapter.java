package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.List;

/**
 * Lists the given entries and marks the chosen one; the list view's item click picks an entry.
 * The other text lists of the popups extend it and say which text of their entry a row shows.
 */
public class SelectCountryAdapter extends BaseAdapter {
    private Context context;
    private List<?> list;
    /**
     * Row drawn as the current choice; an index outside the list marks none.
     */
    private int select;

    public SelectCountryAdapter(Context context, List<?> list, int select) {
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
        viewHolder.txt_1.setText(title(list.get(i)));
        viewHolder.txt_1.setTextColor(context.getResources().getColor(i == select ? R.color.tab_select_color : R.color.black33));
        return view;
    }

    protected String title(Object item) {
        return (String) item;
    }

    class ViewHolder {
        TextView txt_1;
    }
}
