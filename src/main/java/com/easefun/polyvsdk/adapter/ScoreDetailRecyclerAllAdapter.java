/*
 * Shows a list of ScoreDetailBean rows in a RecyclerView, using one of two layouts per row based
 * on the bean's item type. getItemViewType maps each bean to TYPE_0 or TYPE_1, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then dispatches by
 * holder class to set0 or set1 to fill it. The adapter reads the list it was given directly, so
 * the caller owns it and must notify the adapter after changing it.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.ScoreDetailBean;

import java.util.List;

public class ScoreDetailRecyclerAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	/**
	 * Held by reference, not copied; getItemCount and every bind read it live.
	 */
	private final List<ScoreDetailBean> list;

	/**
	 * View type codes; they equal the bean itemType values 0 and 1 that select them.
	 */
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;


	public ScoreDetailRecyclerAllAdapter(Context context, List<ScoreDetailBean> datas) {
		this.context = context;
		this.list = datas;

	}


	@Override
	public int getItemViewType(int position) {
		// Defaults to TYPE_0, so an itemType other than 0 or 1, such as 2, falls through and is
		// drawn with the first layout.
		int type = 0;
		if (list.get(position).getItemType() ==0){
			type =  TYPE_0;
		}else if (list.get(position).getItemType() ==1){
			type =  TYPE_1;
		}
		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type 0 rows use item_scoredetail_item with the holder that finds txt_1 to txt_4 and
		// lin_t; type 1 rows use item_scoredetail_pyall_item with RecyclerViewHolder1.
		if (viewType == TYPE_0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoredetail_item, parent, false);
			return new RecycleViewHolderHUIYIDONGTAI(view);
		} else if (viewType == TYPE_1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoredetail_pyall_item, parent, false);
			return new RecyclerViewHolder1(view);
		}
		// Reached only for a view type other than the two codes, which getItemViewType never
		// returns.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Dispatches by holder class rather than by position type; each branch matches the holder
		// that onCreateViewHolder made for that type.
		if (holder instanceof RecycleViewHolderHUIYIDONGTAI) {
			set0((RecycleViewHolderHUIYIDONGTAI) holder, position);
		} else if (holder instanceof RecyclerViewHolder1) {
			set1((RecyclerViewHolder1) holder, position);
		}

	}

	private void set1(RecyclerViewHolder1 holder, int position) {

		// An empty title hides both the title row and its text, so a type 1 row can show just the
		// score line; any other title, including null, shows them.
		if (!"".equals(list.get(position).getTitle())){
			holder.lin.setVisibility(View.VISIBLE);
			holder.txt_1.setText(list.get(position).getTitle());
			holder.txt_1.setVisibility(View.VISIBLE);
		}else {
			holder.lin.setVisibility(View.GONE);
			holder.txt_1.setVisibility(View.GONE);
		}

		// The score is wrapped in a fixed label and unit; for example, a score of 85 gives
		// 当前分值为：85分.
		holder.tx_fen.setText("当前分值为："+list.get(position).getScore()+"分");
	}

	private void set0(RecycleViewHolderHUIYIDONGTAI holder, final int position) {

		// Visibility is set in both branches because holders are recycled; leaving one branch
		// unset would keep the state of an earlier row.
		if (list.get(position).isShow()){
			holder.lin.setVisibility(View.VISIBLE);
		}else {
			holder.lin.setVisibility(View.GONE);
		}

		// txt_2 and txt_f are found in the holder but are not set here, so they keep whatever the
		// layout gives them.
		holder.txt_1.setText(list.get(position).getFirstTitle());
		holder.txt_3.setText(list.get(position).getTitle());
		holder.txt_4.setText(list.get(position).getScore());
	}

	@Override
	public int getItemCount() {

		return list.size();
	}


	/**
	 * Holder for type 0 rows; it looks its views up once at creation, so binds skip findViewById.
	 */
	public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
		public TextView txt_2, txt_1, txt_3, txt_4, txt_f;
		public LinearLayout lin;

		public RecycleViewHolderHUIYIDONGTAI(View itemView) {
			super(itemView);
			txt_1 = itemView.findViewById(R.id.txt_1);
			txt_2 = itemView.findViewById(R.id.txt_2);
			txt_3 = itemView.findViewById(R.id.txt_3);
			txt_4 = itemView.findViewById(R.id.txt_4);
			txt_f = itemView.findViewById(R.id.txt_f);
			lin = itemView.findViewById(R.id.lin_t);
		}
	}

	public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
		public TextView txt_1, tx_fen;
		public LinearLayout lin;

		public RecyclerViewHolder1(View itemView) {
			super(itemView);
			txt_1 = itemView.findViewById(R.id.txt_1);
			tx_fen = itemView.findViewById(R.id.tx_fen);
			lin = itemView.findViewById(R.id.lin);
		}

	}


}
