/*
 * Drop-down score picker over a list of string maps supplied by the caller. showMenuWindow sizes
 * the window by the list's length, binds the list to SelectLabelFullAdapter and shows it under the
 * anchor. On a tap it closes the window and reports the row index together with that row's "TITLE"
 * value. The window is kept in a static field shared by all instances, used by cloose and cleared
 * by the dismiss listener.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectLabelFullAdapter;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 *  分数选择弹框
 */
public class LabelPingFenChoosePopupWindow extends PopupWindow {

	private View mMenuView;
    private static PopupWindow mPopupWindow;

    private ListView lv;
    private SelectLabelFullAdapter labelAdapter;

    private Activity activity;
    private Context context;
    private int select;
	/**
	 * Each map is one row. Only its "TITLE" entry is read here, and a row without that key reports
	 * a null title.
	 */
	private List<HashMap<String, String>> list;
	
	 
	 public LabelPingFenChoosePopupWindow(Activity activity, Context context, List<HashMap<String, String>> list, int select) {
		super();
		this.context = context;
		this.activity = activity;
		this.select = select;
		this.list = list;
		
	}
	 
    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, final View view) {
    	 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_pingfen, null);
        // More than five rows fix the height at 200 converted by DensityUtil.dip2px, so the list
        // scrolls inside it; five or fewer rows wrap their content. Six rows get the fixed height,
        // five do not.
        if(list.size()>5){
	        mPopupWindow = new PopupWindow(mMenuView,
	        		LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 200));
        }else{
	        mPopupWindow = new PopupWindow(mMenuView,
	        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Kept final so the dismiss listener can tell whether the static field still holds this
        // window.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        
        labelAdapter = new SelectLabelFullAdapter(context, list, select);
        lv.setAdapter(labelAdapter);
        
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
           @Override
            public void onDismiss() {
                // Clears the field only when no later call replaced it, so a newer window stays
                // reachable for cloose.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
           }
        });
        // The window built just above is not yet showing, so this shows it under the anchor,
        // aligned to its start edge.
        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
       } else {
        	mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        
        lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mPopupWindow.dismiss();
				// Closes first, then reports the tapped index and the title read from the same
				// map, so both describe one row.
				popwindowInterface.conchoose(position, list.get(position).get("TITLE"));
			}
		});

        return mPopupWindow;
    }
     
    //关闭popupWindow
    public static void cloose(){
    	// Static field shared by all instances: this closes the window last opened by any of them,
    	// and does nothing while none is held.
    	if (mPopupWindow != null) {
    		mPopupWindow.dismiss();
    	}
    }
   
    //监听接口
    public interface LabelChooseItemInterface {
    	public void conchoose(int position, String title);
    }

}
