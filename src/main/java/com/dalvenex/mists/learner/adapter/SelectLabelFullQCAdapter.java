/*
 * Shows a check list over the caller's maps, where a row is ticked when the map's value under key
 * equals the checked marker. The public constructor uses the "check" key and markers, while
 * subclasses pass their own and may override changed. A tap writes the opposite marker into the
 * map, redraws the list and then calls changed.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the maps' "TITLE" values with a check box each; a tap sets "check" to "check" or "uncheck"
 * (SelectListTAdapter and SelectListsAdapter: another key and values).
 */
public class SelectLabelFullQCAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> list;
    /**
     * key names the map entry holding the state; checked and unchecked are the two values written
     * to it.
     */
    private final String key, checked, unchecked;

    public SelectLabelFullQCAdapter(Context context, List<HashMap<String, String>> list) {
        this(context, list, "check", "check", "uncheck");
    }

    protected SelectLabelFullQCAdapter(Context context, List<HashMap<String, String>> list, String key, String checked, String unchecked) {
        this.context = context;
        this.list = list;
        this.key = key;
        this.checked = checked;
        this.unchecked = unchecked;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view is inflated only when the list offers none to reuse; the holder in its tag saves
        // repeated lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_select_check, viewGroup, false);
            viewHolder.txt_1 = (TextView) view.findViewById(R.id.txt_1);
            viewHolder.cx_1 = (CheckBox) view.findViewById(R.id.cx_1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txt_1.setText(list.get(i).get("TITLE"));
        // Any value other than checked, including a missing entry (null), shows unticked.
        viewHolder.cx_1.setChecked(checked.equals(list.get(i).get(key)));
        // A tap on the row flips the entry's value in the caller's own map.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or unknown value counts as unticked, so the first tap writes checked;
                // with the "CHOOSE", "1", "0" set, "1" becomes "0" and anything else becomes "1".
                list.get(i).put(key, checked.equals(list.get(i).get(key)) ? unchecked : checked);
                notifyDataSetChanged();
                // Runs after the redraw request; in this class it does nothing.
                changed();
            }
        });
        return view;
    }

    /**
     * After a tap changed a row's value.
     */
    protected void changed() {
    }

    class ViewHolder {
        TextView txt_1;
        CheckBox cx_1;
    }
}
