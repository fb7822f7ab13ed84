/*
 * Shows a narrow one-column drop-down of five fixed options below an anchor view and passes the
 * picked LabelOrderBean back through LabelChooseItemInterface. The constructor builds the option
 * list once per instance, with ids "0" to "4" in row order. showMenuWindow inflates the layout,
 * hands the list and the select index to SelectLabelSmallAdapter, and shows a separately built
 * PopupWindow. It stores that window in the static field used by cloose() and by the dismiss
 * listener.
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

public class LabelSSurperPopupWindow extends PopupWindow {

    /**
     * Static, so it holds only the latest window from any instance. It is null before a show and
     * after the popup closes; cloose() then does nothing.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private View mMenuView;
    private ListView lv;
    private SelectLabelSmallAdapter labelAdapter;

    /**
     * Rows keep the order in which the constructor adds them, so a tapped row index maps straight
     * to a bean: row 2 gives the bean with id "2".
     */
    private List<LabelOrderBean> labelList = new ArrayList<LabelOrderBean>();
    private List<String> cityList2 = new ArrayList<String>();
    /**
     * Passed unchanged to SelectLabelSmallAdapter. The bean that is reported comes from the tapped
     * row, not from this value.
     */
    private int select;


    public LabelSSurperPopupWindow(Activity activity, Context context, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        LabelOrderBean orderBean0 = new LabelOrderBean();
        orderBean0.setId("0");
        orderBean0.setTitle("所有状态");
        LabelOrderBean orderBean1 = new LabelOrderBean();
        orderBean1.setId("1");
        orderBean1.setTitle("未开始");
        LabelOrderBean orderBean2 = new LabelOrderBean();
        orderBean2.setId("2");
        orderBean2.setTitle("进行中");
        LabelOrderBean orderBean3 = new LabelOrderBean();
        orderBean3.setId("3");
        orderBean3.setTitle("已结束");
        LabelOrderBean orderBean4 = new LabelOrderBean();
        orderBean4.setId("4");
        orderBean4.setTitle("已取消");
        labelList.add(orderBean0);
        labelList.add(orderBean1);
        labelList.add(orderBean2);
        labelList.add(orderBean3);
        labelList.add(orderBean4);
    }

    public interface LabelChooseItemInterface {
        void conchoose(LabelOrderBean orderBean);
    }

    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // The width is fixed by DensityUtil.dip2px(context, 80), and the height follows the
        // content.
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context,80), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dismiss listener compares this final local with the static field, which a later show
        // may already have replaced.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        labelAdapter = new SelectLabelSmallAdapter(context, labelList,select);
        lv.setAdapter(labelAdapter);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the window that is still current clears the field, so an older window
                // closing leaves a newer one reachable by cloose().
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
        // The popup closes before the callback runs, so the caller receives the choice with the
        // picker already gone.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(labelList.get(i));
            }
        });
        return mPopupWindow;
    }

    public static void cloose(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
