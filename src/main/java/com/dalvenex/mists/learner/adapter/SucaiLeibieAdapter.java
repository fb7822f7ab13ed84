/*
 * Fills a list view with ChooseUserBean role titles and hides the rows whose title does not
 * contain the current search text. getView reuses recycled row views through a tagged ViewHolder,
 * and it checks searchstr each time a row is bound. Hidden rows still count in getCount and keep
 * their positions.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ChooseUserBean;

import java.util.List;

public class SucaiLeibieAdapter extends BaseAdapter {
    private Context context;
    private List<ChooseUserBean> optionList;
    private int selectedPosition = -1;// 选中的位置
    private String searchstr="";

    public SucaiLeibieAdapter(Context context, List<ChooseUserBean> optionList, int selectedPosition) {
        this.context = context;
        this.optionList = optionList;
        this.selectedPosition = selectedPosition;

    }
    /**
     * Only stores the text. The caller must call notifyDataSetChanged so visible rows are bound
     * again against it.
     */
    public void searchstr(String str){
        this.searchstr=str;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated only when there is none to recycle. Its looked-up views are
        // stored in the tag so later binds can skip findViewById.
        if (convertView == null) {
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sucaileibie_item, null);
            holder = new ViewHolder();

            holder.txt_country = convertView.findViewById(R.id.txt_title);
            holder.lin_1=convertView.findViewById(R.id.lin_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_country.setText(optionList.get(position).getHospitalCaseRoleTitle());
            // The visibility is set on every bind, because a recycled view may still be hidden
            // from an earlier row. getHospitalCaseRoleTitle must not return null, since contains
            // is called on it.
            if(optionList.get(position).getHospitalCaseRoleTitle().contains(searchstr)){
                holder.lin_1.setVisibility(View.VISIBLE);
            }else {
                holder.lin_1.setVisibility(View.GONE);
            }

        return convertView;
    }

    class ViewHolder {
        TextView txt_country;
        LinearLayout lin_1;
    }

}
