/*
 * Shows a bottom multi-select popup of entries with an optional search row, confirm and cancel
 * buttons, and no dismissal on outside touches. shownList is the filtered view and list the full
 * one; both hold the same maps, so confirming hands the caller every entry. The static window
 * field follows the popup view's attach and detach rather than its dismiss listener, which here
 * only restores opacity. Search and keyboard handling match the single-select search popup.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectListTAdapter;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopSelectTeacherListView {

	private static PopupWindow mPopupWindow;
	private Context context;
	private TextView txt_title;// 提示文字
	private View mMenuView;
	private Activity activity;
	private String title;
	private EditText edit_sou;
	private LinearLayout lin_1;
	/**
	 * Both buttons hide the keyboard and dismiss; only queding reports list to the caller, and qux
	 * reports nothing.
	 */
	private TextView qux, queding;

	private SelectListTAdapter selectListAdapter;
	private ListView lv;
	private List<HashMap<String, String>> list;
	private List<HashMap<String, String>> shownList = new ArrayList();
	String searchTitle = "";
	List<HashMap<String, String>> listChoose;

	/**
	 * shownList starts as every entry of list, so the popup opens unfiltered.
	 */
	public PopSelectTeacherListView(Activity activity, Context context, List<HashMap<String, String>> list, String title,
			String searchTitle) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.title = title;
		this.searchTitle = searchTitle;
		this.listChoose = listChoose;
		shownList.addAll(list);
	}

	public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_bottom_select_t, null);

		// The height rule uses the full list size: more than five entries fix it at 300 dp,
		// otherwise it wraps its content.
		if (list.size() > 5) {
			mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300));
		} else {
			mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow.setFocusable(true);
		// Touches outside the popup do not dismiss it, so queding, qux or cloose() must close it.
		mPopupWindow.setOutsideTouchable(false);
		final PopupWindow popup = mPopupWindow;
		// The static field tracks whether this popup's view is attached to a window: it is set on
		// attach and cleared on detach only while it still refers to this popup, so cloose()
		// reaches a showing window and a newer popup is never cleared by an older one.
		mMenuView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				mPopupWindow = popup;
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (mPopupWindow == popup) {
					mPopupWindow = null;
				}
			}
		});

		lv = (ListView) mMenuView.findViewById(R.id.lv);
		txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
		edit_sou = (EditText) mMenuView.findViewById(R.id.edit_sou);
		queding = (TextView) mMenuView.findViewById(R.id.queding);
		qux = (TextView) mMenuView.findViewById(R.id.qux);
		lin_1 = (LinearLayout) mMenuView.findViewById(R.id.lin_1);
		if (!"".equals(searchTitle)) {
			lin_1.setVisibility(View.VISIBLE);
			edit_sou.setHint(searchTitle);
		}

		// The adapter shows shownList, the filtered subset. list keeps every entry.
		selectListAdapter = new SelectListTAdapter(context, shownList);
		lv.setAdapter(selectListAdapter);

		txt_title.setText(title);

		// 设置弹出窗体动画效果
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		// 设置弹出窗体消失监听事件
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() { // 弹出窗口消失时回调
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Logs.logE("11111111", "111");
					}
				}, 500);

				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {

			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
		}

		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyBoard(context, edit_sou);
				// Dismisses before calling back, so the caller receives the list after the popup
				// has begun closing.
				mPopupWindow.dismiss();
				// list is passed rather than shownList, so entries hidden by the current filter
				// are included too.
				popwindowInterface.conchoose(list);
			}
		});

		qux.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyBoard(context, edit_sou);
				mPopupWindow.dismiss();
			}
		});

		edit_sou.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Text that trims to empty starts no search, yet the search action is still
				// consumed by returning true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!"".equals(edit_sou.getText().toString().trim())) {
						search(edit_sou.getText().toString().trim());
					}

					return true;
				} else {
					return false;
				}
			}
		});

		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text trims to "", which every title contains, so all entries
				// stay shown.
				if (s.length() > 0) {
					search(edit_sou.getText().toString().trim());
				}
				// Clearing the box restores the full list in its original order.
				if (s.length() == 0) {
					shownList.clear();
					shownList.addAll(list);
					selectListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		edit_sou.addTextChangedListener(watcher);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				final float y = event.getY();

				// y is measured from the popup's own view; touches at or below its top edge go on
				// to the list and buttons.
				if (y >= 0) {

					return false;
				}
				// Consume touches above the popup without dismissing it
				return true;

			}
		});
		return mPopupWindow;
	}

	/**
	 * Rebuilds shownList from list using a case-sensitive substring match on "TITLE". Every entry
	 * needs a "TITLE" value.
	 */
	private void search(String s) {
		List matches = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("TITLE").contains(s)) {
				matches.add(list.get(i));

			}
		}
		shownList.clear();
		shownList.addAll(matches);
		selectListAdapter.notifyDataSetChanged();
	}

	public static void cloose() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public interface PopwindowInterface {
		void conchoose(List<HashMap<String, String>> listChoose);
	}

	/**
	 * The view must be attached for its window token to hide the keyboard.
	 */
	public static void hideKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(edit_sou.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
