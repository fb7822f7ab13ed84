/*
 * Builds a fixed three-entry label list in the constructor and shows it in a drop-down ListView
 * under an anchor view. Tapping a row dismisses the drop-down and passes the matching
 * LabelOrderBean to LabelChooseItemInterface. Each showMenuWindow call creates a fresh PopupWindow
 * rather than showing this object. The new popup is stored in a static field shared by every
 * instance, so the static cloose can dismiss the latest one. The dismiss listener clears that
 * field only while it still points at its own popup.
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
 * Drop-down list with three fixed entries. The position the user taps maps straight to labelList,
 * so the order of the add calls below decides what each row returns.
 */
public class LabelFabuZhuangTaiLearnershijianPopupWindow extends PopupWindow {
    private View mMenuView;
    private Context context;
    private Activity activity;
    /**
     * Static, so it is shared across all instances and holds the most recently created popup.
     */
    private static PopupWindow mPopupWindow;
    private ListView lv;
    private List<LabelOrderBean> labelList = new ArrayList<>();
    private List<String> cityList2 = new ArrayList<>();
    private SelectLabelSmallAdapter labelAdapter;
    /**
     * Handed unchanged to SelectLabelSmallAdapter each time the list is shown.
     */
    private int select;

    public LabelFabuZhuangTaiLearnershijianPopupWindow(Activity activity, Context context, int select) {
        this.context = context;
        this.activity = activity;
        this.select = select;

         // The ids do not follow the row order: the first row carries "2", then "0" and "1", so
         // callers should read the id rather than the position.
         LabelOrderBean anliLeixing = new LabelOrderBean();
        anliLeixing.setId("2");
        anliLeixing.setTitle("案例类型");


        LabelOrderBean guanmo = new LabelOrderBean();
        guanmo.setId("0");
        guanmo.setTitle("观摩");

        LabelOrderBean shijian = new LabelOrderBean();
        shijian.setId("1");
        shijian.setTitle("实践");

        labelList.add(anliLeixing);
        labelList.add(guanmo);
        labelList.add(shijian);
    }

    public PopupWindow showMenuWindow(LabelChooseItemInterface _popwindowInterface, View view) {
        final LabelChooseItemInterface popwindowInterface = _popwindowInterface;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label_small, null);
        // Fixed width; the height wraps the rows.
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow popup = mPopupWindow;
        //设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        lv = (ListView) mMenuView.findViewById(R.id.lv);

        labelAdapter = new SelectLabelSmallAdapter(context, labelList, select);
        lv.setAdapter(labelAdapter);


        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops a late dismiss of an older popup from clearing the field after a newer one
                // has replaced it.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // The popup was created a few lines above and has not been shown yet, so isShowing is
        // false here and the else branch runs on every call.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //设置mPopupWindow出现的位置
            mPopupWindow.showAsDropDown(view, 0, 0,Gravity.START);
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback, so the caller sees it closed. For
                // example, tapping position 1 delivers "观摩" with id "0".
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(labelList.get(position));
            }
        });

        return mPopupWindow;
    }

    /**
     * Does nothing while mPopupWindow is null: before any showMenuWindow and after the popup
     * closes.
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
