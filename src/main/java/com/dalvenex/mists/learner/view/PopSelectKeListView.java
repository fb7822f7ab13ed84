/*
 * Shows a bottom popup with two toggle options, txt_k and txt_w, plus a confirm button, and
 * reports the caller's position with the chosen roll status. A rollStatus of "1" highlights txt_k,
 * and any other value highlights txt_w. Tapping an option sets the field to "1" or "2" and swaps
 * the highlight. Confirm closes the popup and reports position with rollStatus, while img_x only
 * closes it. The activity is dimmed while the popup is open, and the static field lets cloose()
 * close the latest popup.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class PopSelectKeListView {

    private View mMenuView;
    /**
     * Current roll status. It starts as the constructor value and is overwritten by taps, so a
     * later showMenuWindow on the same instance starts from the last tapped value.
     */
    String rollStatus;
    TextView txt_k,txt_w,btn_q;
    private ImageButton img_x;
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    /**
     * Not used here except to be passed back unchanged to conchoose.
     */
    private int position;
    public  PopSelectKeListView(Activity activity, final Context context,String rollStatus,int position ){
        this.context = context;
        this.activity=activity;
        this.rollStatus=rollStatus;
        this.position=position;

    }

    public interface PopwindowInterface {
        public void conchoose(int position,String rollStatus );
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Fades the activity window to alpha 0.4, and onDismiss sets it back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_daoke, null);
        mPopupWindow = new PopupWindow(mMenuView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Keeps an older popup's dismissal from clearing a newer popup held in the static
                // field.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // 显示窗口
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The activity's layout must contain R.id.lin1 to anchor the popup at the bottom.
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }
        txt_k=(TextView)mMenuView.findViewById(R.id.txt_k);
        txt_w=(TextView)mMenuView.findViewById(R.id.txt_w);
        btn_q=(TextView) mMenuView.findViewById(R.id.btn_q) ;
        img_x=(ImageButton)mMenuView.findViewById(R.id.img_x);

        // The string comparison sends a null rollStatus to the else branch, so "1" highlights
        // txt_k with green_line_shape2 and any other value, null included, highlights txt_w.
        if("1".equals(rollStatus)) {
            txt_w.setBackgroundResource(R.drawable.gray_line_shape);
            txt_k.setBackgroundResource(R.drawable.green_line_shape2);
        } else{
            txt_w.setBackgroundResource(R.drawable.green_line_shape2);
            txt_k.setBackgroundResource(R.drawable.gray_line_shape);
        }

        txt_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // txt_w stands for status "2".
                rollStatus="2";
                txt_w.setBackgroundResource(R.drawable.green_line_shape2);
                txt_k.setBackgroundResource(R.drawable.gray_line_shape);
            }
        });


        txt_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // txt_k stands for status "1".
                rollStatus="1";
                txt_w.setBackgroundResource(R.drawable.gray_line_shape);
                txt_k.setBackgroundResource(R.drawable.green_line_shape2);
            }
        });

        btn_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // If no option was tapped, the constructor value is reported as given: an instance
                // built with "3" reports "3" on confirm, even though txt_w was highlighted.
                popwindowInterface.conchoose(position,rollStatus);
            }
        });

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling conchoose, so no choice is reported.
                mPopupWindow.dismiss();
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
