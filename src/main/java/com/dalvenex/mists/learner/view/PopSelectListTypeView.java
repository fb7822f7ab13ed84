/*
 * Shows a bottom popup with a title and a single-choice list of maps, and reports the row that was
 * tapped. The constructor keeps the list and title, and showMenuWindow sizes, fills and shows the
 * popup, dimming the activity until it is dismissed. A tap closes the popup and passes the row's
 * position and its "TITLE" value to the listener. The window lives in a static field that cloose()
 * closes and the dismiss listener clears.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectListAdapter;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class PopSelectListTypeView {
	
	private View mMenuView;
	private Context context;
	private Activity activity;
	/**
	 * Static and shared by every instance, so cloose() and the item click act on the latest popup.
	 */
	private static PopupWindow mPopupWindow;
	private ListView lv;
	private SelectListAdapter selectListAdapter;
    private List<HashMap<String, String>> list;
	private TextView   txt_title;

	private String title;
    /**
     * 当标题多时候，提高自适应
     * @param activity
     * @param context
     * @param list
     * @param title
     */
	public PopSelectListTypeView(Activity activity, Context context, List<HashMap<String, String>>  list
    ,String title) {
		this.context = context;
		this.activity = activity;
		this.list =list;
		this.title=title;
	}

	/**
	 * 参考：显示窗口
	 * @param listener
	 * @return
	 */
	public PopupWindow showMenuWindow(PopwindowInterface listener) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.pop_bottom_select, null);

		// 实例化PopupWindow

		if(list.size()>5){
			mPopupWindow = new PopupWindow(mMenuView, LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context,300f));
		}else{
			mPopupWindow = new PopupWindow(mMenuView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		final PopupWindow popup = mPopupWindow;
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		lv=(ListView)mMenuView.findViewById(R.id.lv);
		txt_title =(TextView) mMenuView.findViewById(R.id.txt_title);
		selectListAdapter = new SelectListAdapter(context,list);
        lv.setAdapter(selectListAdapter);
        txt_title.setText(title);
		// 设置显示动画
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		// 添加pop窗口关闭事件
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// 不要忘了这行代码
				activity.getWindow().setAttributes(lp);
				// Clear only if the field still refers to this popup, so an older popup's dismiss
				// does not clear a newer one.
				if (mPopupWindow == popup) {
					mPopupWindow = null;
				}
			}
		});

		// 显示PopupWindow
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before calling the listener, so the activity's opacity is back to 1
				// when the callback runs; a row with no "TITLE" key passes null as the title.
				mPopupWindow.dismiss();
				listener.conchoose(position,list.get(position).get("TITLE"));

			}
		});




		return mPopupWindow;
	}

	/**
	 *  关闭方法
	 */
	public static void cloose() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}


	/**
	 *
	 * 自定义接口，用于回调按钮点击事件到Activity
	 *
	 */
	//声明自定义的接口
	public interface PopwindowInterface {
		/**
		 * 选择
		 *
		 */
		public void conchoose(int position,String title);

	}

}
