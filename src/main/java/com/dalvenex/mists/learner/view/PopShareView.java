/*
 * Shows a share menu at the bottom of the host activity and reports which of its two share targets
 * was tapped. showMenuWindow fades the activity window to 0.4 alpha, inflates a new layout, keeps
 * the new popup in a static field and shows it. A tap on either target dismisses the window and
 * then passes Wechat.NAME or WechatMoments.NAME to the PopwindowInterface; the cancel view only
 * dismisses. On dismiss the alpha goes back to 1.0 and the static field is cleared, and cloose()
 * can close the popup from anywhere.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvenex.mists.learner.R;

public class PopShareView {

    private Context context;
    private Activity activity;
    private View mMenuView;
    private TextView  txt_peng;
    private TextView txt_weixin;
    private TextView btn_cancel;

    /**
     * Static, so cloose() dismisses the window from the latest showMenuWindow call of any
     * instance. It is null until the first call and after the popup closes.
     */
    private static PopupWindow mPopupWindow;
    public PopShareView(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {

        // Lowering the activity window's alpha fades the screen behind the popup; the dismiss
        // listener sets it back to 1.0 whichever way the popup closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        //设置背景色的透明度
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_share, null);

        mPopupWindow = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Held in a local so the dismiss listener can check whether the static field still refers
        // to this popup.
        final PopupWindow popup = mPopupWindow;
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it, which also
        // runs the alpha restore below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        txt_weixin = (TextView) mMenuView.findViewById(R.id.txt_wei);
        txt_peng = (TextView) mMenuView.findViewById(R.id.txt_peng);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.txt_cancel);

        //设置弹出窗体动画效果
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);

        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);

                // Clearing only on a match means that when an older popup closes after a newer
                // call, cloose() can still reach the newer one.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // The window was just constructed and is not yet showing, so this takes the show branch
        // and places it at the bottom of the window holding lin1.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();//消失
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }

        txt_weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(Wechat.NAME);
            }
        });
        txt_peng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(WechatMoments.NAME);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        return mPopupWindow;

    }

    //关闭showmenuwindow
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }



    /**
     * Interface回调
     */
    public interface PopwindowInterface {
        /**
         * Receives the platform name of the chosen target, Wechat.NAME or WechatMoments.NAME.
         */
        public void conchoose(String choose);
    }

}
