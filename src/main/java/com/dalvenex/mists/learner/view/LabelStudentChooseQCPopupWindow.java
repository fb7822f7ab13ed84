/*
 * Shows a full-width multi-select drop-down over the caller's list of string maps, where each
 * map's "check" entry holds the row's state. A checkbox writes "check" or "uncheck" into every map
 * and redraws the list. Tapping txt_c closes the popup and returns the whole list through
 * LabelChooseItemInterface. As in the other popups, showMenuWindow shows a separately built
 * PopupWindow and keeps it in the static field that cloose() uses.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectLabelFullQCAdapter;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class LabelStudentChooseQCPopupWindow extends PopupWindow {

    /**
     * Static and shared by all instances; null before a show and after the popup closes, when
     * cloose() does nothing.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private View mMenuView;
    private ListView lv;
    private SelectLabelFullQCAdapter labelAdapter;
    private TextView txt_c;
    private CheckBox cx_c;
    private int select;

    /**
     * The list is stored as passed, not copied, so the "check" values written below change the
     * caller's own maps.
     */
    private List<HashMap<String, String>> listall;


    public LabelStudentChooseQCPopupWindow(Activity activity, Context context, List<HashMap<String, String>> listall, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        this.listall = listall;
    }


    public interface LabelChooseItemInterface {
        void conchoose(List<HashMap<String, String>> listall);
    }


    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small_choose, null);

        // More than five rows caps the height at DensityUtil.dip2px(context, 200) and lets the
        // list scroll, while five or fewer let the window wrap. With 6 rows the height is capped,
        // and with 5 it is not.
        if (listall.size() > 5) {
            mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 200));
        } else {
            mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        txt_c= (TextView) mMenuView.findViewById(R.id.txt_c);
        cx_c= (CheckBox) mMenuView.findViewById(R.id.cx_c);
        // The confirm handler closes the popup and then returns the full list rather than a
        // filtered subset, with every map carrying its current "check" value.
        txt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(listall);
            }
        });
        labelAdapter = new SelectLabelFullQCAdapter(context, listall);
        lv.setAdapter(labelAdapter);
        cx_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking writes "check" into every map and unchecking writes "uncheck". An empty
                // list gives the loops nothing to change, and notifyDataSetChanged then redraws
                // the rows from the new values.
                if (b){
                    for (int i = 0; i < listall.size(); i++) {
                        listall.get(i).put("check","check");
                    }
                }else {
                    for (int i = 0; i < listall.size(); i++) {
                        listall.get(i).put("check","uncheck");
                    }
                }
                labelAdapter.notifyDataSetChanged();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the window that is still current clears the static field, so closing an
                // older window leaves a newer one closable.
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

    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
