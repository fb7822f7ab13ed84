/*
 * Backs a list of GLibraryBean entries with one row each, showing the exam subject type title. The
 * row at the selected position is highlighted, and rows whose search flag is off are collapsed.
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
import com.dalvenex.mists.learner.bean.GLibraryBean;

import java.util.List;

public class LibraryLeftAdapter extends BaseAdapter {
	/**
	 * The value -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置
	private Context context=null;
	private List<GLibraryBean> gLibraryBeanList;

	public LibraryLeftAdapter(Context context,List<GLibraryBean> gLibraryBeanList) {
		super();
		this.context = context;
		this.gLibraryBeanList = gLibraryBeanList;
	}
	/**
	 * Only stores the index; the highlight changes the next time getView runs for the affected
	 * rows.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {

		return gLibraryBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return gLibraryBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated only for new rows. Recycled rows reuse the ViewHolder kept in the
		// view's tag and skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_label_left, null);
			holder.rel1 = (RelativeLayout) convertView.findViewById(R.id.rel1);
			holder.txt_city = (TextView) convertView.findViewById(R.id.txt_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		holder.txt_city.setText(gLibraryBeanList.get(position).getExamSubjectTypeTitle());
		// Both branches set background and text color, because a recycled view may still carry
		// another row's highlight.
		if (selectedPosition == position) {
			holder.rel1.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.txt_city.setTextColor(context.getResources().getColor(R.color.colorg));
		} else {
			holder.rel1.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
			holder.txt_city.setTextColor(context.getResources().getColor(R.color.color_text_black1));
		}
		// Only the inner rel1 is hidden, so a filtered-out entry still counts in getCount and
		// positions stay aligned with the list.
		if(gLibraryBeanList.get(position).isSearchShow()){
			holder.rel1.setVisibility(View.VISIBLE);
		}else{
			holder.rel1.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		RelativeLayout rel1;
		TextView txt_city;
	}

}
