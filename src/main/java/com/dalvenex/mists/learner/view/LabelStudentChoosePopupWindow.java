/*
 * Shows a full-width drop-down of rows built from the caller's list of string maps and, on a tap,
 * reports the row index and that row's "TITLE" value through LabelChooseItemInterface.
 * showMenuWindow feeds the list and the select index to SelectLabelFullAdapter, then shows a
 * separately built PopupWindow. It stores that window in the static field used by cloose() and by
 * the dismiss listener.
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
import com.dalvenex.mists.learner.adapter.SelectLabelFullAdapter;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class LabelStudentChoosePopupWindow extends PopupWindow {

    /**
     * Static and shared by all instances; null before a show and after the popup closes, when
     * cloose() does nothing.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private View mMenuView;
    private ListView lv;
    private SelectLabelFullAdapter labelAdapter;
    private int select;

    /**
     * Each map is one row. The map is stored as passed, not copied, and its "TITLE" entry is the
     * text a tap reports.
     */
    private List<HashMap<String, String>> list;


    public LabelStudentChoosePopupWindow(Activity activity, Context context, List<HashMap<String, String>> list, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        this.list = list;
    }


    public interface LabelChooseItemInterface {
        void conchoose(int position, String item);
    }


    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_smallmouban, null);
        // The window spans the full screen width with a fixed height from
        // DensityUtil.dip2px(context, 200), whatever the number of rows.
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 200));
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        // The select index goes only to the adapter. The tap result depends on the row position
        // alone.
        labelAdapter = new SelectLabelFullAdapter(context, list, select);
        lv.setAdapter(labelAdapter);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The static field is nulled only while it still holds this window, so a newer
                // window stays reachable.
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
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPopupWindow.dismiss();
                // HashMap.get returns null for a missing key, so a row without a "TITLE" entry
                // reports its position with a null title.
                popwindowInterface.conchoose(i, list.get(i).get("TITLE"));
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
