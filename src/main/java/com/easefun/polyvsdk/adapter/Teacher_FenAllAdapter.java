/*
 * Shows a list of IndexBean.KeJian items in a RecyclerView with a single layout, item_teacher_fen,
 * writing two string fields of each item into two text views. Every row uses the one holder type.
 * The list is held by reference and is read at each bind and each count.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.IndexBean;

import java.util.List;

public class Teacher_FenAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final List<IndexBean.KeJian> keJianList;
	private ReItemOnclick reItemOnclick;
	private String token = "";
	private boolean isXieHe;
	private SharedPreferences tSharedPreferences;


	public void setReOnClickLListener(ReItemOnclick listener) {
		this.reItemOnclick = listener;
	}

	public interface ReItemOnclick {
		void setOnClick(int position);
	}

	public Teacher_FenAllAdapter(Context context, List<IndexBean.KeJian> keJianList) {
		this.context = context;
		this.keJianList = keJianList;

	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_fen, parent, false);
		return new RecycleViewHolderHUIYIDONGTAI(view);


	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The cast holds because onCreateViewHolder only ever makes RecycleViewHolderHUIYIDONGTAI.
		setTeacherFen((RecycleViewHolderHUIYIDONGTAI) holder, position);
	}

	private void setTeacherFen(RecycleViewHolderHUIYIDONGTAI holder, final int position) {


		// txt_1 receives the item's getImg value and txt_2 its getChannelId value, both as text.
		holder.txt_1.setText(keJianList.get(position).getImg());
		holder.txt_2.setText(keJianList.get(position).getChannelId());

	}

	@Override
	public int getItemCount() {

		return keJianList.size();
	}


	/**
	 * Holds the two text views, looked up once when the row is created and reused on every rebind.
	 */
	public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
		private TextView txt_2, txt_1;

		public RecycleViewHolderHUIYIDONGTAI(View itemView) {
			super(itemView);
			txt_2 = itemView.findViewById(R.id.txt_2);
			txt_1 = itemView.findViewById(R.id.txt_1);

		}
	}

}
