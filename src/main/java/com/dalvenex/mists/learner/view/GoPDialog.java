/*
 * Two-button prompt: the left button only closes it, while the right one closes it and then calls
 * btnOK on the listener from setOnClick. Touching outside closes it with no callback, and every
 * key-down is consumed.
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
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class GoPDialog extends Dialog {
    private Context context;

    public GoPDialog(Context context) {

        super(context);
        this.context = context;

    }

     /**
      * Read with no null check on the right button's tap, so setOnClick must run first.
      */
     WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }
    public GoPDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoPDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gop);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        // An outside touch cancels like the left button, with no btnOK call.
        setCanceledOnTouchOutside(true);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Dismisses first, then calls btnOK, so the listener runs after dismiss() has been called.
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnOK();
            }
        });
    }

    /**
     * Returns true without calling Dialog's own handler, so every key-down counts as handled and
     * Dialog's default key-down step is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public interface WanShanClick {
        void btnOK();
    }
}
