/*
 * Single-level drop-down for filtering courses by status. The constructor builds a fixed list of
 * four LabelOrderBean entries. showMenuWindow inflates a narrow list and shows it under the
 * anchor. On a tap it closes the window and hands the tapped bean to LabelChooseItemInterface. The
 * window is kept in a static field shared by all instances; cloose uses it and the dismiss
 * listener clears it.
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
 *  课程状态筛选弹框
 */
public class LabelMySmallLearnerPopupWindow extends PopupWindow {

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
	
	 
	 public LabelMySmallLearnerPopupWindow(Activity activity, Context context, int select) {
		super();
		this.context = context;
		this.activity = activity;
		this.select = select;
		
		// Ids "0" to "3" match the row positions 0 to 3, so for this list a row's index and its
		// bean id agree. For example, the third row reports id "2".
		LabelOrderBean all = new LabelOrderBean();
		all.setId("0");
		all.setTitle("全部");
		
		LabelOrderBean waikaike = new LabelOrderBean();
		waikaike.setId("1");
		waikaike.setTitle("待开课");
		
		LabelOrderBean jinxingzhong = new LabelOrderBean();
		jinxingzhong.setId("2");   // 2为进行中
		jinxingzhong.setTitle("进行中");
		
		LabelOrderBean weishangchuan = new LabelOrderBean();
		weishangchuan.setId("3");
		weishangchuan.setTitle("未上传视频");
		
		labelList.add(all);
		labelList.add(waikaike);
		labelList.add(jinxingzhong);
		labelList.add(weishangchuan);
		 
	}
	 
    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, final View view) {
    	 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        mPopupWindow = new PopupWindow(mMenuView,
        		 DensityUtil.dip2px(context, 80), LayoutParams.WRAP_CONTENT);
        // Kept final so the dismiss listener can check that the shared static field still holds
        // this window.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        
        labelAdapter = new SelectLabelSmallAdapter(context, labelList,select);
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
        // The freshly built window is not yet showing, so this shows it as a drop-down under the
        // anchor, aligned to its start edge.
        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
       } else {
        	mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        
        lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Closes first, then reports the bean at the tapped position in labelList.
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
