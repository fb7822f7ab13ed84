/*
 * Shows six fixed publish-state labels in an 80-unit-wide drop-down ListView anchored under a
 * view, and hands the tapped LabelOrderBean to LabelChooseItemInterface after dismissing. Every
 * showMenuWindow call builds a new PopupWindow and stores it in a static field shared by all
 * instances, which the static cloose dismisses. A dismiss listener clears that field only if it
 * still refers to the popup it was attached to. The object itself, though a PopupWindow subclass,
 * is never shown.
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

/**
 * Drop-down of publish states. The tapped position indexes labelList, so the order of the add calls
 * below is the order shown and returned.
 */
public class LabelFabuZhuangTeacherPopupWindow extends PopupWindow {
    private View mMenuView;
    private Context context;
    private Activity activity;
    /**
     * Static, so it is shared by all instances; it always refers to the newest popup until that
     * popup closes.
     */
    private static PopupWindow mPopupWindow;
    private ListView lv;
    private List<LabelOrderBean> labelList = new ArrayList<>();
    private List<String> cityList2 = new ArrayList<>();
    private SelectLabelSmallAdapter labelAdapter;
    /**
     * Passed as-is to SelectLabelSmallAdapter.
     */
    private int select;

    public LabelFabuZhuangTeacherPopupWindow(Activity activity, Context context, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;

        // The first row uses an empty id, so choosing the "发布状态" header row delivers "" rather
        // than a numeric state.
        LabelOrderBean twoCategoryBean1 = new LabelOrderBean();
        twoCategoryBean1.setId("");
        twoCategoryBean1.setTitle("发布状态");

        // For rows 1 to 5 the id is the position minus one; for example, position 3 is "审核通过" with
        // id "2".
        LabelOrderBean twoCategoryBean2 = new LabelOrderBean();
        twoCategoryBean2.setId("0");
        twoCategoryBean2.setTitle("待发布");

        LabelOrderBean twoCategoryBean3 = new LabelOrderBean();
        twoCategoryBean3.setId("1");
        twoCategoryBean3.setTitle("待审核");

        LabelOrderBean twoCategoryBean4 = new LabelOrderBean();
        twoCategoryBean4.setId("2");
        twoCategoryBean4.setTitle("审核通过");

        LabelOrderBean twoCategoryBean5 = new LabelOrderBean();
        twoCategoryBean5.setId("3");
        twoCategoryBean5.setTitle("审核不通过");

        LabelOrderBean twoCategoryBean6 = new LabelOrderBean();
        twoCategoryBean6.setId("4");
        twoCategoryBean6.setTitle("已取消");

        labelList.add(twoCategoryBean1);
        labelList.add(twoCategoryBean2);
        labelList.add(twoCategoryBean3);
        labelList.add(twoCategoryBean4);
        labelList.add(twoCategoryBean5);
        labelList.add(twoCategoryBean6);
    }

    public PopupWindow showMenuWindow(LabelChooseItemInterface _popwindowInterface, View view) {
        final LabelChooseItemInterface popwindowInterface = _popwindowInterface;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // The width is fixed and the height wraps the six rows.
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow popup = mPopupWindow;
        //设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        lv = (ListView) mMenuView.findViewById(R.id.lv);

        // The same labelList instance backs both the adapter and the click handler, keeping
        // positions aligned.
        labelAdapter = new SelectLabelSmallAdapter(context, labelList, select);
        lv.setAdapter(labelAdapter);


        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check keeps an older popup's dismissal from clearing the reference
                // to a newer one.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // The popup has just been created and was never shown, so this test is false and the popup
        // is always shown below the anchor.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //设置mPopupWindow出现的位置
            mPopupWindow.showAsDropDown(view, 0, 0,Gravity.START);
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, which triggers the listener that clears the static
                // field. The chosen bean is then delivered.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(labelList.get(position));
            }
        });

        return mPopupWindow;
    }

    /**
     * mPopupWindow is null until showMenuWindow has been called once and after the popup closes;
     * this then does nothing.
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Called with the LabelOrderBean at the tapped position.
     */
    public interface LabelChooseItemInterface {
        void conchoose(LabelOrderBean orderBean);

    }

}
