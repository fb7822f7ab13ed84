/*
 * Shows a bottom popup with two choices and a confirm button, and dims the activity window while
 * it is open. showMenuWindow builds a fresh popup on each call, resets the choice to 0, and wires
 * the rows so that tapping lin_1 or lin_2 highlights that row and sets arg to 0 or 1. The confirm
 * button hands arg to the PopwindowInterface and closes the popup. The dismiss listener restores
 * the window and clears the static popup field only when the field still points at the popup being
 * closed.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class PopClooseDoorView {
    private Context context;
    private Activity activity;
    private View mMenuView;
    /**
     * Static, so cloose() acts on the popup from the most recent showMenuWindow of any instance.
     * cloose() does nothing when no popup is held.
     */
    private static PopupWindow mPopupWindow;
    private LinearLayout lin_1,lin_2;
    private TextView txt_1,txt_2;
    private ImageView img_1,img_2;
    private Button btn_commit;
    /**
     * 0 stands for the lin_1 choice and 1 for lin_2; this is per-instance state that the confirm
     * button reads.
     */
    private int arg=0;//选项
    /**
     * activity owns the window that is dimmed and holds the anchor view; context inflates the
     * layout and resolves the colors.
     */
    public  PopClooseDoorView(Activity activity, final Context context ){
        this.context = context;
        this.activity=activity;

    }

    public interface PopwindowInterface {
        /**
         * Receives 0 or 1, the value of arg when confirm is tapped.
         */
        public void conchoose(int arg);
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha 0.4 fades the activity while the popup is up, and onDismiss sets it back to
        // 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_close_door, null);
        // Every show starts from choice 0, whatever was chosen the last time.
        arg = 0;
        final PopupWindow popup = mPopupWindow = new PopupWindow(mMenuView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touch and back-key input; with outside touch enabled, a
        // tap outside closes it.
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
                // A late dismissal of an older popup must not clear the static field once a newer
                // popup has replaced it.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // 显示窗口
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The activity's layout must contain R.id.lin1, whose window anchors the popup at the
            // bottom of the screen.
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }

        btn_commit=(Button)mMenuView.findViewById(R.id.btn_commit);
        lin_1=(LinearLayout)mMenuView.findViewById(R.id.lin_1);
        lin_2=(LinearLayout)mMenuView.findViewById(R.id.lin_2);
        txt_1=(TextView)mMenuView.findViewById(R.id.txt_1);
        txt_2=(TextView)mMenuView.findViewById(R.id.txt_2);
        img_2=(ImageView) mMenuView.findViewById(R.id.img_2);
        img_1=(ImageView) mMenuView.findViewById(R.id.img_1) ;
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_1.setTextColor(context.getResources().getColor(R.color.tip_blue));
                txt_2.setTextColor(context.getResources().getColor(R.color.tip_black));
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.GONE);
                arg=0;
            }
        });
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_2.setTextColor(context.getResources().getColor(R.color.tip_blue));
                txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                arg=1;
            }
        });


       btn_commit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Reports the choice first, then closes the popup through the local reference,
               // which still points at this popup even after another show has changed the static
               // field.
               popwindowInterface.conchoose(arg);
               if( popup.isShowing()){
                   popup.dismiss();
               }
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
