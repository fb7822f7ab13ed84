/*
 * Feeds a list of strings to an AdapterView, one row per entry, each row inflated from
 * item_chooseitem with its text shown in the txt_content view. A row handed back for reuse carries
 * its AnswerViewItemHolder in its tag, so getView skips the view lookup on reuse.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.List;

public class ChooseItemAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ChooseItemAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerViewItemHolder answerViewItemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_chooseitem, parent, false);
            answerViewItemHolder = new AnswerViewItemHolder();
            answerViewItemHolder.txt_title = convertView.findViewById(R.id.txt_content);
            convertView.setTag(answerViewItemHolder);
        } else {
            answerViewItemHolder = (AnswerViewItemHolder) convertView.getTag();
        }

        // Concatenating with "" turns the element into a String, and a null element shows as the
        // text null.
        answerViewItemHolder.txt_title.setText("" + list.get(position));

        return convertView;
    }


    public static class AnswerViewItemHolder {
        TextView txt_title;

    }
}
