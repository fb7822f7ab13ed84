/*
 * Dialog offering two actions: txt_1 closes it and calls btnX, txt_2 closes it and calls btnJ, and
 * img_x1 closes it with no callback. Outside touches close it too, and every key-down is consumed.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class GoKHDialog extends Dialog {
    private Context context;

    public GoKHDialog(Context context) {

        super(context);
        this.context = context;

    }

     /**
      * Both callbacks read this field with no null check, so setOnClick must run before txt_1 or
      * txt_2 is tapped.
      */
     WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }
    public GoKHDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoKHDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kh);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        TextView txt_1 = findViewById(R.id.txt_1);
        TextView txt_2 = findViewById(R.id.txt_2);
        ImageButton img_x1 = findViewById(R.id.img_x1);
        // Each text dismisses first, then notifies, so the listener runs after dismiss() has been
        // called.
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnX();
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnJ();
            }
        });
        // Closing here or by an outside touch calls neither callback.
        img_x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Returns true without calling Dialog's own handler, reporting every key-down as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Two callbacks let one listener tell which text was tapped: btnX for txt_1, btnJ for txt_2.
     */
    public interface WanShanClick {
        void btnX();
        void btnJ();
    }
}
