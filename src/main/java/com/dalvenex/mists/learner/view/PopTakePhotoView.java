/*
 * Shows a three-choice popup at the bottom of the host activity and forwards the tapped choice to
 * a PopwindowInterface. showMenuWindow dims the activity window to 0.4 alpha through
 * darkenBackground, builds and shows a new PopupWindow, and wires its views. Each view first
 * dismisses its own popup. txt_paizhao then calls conpaizhao and txt_xiangce calls conchoose,
 * while txt_quxiao only dismisses. The dismiss listener sets the alpha back to 1.0. Unlike the
 * share popup, the window reference is held per instance, not statically.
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

import com.dalvenex.mists.learner.R;

public class PopTakePhotoView {

    private Context context;
    private Activity activity;
    private View mMenuView;
    private TextView  txt_quxiao;
    private TextView txt_paizhao;
    private TextView txt_xiangce;

    /**
     * Each showMenuWindow call replaces it.
     */
    private PopupWindow mPopupWindow;
    public PopTakePhotoView(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {

        // Fades the activity window to 0.4 alpha; onDismiss sets it back to 1.0.
        darkenBackground(0.4f);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_setavatar, null);

        // The click listeners capture this local rather than the field, so each view dismisses the
        // popup it belongs to even after a later call replaces mPopupWindow.
        final PopupWindow popup = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow = popup;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        txt_paizhao = (TextView) mMenuView.findViewById(R.id.txt_paizhao);
        txt_xiangce = (TextView) mMenuView.findViewById(R.id.txt_xiangce);
        txt_quxiao = (TextView) mMenuView.findViewById(R.id.txt_quxiao);

        //设置弹出窗体动画效果
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);

        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // No field is cleared here; mPopupWindow keeps referring to the closed popup until
                // the next showMenuWindow call.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);

            }
        });
        // A freshly built window is not showing, so the show branch runs and anchors it at the
        // bottom of the window holding lin1.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();//消失
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }


        txt_paizhao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                popwindowInterface.conpaizhao();
            }
        });
        txt_xiangce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                popwindowInterface.conchoose();
            }
        });
        // Cancel only closes the popup; no interface method is called for it.
        txt_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        return mPopupWindow;

    }

/**
 * The Float is unboxed when it is assigned to lp.alpha, so a null argument throws
 * NullPointerException.
 */
private void darkenBackground(Float alpha) {
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = alpha;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(lp);
}

    /**
     * Interface回调
     */
    public interface PopwindowInterface {
        public void conpaizhao();
        public void conchoose();
        public void conquxiao();
    }

}
