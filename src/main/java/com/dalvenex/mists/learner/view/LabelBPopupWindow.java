/*
 * Two-level picker shown as a drop-down. The left list holds the top-level labels, and tapping one
 * fills the right list with its sub-labels. Tapping a sub-label reports both indices through
 * LabelChooseInterface and closes the window. A left item whose sub-label list is null reports (0,
 * 0), and one with an empty list reports its index with -1. The window is held in a static field
 * shared by every instance, so cloose closes whichever was opened last.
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
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.LabelBRightAdapter;
import com.dalvenex.mists.learner.adapter.LabelLeftAdapter;
import com.dalvenex.mists.learner.bean.ChooseLabel;

import java.util.ArrayList;

/**
 *  两级分类选择弹框
 */
public class LabelBPopupWindow extends PopupWindow {
	private LabelLeftAdapter labelLeftAdapter;
	private LabelBRightAdapter labelRightAdapter;
	private ArrayList<ChooseLabel> chooseLabelArrayList;

	private View mMenuView;
    private static PopupWindow mPopupWindow;
    private ListView left_lv, left_right;
    private Activity activity;
    private Context context;
    private int selcetPosition1 = -1;
    private int selcetPosition2 = -1;

    /**
     * The two positions restore an earlier choice, and -1 means none. When selcetPosition2 is 0 or
     * more, selcetPosition1 must be a valid index into chooseLabelArrayList, because
     * showMenuWindow reads that entry.
     */
    public LabelBPopupWindow(Activity activity, Context context, ArrayList<ChooseLabel> chooseLabelArrayList, int selcetPosition1, int selcetPosition2) {
		super();
		this.context = context;
		this.activity = activity;
		this.chooseLabelArrayList = chooseLabelArrayList;
		this.selcetPosition1 = selcetPosition1;
		this.selcetPosition2 = selcetPosition2;
	}
	
	 
    public PopupWindow showMenuWindow(final LabelChooseInterface popwindowInterface, final TextView view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label, null);
        mPopupWindow = new PopupWindow(mMenuView,
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The final copy lets the listeners dismiss this exact window even after a later call
        // replaces the static field.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        
        left_lv = (ListView) mMenuView.findViewById(R.id.left_lv);
        left_right = (ListView) mMenuView.findViewById(R.id.left_right);
         
        labelLeftAdapter = new LabelLeftAdapter(context, chooseLabelArrayList);
        left_lv.setAdapter(labelLeftAdapter);
        labelLeftAdapter.setSelectedPosition(selcetPosition1);
        
        left_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selcetPosition1 = position;
				labelLeftAdapter.setSelectedPosition(position);
				// Picking a new top-level label clears the sub-label choice, so the right adapter
				// is built with nothing selected.
				selcetPosition2 = -1;
				if(null!=chooseLabelArrayList.get(position).getItemLabelList()){
					if(null!=chooseLabelArrayList.get(position).getItemLabelList() &&
							chooseLabelArrayList.get(position).getItemLabelList().size()==0){ 
						selcetPosition2 = -1;
						popwindowInterface.conchoose(position, selcetPosition2);
						popup.dismiss();  
					}
					labelRightAdapter = new LabelBRightAdapter(context, chooseLabelArrayList.get(position).getItemLabelList(), selcetPosition2);
					left_right.setAdapter(labelRightAdapter);
					labelLeftAdapter.notifyDataSetChanged();
					labelRightAdapter.notifyDataSetChanged();
				}else{
					// A null sub-list reports (0, 0) whichever row was tapped.
					popwindowInterface.conchoose(0, 0);
          			popup.dismiss();
				}
			}
		});
       
        left_right.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row index becomes the second position, and it is paired with the top-level
				// index last set by a left tap or by the constructor.
				mPopupWindow.dismiss();
				selcetPosition2 = position;
    			popwindowInterface.conchoose(selcetPosition1, selcetPosition2);
			}
		});
        // Rebuilds the right list for an earlier choice only when a sub-label was chosen and the
        // saved top-level label has sub-labels. Otherwise the right list has no adapter and shows
        // nothing until a left tap.
        if(selcetPosition2>=0){
        	if(null!=chooseLabelArrayList.get(selcetPosition1).getItemLabelList()){
        		if(null!=chooseLabelArrayList.get(selcetPosition1).getItemLabelList() &&
        				chooseLabelArrayList.get(selcetPosition1).getItemLabelList().size()>0){
        			labelRightAdapter = new LabelBRightAdapter(context, chooseLabelArrayList.get(selcetPosition1).getItemLabelList(), selcetPosition2);
        			left_right.setAdapter(labelRightAdapter);
        		}
	        }
        }
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
           @Override
            public void onDismiss() {
                // Clears the shared field only if no later call has replaced it, so closing an old
                // window never drops a newer one.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
       } else {
        	mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }
        return mPopupWindow;
    }
     
    //关闭popupWindow
    public static void cloose(){
    	// Does nothing while no window is held. Otherwise it closes the last window opened by any
    	// instance.
    	if (mPopupWindow != null) {
    		mPopupWindow.dismiss();
    	}
    }
   
    //监听接口
    public interface LabelChooseInterface {
    	public void conchoose(int position1, int position2);
    }

}
