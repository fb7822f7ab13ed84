/*
 * A ListView/GridView adapter that shows the title of each ChooseLabel.ItemLabel in a row. Only
 * the row at the position given to the constructor is drawn in blue; every other row is black.
 * Rows are recycled through a ViewHolder kept in each view's tag.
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

public class LabelBRightAdapter extends BaseAdapter {
    private Context context;
    private List<ChooseLabel.ItemLabel> labelList;
    /**
     * Set only by the constructor. A value such as -1 matches no row, so every title stays black.
     */
    private int selectedPosition = -1;

    public LabelBRightAdapter(Context context, List<ChooseLabel.ItemLabel> labelList, int selectedPosition) {
        this.context = context;
        this.labelList = labelList;
        this.selectedPosition = selectedPosition;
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
        // The position doubles as the id, so ids change when the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_label_right, null);
            viewHolder.txt_city = (TextView) view.findViewById(R.id.txt_city);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txt_city.setText(labelList.get(i).getFeatureTypeTitle());
        // The colour is set on every call in both branches, because a recycled row may still carry
        // the blue colour from another position.
        if (selectedPosition == i) {
            viewHolder.txt_city.setTextColor(context.getResources().getColor(R.color.color_blue_1));


        } else {
            viewHolder.txt_city.setTextColor(context.getResources().getColor(R.color.black));

        }
        return view;
    }


    /**
     * Kept in the view's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout rel1;
        TextView txt_city;

    }
}
