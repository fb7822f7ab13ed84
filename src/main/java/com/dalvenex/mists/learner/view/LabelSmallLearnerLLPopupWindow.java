/*
 * Shows a caller-supplied list of LabelOrderBean entries in a drop-down ListView under an anchor
 * view. Tapping a row dismisses the popup and passes the bean at that position to
 * LabelChooseItemInterface. Each showMenuWindow builds a fresh PopupWindow stored in a static
 * field shared across instances, which the static cloose dismisses. The dismiss listener clears
 * that field only while it still refers to its own popup.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectLabelSmallAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.List;

public class LabelSmallLearnerLLPopupWindow extends PopupWindow {
    private View mMenuView;
    private Context context;
    private Activity activity;
    /**
     * Static, so every instance shares it; it holds the newest popup until that popup closes.
     */
    private static PopupWindow mPopupWindow;
    private ListView lv;
    /**
     * Holds the very list object the caller passed, not a copy. Changes the caller makes to it
     * before a tap affect both the rows shown and what a position returns.
     */
    private List<LabelOrderBean> labelList;
     private SelectLabelSmallAdapter labelAdapter;

    public LabelSmallLearnerLLPopupWindow(Activity activity, Context context,List<LabelOrderBean> _labelList) {
        this.context = context;
        this.activity = activity;

        this.labelList = _labelList;
    }

    public PopupWindow showMenuWindow(LabelChooseItemInterface _popwindowInterface, View view) {
        final LabelChooseItemInterface popwindowInterface = _popwindowInterface;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // The width is fixed and the height wraps however many rows the list has; an empty list
        // shows no rows.
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow popup = mPopupWindow;
        //设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        lv = (ListView) mMenuView.findViewById(R.id.lv);

        // The selection argument is always 0 here, unlike the other label popups, which pass a
        // stored value.
        labelAdapter = new SelectLabelSmallAdapter(context, labelList,0);
        lv.setAdapter(labelAdapter);


        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check stops an older popup's dismissal from clearing the reference
                // to a newer one.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // The popup was just created and never shown, so the else branch always runs.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //设置mPopupWindow出现的位置
            mPopupWindow.showAsDropDown(view, 0, 0,Gravity.START);
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling back. The position indexes the same list the adapter
                // displays, so row and bean stay aligned.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(labelList.get(position));
            }
        });

        return mPopupWindow;
    }

    /**
     * Does nothing while mPopupWindow is null: before any showMenuWindow and after the popup closes.
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Receives the bean for the tapped row.
     */
    public interface LabelChooseItemInterface {
        void conchoose(LabelOrderBean orderBean);

    }

}
