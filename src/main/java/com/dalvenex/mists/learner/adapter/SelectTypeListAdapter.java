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

/**
 * Single-select list. The row whose getId() equals selectedPosition is checked, so that field
 * holds an id, not an index.
 */
public class SelectTypeListAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseUserBean> cityList;
    private String selectedPosition = "";

    public SelectTypeListAdapter(Context context, List<ChooseUserBean> cityList, String selectedPosition2) {
        this.context = context;
        this.selectedPosition = selectedPosition2;
        this.cityList = cityList;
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
        // The item id is just the position, so ids do not stay stable when the list changes.
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row brings its holder in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_pop_select_type, null);
            holder.txt_1 = view.findViewById(R.id.txt_1);
            holder.lin_l = view.findViewById(R.id.lin_l);
            holder.checkBox = view.findViewById(R.id.cx_1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Each bean's getId() must not be null. An empty or unmatched selectedPosition leaves
        // every row unchecked.
        if(cityList.get(position).getId().equals(selectedPosition)){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.txt_1.setText(cityList.get(position).getHospitalCaseRoleTitle());

        holder.lin_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new id is stored before the callback so the redraw leaves only this row
                // checked.
                selectedPosition = cityList.get(position).getId();
                String title = cityList.get(position).getHospitalCaseRoleTitle();
                // A listener must be set through setListen before any tap. It gets the row's id
                // and title.
                onItemCheck.conchoose(selectedPosition, title);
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
