/*
 * Shows a narrow drop-down listing the LabelOrderBean items supplied by the caller and reports the
 * tapped bean through LabelChooseItemInterface. The adapter and the click handler read the same
 * list, so the row index picks the reported bean. As in the sibling popups, showMenuWindow builds
 * and shows a separate PopupWindow and records it in the static field used by cloose().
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

public class LabelSmallLearnerStudentInfoPopupWindow extends PopupWindow {

    /**
     * Static and shared by all instances; null before a show and after the popup closes, when
     * cloose() does nothing.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private View mMenuView;
    private ListView lv;
    private SelectLabelSmallAdapter labelAdapter;

    /**
     * The list is stored as given, not copied, and is shared by the adapter and the click handler,
     * so row i reports labelList.get(i).
     */
    private List<LabelOrderBean> labelList;

    private int select;

    public LabelSmallLearnerStudentInfoPopupWindow(Activity activity, Context context, List<LabelOrderBean> labelList) {
        this.context = context;
        this.activity = activity;
        this.labelList = labelList;
    }


    public interface LabelChooseItemInterface {
        void conchoose(LabelOrderBean orderBean);
    }


    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // The width is fixed by DensityUtil.dip2px(context, 80), and the height wraps the rows.
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context,80), ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        labelAdapter = new SelectLabelSmallAdapter(context, labelList,select);
        lv.setAdapter(labelAdapter);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the current window clears the static field, so an older window closing does
                // not strand a newer one.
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
        // The popup is dismissed before the callback, which then receives the bean at the tapped
        // position.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(labelList.get(i));
            }
        });
        return mPopupWindow;
    }

    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
