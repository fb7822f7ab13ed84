/*
 * Same row logic as LibraryLeftAdapter over GLibraryBean entries, using the same item_label_left
 * layout. Each row shows the exam subject type title, highlights the selected position and
 * collapses entries whose search flag is off.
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

public class LibraryLeftTAdapter extends BaseAdapter {
	/**
	 * Starts at -1, which equals no position, so no row is highlighted before the first selection.
	 */
	private int selectedPosition = -1;// 选中的位置
	private Context context=null;
	private List<GLibraryBean> gLibraryBeanList;

	public LibraryLeftTAdapter(Context context,List<GLibraryBean> gLibraryBeanList) {
		super();
		this.context = context;
		this.gLibraryBeanList = gLibraryBeanList;
	}
	/**
	 * Stores the index only; rows pick up the new highlight when they are next drawn through
	 * getView.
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
		// A null convertView means a fresh row that needs inflating and a holder saved in its tag.
		// Otherwise the saved holder is reused.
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
		// Colors are set on both branches because views are recycled and could keep a highlight
		// from an earlier position.
		if (selectedPosition == position) {
			holder.rel1.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.txt_city.setTextColor(context.getResources().getColor(R.color.colorg));
		} else {
			holder.txt_city.setTextColor(context.getResources().getColor(R.color.color_text_black1));
			holder.rel1.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
		}
		// Hiding rel1 rather than removing the entry keeps indexes between this adapter and the
		// list identical.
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
