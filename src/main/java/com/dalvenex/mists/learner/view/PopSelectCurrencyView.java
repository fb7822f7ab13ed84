/*
 * Shows a bottom popup with a caller-given title and option list, and reports the index of the
 * tapped option. The options and the selected index go to SelectCountryAdapter to build the rows.
 * The activity window is dimmed while the popup is open and restored when it closes. A static
 * field holds the latest popup so that cloose() can close it, and the field is cleared only when
 * that same popup is dismissed.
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
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectCountryAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopSelectCurrencyView {

    private View mMenuView;
    private ListView lv;
    private SelectCountryAdapter selectCountryAdapter;
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private int select;
    private TextView txt_title;
    String title;
    /**
     * The constructor replaces this empty list with the caller's list object.
     */
    private List<String>optionList=new ArrayList<>();
    /**
     * select is passed to the adapter along with the options, and title is shown in txt_title.
     */
    public  PopSelectCurrencyView(Activity activity, final Context context, List<String>optionList, int select, String title ){
        this.context = context;
        this.activity=activity;
        this.select=select;
        this.optionList=optionList;
        this.title=title;

    }

    public interface PopwindowInterface {
        /**
         * position is the tapped row's index in optionList.
         */
        public void conchoose(int position );
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Fades the activity window to alpha 0.4 until onDismiss restores it to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_select_currency, null);
        mPopupWindow = new PopupWindow(mMenuView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Local reference that the dismiss listener uses to tell whether the static field still
        // holds this popup.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv=(ListView)mMenuView.findViewById(R.id.lv);
        txt_title=(TextView)mMenuView.findViewById(R.id.txt_title);
        txt_title.setText(title);
        selectCountryAdapter=new SelectCountryAdapter(context,optionList,select);
        lv.setAdapter(selectCountryAdapter);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Stops an older popup's dismissal from clearing a newer popup stored in the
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
            // R.id.lin1 must exist in the activity's layout to anchor the popup at the bottom.
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Closes the popup before reporting the row index to the callback.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(i);
            }
        });
        return mPopupWindow;
    }

    /**
     * Static popup from the latest showMenuWindow. Does nothing when none is held.
     */
    public static void cloose(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
