/*
 * Drop-down for choosing a sort order. The constructor builds a fixed list of three LabelOrderBean
 * entries. showMenuWindow inflates a narrow list and shows it under the anchor. On a tap it closes
 * the window and passes the tapped bean to LabelChooseItemInterface. The window sits in a static
 * field shared by all instances; cloose reads it and the dismiss listener clears it.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectLabelSmallAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  排序方式选择弹框
 */
public class LabelOrderlPopupWindow extends PopupWindow {

	private View mMenuView;
    private static PopupWindow mPopupWindow;

    private ListView lv;
    private SelectLabelSmallAdapter labelAdapter;
    private List<LabelOrderBean> labelList = new ArrayList<LabelOrderBean>();
    private List<String> cityList2 = new ArrayList<String>();
    private Activity activity;
    private Context context;
    /**
     * Passed unchanged to SelectLabelSmallAdapter with the list; this class does not read it
     * otherwise.
     */
    private int select;
	
	 
	 public LabelOrderlPopupWindow(Activity activity, Context context, int select) {
		super();
		this.context = context;
		this.activity = activity;
		this.select = select;
		
		// Ids "0" to "2" equal the row positions, so the second row reports id "1".
		LabelOrderBean defaultOrder = new LabelOrderBean();
		defaultOrder.setId("0");
		defaultOrder.setTitle("默认");
		
		LabelOrderBean latest = new LabelOrderBean();
		latest.setId("1");
		latest.setTitle("最新");
		
		LabelOrderBean hottest = new LabelOrderBean();
		hottest.setId("2");
		hottest.setTitle("最热");
		
		labelList.add(defaultOrder);
		labelList.add(latest);
		labelList.add(hottest);
		 
	}
	 
    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, final View view) {
    	 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        mPopupWindow = new PopupWindow(mMenuView,
        		 DensityUtil.dip2px(context, 80), LayoutParams.WRAP_CONTENT);
        // Kept final so the dismiss listener can compare it with the shared static field.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        
        labelAdapter = new SelectLabelSmallAdapter(context, labelList,select);
        lv.setAdapter(labelAdapter);
        
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
           @Override
            public void onDismiss() {
                // Clears the field only if it still holds this window, leaving a newer window
                // reachable for cloose.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
           }
        });
        // The window built just above is not yet showing, so this shows it as a drop-down under
        // the anchor at its start edge.
        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
       } else {
        	mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        
        lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Closes first, then reports the bean at the tapped position.
				mPopupWindow.dismiss();
				popwindowInterface.conchoose(labelList.get(position));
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
    	public void conchoose(LabelOrderBean labelOrderBean);
    }

}
