/*
 * Shows ChooseUserBean entries with a circular image from getHospitalCaseRoleImg(), a title and a
 * checkbox, and tracks one chosen id in selectedId, starting from the constructor argument.
 * Tapping a row's lin_l layout stores that entry's id, sends the id and title to the onItemCheck
 * listener, and calls notifyDataSetChanged so every row is rechecked against the new id. The
 * listener must be set through setListen before the first tap, because the click handler calls it
 * without a null check.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Single-select list with a round image per row, using its own item layout. The row whose getId()
 * equals selectedId is checked.
 */
public class SelectUserSourceAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseUserBean> optionList;
    /**
     * Stores the only chosen id. Each bean's checkbox is derived from it at draw time rather than
     * kept per bean.
     */
    private String selectedId = "";

    public SelectUserSourceAdapter(Context context, List<ChooseUserBean> optionList, String selectedId) {
        this.context = context;
        this.selectedId = selectedId;
        this.optionList = optionList;
    }
    private onItemCheck onItemCheck;
    public void setListen(onItemCheck onItemCheck) {
        this.onItemCheck = onItemCheck;
    }

    public interface onItemCheck {
        void conchoose(String id, String title);
    }

    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflate and look up views only for a new row. A recycled convertView returns its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the item root's XML layout params, and the list
            // supplies its own.
            view = inflater.inflate(R.layout.item_pop_select_user_source, null);
            holder.txt_1 = view.findViewById(R.id.txt_1);
            holder.lin_l = view.findViewById(R.id.lin_l);
            holder.checkBox = view.findViewById(R.id.cx_1);
            holder.img = view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Each bean's getId() must not be null. An empty or unmatched selectedId leaves
        // every row unchecked.
        if(optionList.get(position).getId().equals(selectedId)){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Loading on each bind replaces whatever request a recycled ImageView still had.
        // CircleCrop crops the result to a circle.
        Glide.with(context).load(optionList.get(position).getHospitalCaseRoleImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img);
        holder.txt_1.setText(optionList.get(position).getHospitalCaseRoleTitle());

        holder.lin_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: ids "x", "y", "z" with selectedId "z". Tapping row 0 sets selectedId to
                // "x" and calls conchoose("x", row 0's title). After the redraw, row 0 is checked
                // and row 2 is not.
                selectedId = optionList.get(position).getId();
                String title = optionList.get(position).getHospitalCaseRoleTitle();
                onItemCheck.conchoose(selectedId, title);
                // This must follow the update to selectedId, because getView reads selectedId to
                // set each box.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView img, img_xuanzhong;
        TextView txt_1;
        LinearLayout lin_l;
        CheckBox checkBox;
    }

}
