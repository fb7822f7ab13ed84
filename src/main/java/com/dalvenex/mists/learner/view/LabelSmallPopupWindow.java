/*
 * Shows a narrow drop-down of three fixed options below an anchor view and reports the tapped
 * LabelOrderBean through LabelChooseItemInterface. The constructor builds the list once, and
 * showMenuWindow hands it with the select index to SelectLabelSmallAdapter. It then shows a
 * separately built PopupWindow and keeps it in the static field that cloose() and the dismiss
 * listener share.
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

import java.util.ArrayList;
import java.util.List;

public class LabelSmallPopupWindow extends PopupWindow {

    /**
     * Static and shared by all instances. Null before a show and after the popup closes; cloose()
     * then does nothing.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private View mMenuView;
    private ListView lv;
    private SelectLabelSmallAdapter labelAdapter;

    /**
     * Row order differs from id order: row 0 holds id "0", row 1 holds id "2" and row 2 holds id
     * "1". A caller matching on ids cannot treat the id as the row position.
     */
    private List<LabelOrderBean> labelList = new ArrayList<LabelOrderBean>();
    private List<String> cityList2 = new ArrayList<String>();

    /**
     * Passed to SelectLabelSmallAdapter as is. The reported bean depends only on the tapped row.
     */
    private int select;

    public LabelSmallPopupWindow(Activity activity, Context context, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        LabelOrderBean orderBean0 = new LabelOrderBean();
        orderBean0.setId("0");
        orderBean0.setTitle("全部");
        LabelOrderBean orderBean1 = new LabelOrderBean();
        orderBean1.setId("2");
        orderBean1.setTitle("A类");
        LabelOrderBean orderBean2 = new LabelOrderBean();
        orderBean2.setId("1");
        orderBean2.setTitle("B类");
        labelList.add(orderBean0);
        labelList.add(orderBean1);
        labelList.add(orderBean2);
    }


    public interface LabelChooseItemInterface {
        void conchoose(LabelOrderBean orderBean);
    }


    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // The width comes from DensityUtil.dip2px(context, 80), and the height wraps the content.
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
                // The static field is cleared only while it still refers to this window, so a
                // window shown later survives an older one closing.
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
        // Tapping the second row (i = 1) closes the popup and reports the bean with id "2".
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
