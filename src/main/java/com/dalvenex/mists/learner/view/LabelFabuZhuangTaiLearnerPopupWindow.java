/*
 * Single-level drop-down for choosing a publication status. The constructor builds a fixed list of
 * six LabelOrderBean entries. showMenuWindow inflates a narrow list and shows it under the anchor.
 * On a tap it closes the window and hands the tapped bean to LabelChooseItemInterface. The window
 * lives in a static field shared by all instances; cloose uses it and the dismiss listener clears
 * it.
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
 *  发布状态选择弹框
 */
public class LabelFabuZhuangTaiLearnerPopupWindow extends PopupWindow {

	private View mMenuView;
    private static PopupWindow mPopupWindow;

    private ListView lv;
    private SelectLabelSmallAdapter labelAdapter;
    private List<LabelOrderBean> labelList = new ArrayList<LabelOrderBean>();
    private List<String> cityList2 = new ArrayList<String>();
    private Activity activity;
    private Context context;
    /**
     * Passed unchanged to SelectLabelSmallAdapter together with the list; this class does not read
     * it otherwise.
     */
    private int select;
	
	 
	 public LabelFabuZhuangTaiLearnerPopupWindow(Activity activity, Context context, int select) {
		super();
		this.context = context;
		this.activity = activity;
		this.select = select;
		
		// Ids do not follow row positions. The last row has id "0" while the four rows before it
		// run 1 to 4, so callers must read the id from the reported bean rather than use the row
		// index.
		LabelOrderBean all = new LabelOrderBean();
		all.setId("");
		all.setTitle("发布状态");
		
		LabelOrderBean daifabu = new LabelOrderBean();
		daifabu.setId("1");
		daifabu.setTitle("待发布");
		
		LabelOrderBean daishenhe = new LabelOrderBean();
		daishenhe.setId("2");
		daishenhe.setTitle("待审核");
		
		LabelOrderBean tongount = new LabelOrderBean();
		tongount.setId("3");
		tongount.setTitle("审核通过");
		
		LabelOrderBean butongo = new LabelOrderBean();
		butongo.setId("4");
		butongo.setTitle("审核不通过");
		
		LabelOrderBean quxiaos = new LabelOrderBean();
		quxiaos.setId("0");
		quxiaos.setTitle("已取消");
		
		labelList.add(all);
		labelList.add(daifabu);
		labelList.add(daishenhe);
		labelList.add(tongount);
		labelList.add(butongo);
		labelList.add(quxiaos);
		 
	}
	 
    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, final View view) {
    	 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        mPopupWindow = new PopupWindow(mMenuView,
        		 DensityUtil.dip2px(context, 80), LayoutParams.WRAP_CONTENT);
        // Kept final so the dismiss listener can tell whether the static field still holds this
        // window.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        
        labelAdapter = new SelectLabelSmallAdapter(context, labelList,select);
        lv.setAdapter(labelAdapter);
        
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
           @Override
            public void onDismiss() {
                // Clears the shared field only if no later call replaced it, so dismissing an
                // older window leaves a newer one reachable for cloose.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
           }
        });
        // The window built just above is not yet showing, so this branch shows it as a drop-down
        // under the anchor, aligned to its start edge.
        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
       } else {
        	mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        
        lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Closes before reporting. The bean is taken from labelList by row position, so
				// the list order must match the rows the adapter displays.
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
