/*
 * A list adapter that shows the title of each top-level ChooseLabel. The selected row is drawn
 * with a white background and every other row with whitesmoke. setSelectedPosition only stores the
 * index, so rows already on screen change only when getView runs again, for example after
 * notifyDataSetChanged. Views are recycled through a ViewHolder kept in the tag.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ChooseLabel;

import java.util.List;

public class LabelLeftAdapter extends BaseAdapter {
    private Context context;
    private List<ChooseLabel> labelList;
    /**
     * Starts at -1, which matches no row, so all backgrounds are whitesmoke until a position is
     * set.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public LabelLeftAdapter(Context context, List<ChooseLabel> labelList) {
        this.context = context;
        this.labelList = labelList;
    }

    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public Object getItem(int i) {
        return labelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is returned as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_label_left, null);
            viewHolder.rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
            viewHolder.txt_city = (TextView) view.findViewById(R.id.txt_city);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txt_city.setText(labelList.get(i).getFeatureTypeTitle());
        // Both branches set the background, so a recycled row never keeps another row's selected
        // white background.
        if (selectedPosition == i) {
            viewHolder.rel1.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.rel1.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
        }
        return view;
    }

    /**
     * Caches the row's layout and title views in the tag, so recycled rows skip the lookups.
     */
    class ViewHolder {
        RelativeLayout rel1;
        TextView txt_city;

    }
}
