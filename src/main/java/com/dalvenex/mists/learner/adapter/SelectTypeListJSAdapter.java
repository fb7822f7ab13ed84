/*
 * Shows ChooseUserBean options in an AdapterView as a multi-select list. Each row has a title and
 * a checkbox that reflects the bean's isC() flag. A tap on a row's lin_l layout toggles that flag
 * directly on the bean, and notifyDataSetChanged then redraws every row from the beans. The
 * selection therefore lives in the caller's list and is read back by scanning isC().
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

import java.util.List;

public class SelectTypeListJSAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseUserBean> optionList;
    public SelectTypeListJSAdapter(Context context, List<ChooseUserBean> optionList, String selectedId) {
        this.context = context;
        this.optionList = optionList;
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
        // Position is returned as the id; ids are not stable if the list is edited.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflate and cache the child views only for a new row. A recycled row returns its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the layout root's XML layout params.
            view = inflater.inflate(R.layout.item_pop_select_type, null);
            holder.txt_1 = view.findViewById(R.id.txt_1);
            holder.lin_l = view.findViewById(R.id.lin_l);
            holder.checkBox = view.findViewById(R.id.cx_1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both branches are needed: a recycled row must lose the check mark left from its previous
        // position.
        if(optionList.get(position).isC()){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.txt_1.setText(optionList.get(position).getHospitalCaseRoleTitle());

        holder.lin_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a bean with isC() false becomes true and the redraw checks its box; a
                // second tap reverts it. Because the state lives on the bean, it survives
                // scrolling.
                if (optionList.get(position).isC()){
                    optionList.get(position).setC(false);
                }else {
                    optionList.get(position).setC(true);
                }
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
