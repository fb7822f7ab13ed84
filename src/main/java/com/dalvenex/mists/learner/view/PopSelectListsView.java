/*
 * Shows a bottom multi-select popup whose selection state lives in each entry's "choose" value,
 * "1" for chosen and "0" for not, written straight into the caller's maps. A select-all checkbox
 * rewrites every flag, and the adapter's select callback recolours the confirm button. The confirm
 * button hands the whole list back only when at least one entry is chosen. Dimming, sizing, the
 * static window field and cloose() work as in the single-select popup.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectListsAdapter;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class PopSelectListsView {

	private static PopupWindow mPopupWindow;
	private Context context;
	private TextView txt_title;// 提示文字
	private View mMenuView;
	private Activity activity;
	private String title;

	private SelectListsAdapter selectListAdapter;
	private ListView lv;
	private List<HashMap<String, String>> list;
	private CheckBox c_q;
	private TextView txt_ok;

	/**
	 * The list is not copied, so flag changes made in the popup show up in the caller's own maps.
	 */
	public PopSelectListsView(Activity activity, Context context, List<HashMap<String, String>> list, String title) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.title = title;
	}

	public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_bottom_selects, null);

		if (list.size() > 5) {
			mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300));
		} else {
			mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		final PopupWindow popup = mPopupWindow;

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		lv = (ListView) mMenuView.findViewById(R.id.lv);
		c_q = (CheckBox) mMenuView.findViewById(R.id.c_q);
		txt_ok = (TextView) mMenuView.findViewById(R.id.txt_ok);
		txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);

		selectListAdapter = new SelectListsAdapter(context, list);
		lv.setAdapter(selectListAdapter);

		txt_title.setText(title);

		// 设置弹出窗体动画效果
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		// 设置弹出窗体消失监听事件
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() { // 弹出窗口消失时回调
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
				if (mPopupWindow == popup) {
					mPopupWindow = null;
				}
			}
		});
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
		}

		// Counts entries flagged "1" and does nothing while the count is zero, so the caller is
		// never handed a selection with no choice in it.
		txt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int j = 0;
				for (int i = 0; i < list.size(); i++) {
					if ("1".equals(list.get(i).get("choose"))) {
						j++;
					}
				}
				if (j > 0) {
					// The full list goes back, chosen and unchosen alike; the caller reads
					// "choose" to pick out the selected entries.
					popwindowInterface.conchoose(list);
					popup.dismiss();
				}
			}
		});
		c_q.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checking sets every flag to "1" and unchecking sets every flag to "0", so
				// unchecking also clears choices made one by one.
				if (arg1) {// 全选
					for (int i = 0; i < list.size(); i++) {
						list.get(i).put("choose", "1");
						selectListAdapter.notifyDataSetChanged();
					}
				} else {// 全不选

					for (int i = 0; i < list.size(); i++) {
						list.get(i).put("choose", "0");
						selectListAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		// Initial state from the incoming flags: the checkbox starts checked only if the list is
		// non-empty and every entry is "1". For example, 2 chosen out of 3 leaves it unchecked but
		// turns the button blue, and an empty list leaves it unchecked and grey.
		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).get("choose"))) {
				j++;
			}
		}
		if (j != 0 && j == list.size()) {
			// The checked-change listener is already registered, so this fires it and rewrites
			// every flag to "1", which each entry already holds.
			c_q.setChecked(true);
		}
		if (j > 0) {
			txt_ok.setBackground(context.getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
		} else {
			txt_ok.setBackground(context.getResources().getDrawable(R.drawable.gray_yuan_tuo_small));
		}

		// Runs the same count as the initial check, so the button is blue exactly when at least
		// one entry is "1".
		selectListAdapter.setSelectListener(new SelectListsAdapter.SelectInterface() {

			@Override
			public void select() {
				int j = 0;
				for (int i = 0; i < list.size(); i++) {
					if ("1".equals(list.get(i).get("choose"))) {
						j++;
					}
				}
				if (j > 0) {
					txt_ok.setBackground(context.getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
				} else {
					txt_ok.setBackground(context.getResources().getDrawable(R.drawable.gray_yuan_tuo_small));
				}
			}
		});

		return mPopupWindow;
	}

	public static void cloose() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public interface PopwindowInterface {
		void conchoose(List<HashMap<String, String>> listchoose);
	}

}
