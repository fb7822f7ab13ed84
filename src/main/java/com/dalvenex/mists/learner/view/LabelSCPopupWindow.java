/*
 * Shows a two-option popup from layout pop_c_s anchored under a view. Tapping txt_c dismisses it
 * and calls conchoose(0); tapping txt_s dismisses it and calls del(1). Each showMenuWindow creates
 * a new 140-unit-wide PopupWindow and keeps it in a static field shared by all instances, so the
 * static cloose can close the latest one. The dismiss listener clears that field only when it
 * still points at its own popup.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.utils.DensityUtil;

public class LabelSCPopupWindow extends PopupWindow {
    private View mMenuView;
    private Context context;
    private Activity activity;
    /**
     * Static and shared by all instances; it holds the popup from the latest showMenuWindow until
     * that popup closes.
     */
    private static PopupWindow mPopupWindow;

    private int select;

    public LabelSCPopupWindow(Activity activity, Context context, int select) {
        this.context = context;
        this.activity = activity;

        this.select = select;
    }

    public PopupWindow showMenuWindow(LabelChooseItemInterface _popwindowInterface, View view) {
        final LabelChooseItemInterface popwindowInterface = _popwindowInterface;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_c_s, null);
        mPopupWindow = new PopupWindow(mMenuView, DensityUtil.dip2px(context, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow popup = mPopupWindow;
        //设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);


        final TextView txt_c = mMenuView.findViewById(R.id.txt_c);
        final TextView txt_s = mMenuView.findViewById(R.id.txt_s);

        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field only for the popup it belongs to, so a newer popup's reference
                // survives an older one closing.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // A freshly built popup is not showing yet, so this always takes the else branch.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //设置mPopupWindow出现的位置
            mPopupWindow.showAsDropDown(view, -10, -10,Gravity.START);
        }

        //设置按钮的点击事件
        txt_c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Dismiss runs before the callback; the argument is the constant 0.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(0);

            }
        });
        txt_s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Same order for the second option, which goes to del with the constant 1.
                mPopupWindow.dismiss();
                popwindowInterface.del(1);

            }
        });

        return mPopupWindow;
    }


    /**
     * Does nothing while mPopupWindow is null (before a show and after the popup closes).
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * conchoose receives 0 from txt_c and del receives 1 from txt_s, both fixed values.
     */
    public interface LabelChooseItemInterface {
        void conchoose(int i);

        void del(int i);
    }

}
