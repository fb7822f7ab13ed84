/*
 * Single-action notice: tapping rel_left closes it and calls btnOK on the listener from
 * setOnClick. Outside touches don't close it and every key-down is consumed, so rel_left is the
 * one control here that ends it.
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
import android.widget.RelativeLayout;

import com.dalvenex.mists.learner.R;

public class GoYDialog extends Dialog {
    private Context context;

    public GoYDialog(Context context) {

        super(context);
        this.context = context;

    }

     /**
      * Read with no null check when rel_left is tapped, so setOnClick must run first.
      */
     WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }
    public GoYDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoYDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goy);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        // Outside touches leave the notice open.
        setCanceledOnTouchOutside(false);
        RelativeLayout rel_left = findViewById(R.id.rel_left);
        rel_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnOK();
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

    public interface WanShanClick {
        void btnOK();
    }
}
