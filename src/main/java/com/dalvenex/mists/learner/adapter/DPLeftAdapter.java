/*
 * BaseAdapter for a ListView of DpListBean items, each drawn from item_dp_list. txt_2 holds the
 * chat title and is coloured as selected when the item's report id equals selectedReportId. txt_1
 * holds a month heading shown only on items flagged with isShowTitle, which groups the entries
 * under headings. The caller sets the selection and then refreshes the list.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.DpListBean;

import java.util.List;

public class DPLeftAdapter extends BaseAdapter {
    private Context context;
    private List<DpListBean> dpList;
    /**
     * Matched against getUserDeepseekReportId(). "" selects nothing unless an item's id is also "".
     */
    private String selectedReportId="";
    public DPLeftAdapter(Context context, List<DpListBean> dpList){
        this.context=context;
        this.dpList=dpList;
    }
    /**
     * reportId must not be null, because getView calls selectedReportId.equals on it. No refresh is
     * triggered here.
     */
    public void setSelection(String reportId){
        this.selectedReportId=reportId;
    }
    @Override
    public int getCount() {
        return dpList.size();
    }

    @Override
    public Object getItem(int position) {
        return dpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){//没有可复用的视图时加载布局
            viewHolder=new ViewHolder();
            // Inflating with a null parent means the root layout parameters in item_dp_list are
            // not applied to the row.
            convertView= ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.item_dp_list,null);
            viewHolder.txt_2=convertView.findViewById(R.id.txt_2);
            viewHolder.txt_1=convertView.findViewById(R.id.txt_1);
            // The holder is stored as the view's tag so that the else branch can fetch the same
            // TextViews when ListView passes this view back for reuse.
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        if (selectedReportId.equals(dpList.get(position).getUserDeepseekReportId())) {
            viewHolder.txt_2.setTextColor(context.getResources().getColor(R.color.tab_select_color));
        } else {
            viewHolder.txt_2.setTextColor(context.getResources().getColor(R.color.heihei));
        }
        // Both branches set visibility, so a reused row that last showed a heading does not keep
        // it.
        if (dpList.get(position).isShowTitle()){
            viewHolder.txt_1.setVisibility(View.VISIBLE);
            viewHolder.txt_1.setText(dpList.get(position).getMonthTitle());
        }else {
            viewHolder.txt_1.setVisibility(View.GONE);
        }
        viewHolder.txt_2.setText(dpList.get(position).getDeepseekChatTitle());

        return convertView;  //返回item的布局
    }

    class ViewHolder{
        TextView txt_1,txt_2;
    }

}
