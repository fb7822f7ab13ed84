/*
 * Lists ExamInfoBean.SpotlList entries in a RecyclerView, each showing its time text and remarks,
 * styled by the entry's click and play flags. A tap on either the time box or the whole row
 * reports the entry's second value and position through ReItemOnclick, then marks that entry as
 * playing. The flags live on the beans in the shared list, so the caller changes them and
 * refreshes the adapter to restyle rows.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.ExamInfoBean;

import java.util.List;

public class XiangMu2RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final List<ExamInfoBean.SpotlList> spotList;
	ReItemOnclick reItemOnclick;
	private boolean isLook;


	/**
	 * Must be set before any row can be tapped, since both click handlers call the listener
	 * directly.
	 */
	public void setReOnClickLListener(ReItemOnclick listener) {
		this.reItemOnclick = listener;
	}

	/**
	 * setOnClick receives the entry's spotTimeSecond first and its adapter position second.
	 */
	public interface ReItemOnclick {
		void setOnClick(int time,int position);
		void setRemove();
	}

	public XiangMu2RecyclerAdapter(Context context, List<ExamInfoBean.SpotlList> spotList) {
		this.context = context;
		this.spotList = spotList;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_2_item, parent, false);
		return new RecycleViewHolderHUIYIDONGTAI(view);

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		setSpot((RecycleViewHolderHUIYIDONGTAI) holder, position);
	}

	private void setSpot(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
		holder.txt_t.setText(spotList.get(position).getSpotTime());
		holder.txt_c.setText(spotList.get(position).getSpotRemarks());
		// Clicked entries get the blue time background and text color, plus one of two blue icons
		// chosen by isPlay. Other entries get the grey set and a single grey icon whatever isPlay
		// holds.
		if (spotList.get(position).isClick()){
			holder.lin_time.setBackgroundResource(R.drawable.lan_time_icon);
			holder.txt_t.setTextColor(context.getResources().getColor(R.color.select_blue));
			if (spotList.get(position).isPlay()){
				holder.img_p.setBackgroundResource(R.drawable.zanting_lan);
			}else {
				holder.img_p.setBackgroundResource(R.drawable.bofang_lan);
			}

		}else {
			holder.lin_time.setBackgroundResource(R.drawable.hui_time_icon);
			holder.txt_t.setTextColor(context.getResources().getColor(R.color.select_black));
			holder.img_p.setBackgroundResource(R.drawable.bofang_hui);
		}
		// Both handlers use the position captured at this bind, so they act on the entry that was
		// at that index when the row was bound.
		holder.lin_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reItemOnclick.setOnClick(spotList.get(position).getSpotTimeSecond(),position);
				// setPlay changes only the bean; the icon updates when the row is bound again, for
				// example after the caller notifies the adapter.
				spotList.get(position).setPlay(true);
			}
		});
		// Same action as the time box, so a tap anywhere on lin_l has the same effect.
		holder.lin_l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reItemOnclick.setOnClick(spotList.get(position).getSpotTimeSecond(),position);
				spotList.get(position).setPlay(true);
			}
		});
	}

	@Override
	public int getItemCount() {

		return spotList.size();
	}


	/**
	 * img_p only gets its background set here; it has no click handler of its own.
	 */
	public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
		public TextView txt_t,txt_c;
		public LinearLayout lin_time,lin_l;
		public ImageButton img_p;
		public RecycleViewHolderHUIYIDONGTAI(View itemView) {
			super(itemView);
			txt_t = itemView.findViewById(R.id.txt_t);
			lin_time = itemView.findViewById(R.id.lin_time);
			txt_c = itemView.findViewById(R.id.txt_c);
			img_p = itemView.findViewById(R.id.img_p);
			lin_l = itemView.findViewById(R.id.lin_l);
		}
	}

}
