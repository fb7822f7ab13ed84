/*
 * Shows a bottom popup of entries for a single choice and reports the tapped entry's position and
 * "TITLE" value to the caller, dimming the activity while the popup is open. The constructor only
 * stores its arguments. Each showMenuWindow call builds and shows a new window and stores it in a
 * static field that cloose() dismisses. The dismiss listener restores full opacity and clears that
 * field only while it still holds its own window.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectListAdapter;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class PopSelectListView {

	/**
	 * Static, so cloose() can reach the window. Each showMenuWindow call replaces it. cloose()
	 * does nothing while it is null (before a show and after the popup closes).
	 */
	private static PopupWindow mPopupWindow;
	private Context context;
	private TextView txt_title;
	private View mMenuView;
	private Activity activity;
	private String title;

	private SelectListAdapter selectListAdapter;
	private ListView lv;
	private List<HashMap<String, String>> list;

	/**
	 * Nothing is built here; list and title are read later, when showMenuWindow runs.
	 */
	public PopSelectListView(Activity activity, Context context, List<HashMap<String, String>> list, String title) {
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
		mMenuView = inflater.inflate(R.layout.pop_bottom_select, null);

		// More than five entries fix the height at 300 dp converted to pixels, so the list
		// scrolls; five or fewer wrap their content. For example, 6 entries get the fixed height
		// and 5 do not.
		if (list.size() > 5) {
			mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300));
		} else {
			mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Captured so the dismiss listener can tell whether the static field still refers to this
		// window or a later call has replaced it.
		final PopupWindow popup = mPopupWindow;

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		lv = (ListView) mMenuView.findViewById(R.id.lv);
		txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);

		selectListAdapter = new SelectListAdapter(context, list);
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
				// If a later showMenuWindow has stored a newer window, it is left in place so
				// cloose() can still reach it.
				if (mPopupWindow == popup) {
					mPopupWindow = null;
				}
			}
		});
		// A window built just above is not yet showing, so it is shown at the bottom of the
		// activity's lin1 view.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
		}

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first runs the listener above, which restores opacity before the
				// caller learns which entry was chosen.
				mPopupWindow.dismiss();
				popwindowInterface.conchoose(position, list.get(position).get("TITLE"));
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
		void conchoose(int position, String title);
	}

}
