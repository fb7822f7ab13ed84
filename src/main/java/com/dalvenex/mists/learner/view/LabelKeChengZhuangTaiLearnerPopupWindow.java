/*
 * Single-level drop-down for choosing a course status. The constructor builds a fixed list of four
 * LabelOrderBean entries. showMenuWindow inflates a narrow list and shows it under the anchor. On
 * a tap it closes the window and passes the tapped bean to LabelChooseItemInterface. A static
 * field shared by all instances holds the window for cloose, and the dismiss listener clears it.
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
 *  课程状态选择弹框
 */
public class LabelKeChengZhuangTaiLearnerPopupWindow extends PopupWindow {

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
	
	 
	 public LabelKeChengZhuangTaiLearnerPopupWindow(Activity activity, Context context, int select) {
		super();
		this.context = context;
		this.activity = activity;
		this.select = select;
		
		// Rows 1 to 3 carry ids "1" to "3", matching their positions, while the first row's id
		// differs. Callers should therefore read the id from the reported bean.
		LabelOrderBean all = new LabelOrderBean();
		all.setId("");
		all.setTitle("课程状态");
		
		LabelOrderBean weikaishi = new LabelOrderBean();
		weikaishi.setId("1");
		weikaishi.setTitle("未开始");
		
		LabelOrderBean jinxingzhong = new LabelOrderBean();
		jinxingzhong.setId("2");
		jinxingzhong.setTitle("进行中");
		
		LabelOrderBean yijieshu = new LabelOrderBean();
		yijieshu.setId("3");
		yijieshu.setTitle("已结束");
		
		labelList.add(all);
		labelList.add(weikaishi);
		labelList.add(jinxingzhong);
		labelList.add(yijieshu);
		 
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
                // Clears the field only when it still points at this window, so a newer window
                // opened in between stays reachable for cloose.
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
				// Closes first, then reports the bean at the tapped position. Reordering labelList
				// changes which bean each row reports.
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
