/*
 * Shows a bottom list popup of dialing-code labels and returns the tapped row's index with its
 * code. The constructor fills two parallel lists. showMenuWindow builds a new popup each time,
 * binds the labels and the select value through SelectCountryAdapter, and dims the activity until
 * the popup is dismissed. A tap closes the popup and then calls back, and the static field lets
 * cloose() reach the latest popup.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectCountryAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopSelectCountryView {

    private View mMenuView;
    private ListView lv;
    private SelectCountryAdapter selectCountryAdapter;
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    /**
     * Handed to SelectCountryAdapter unchanged; this class does not otherwise read it.
     */
    private int select;
    /**
     * countryList holds the labels and codeList holds the codes at the same indexes. Both lists
     * must grow together.
     */
    private List<String>countryList=new ArrayList<>();
    private List<String>codeList=new ArrayList<>();
    /**
     * Each instance fills its own fresh lists, so both lists hold exactly two entries at matching
     * indexes.
     */
    public  PopSelectCountryView(Activity activity, final Context context,int select ){
        this.context = context;
        this.activity=activity;
        this.select=select;
        countryList.add("中国（+86）");
        countryList.add("中国台湾（+886）");
        codeList.add("+86");
        codeList.add("+886");

    }

    public interface PopwindowInterface {
        public void conchoose(int position ,String s);
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Fades the activity window to alpha 0.4, and onDismiss sets it back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_select_country, null);
        final PopupWindow popup = new PopupWindow(mMenuView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow = popup;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv=(ListView)mMenuView.findViewById(R.id.lv);
        selectCountryAdapter=new SelectCountryAdapter(context,countryList,select);
        lv.setAdapter(selectCountryAdapter);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Keeps a late dismissal of an older popup from clearing a newer popup held in the
                // static field.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // 显示窗口
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The activity's layout must contain R.id.lin1, which anchors the popup to the bottom
            // of the screen.
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The local popup is dismissed rather than the static field, so the tap closes the
                // popup that the row belongs to.
                popup.dismiss();
                // i indexes codeList the same way it indexes countryList, so tapping row 1 reports
                // (1, "+886").
                popwindowInterface.conchoose(i,codeList.get(i));
            }
        });
        return popup;
    }

    /**
     * Acts on the popup from the latest showMenuWindow. Does nothing when no popup is held.
     */
    public static void cloose(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
