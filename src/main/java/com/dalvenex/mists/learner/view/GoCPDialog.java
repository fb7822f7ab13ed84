/*
 * Two-button prompt: the left button only closes it, while the right one closes it and then calls
 * btnOK on the listener from setOnClick. Outside touches don't close it and every key-down is
 * consumed.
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

public class GoCPDialog extends Dialog {
    private Context context;
    public GoCPDialog(Context context) {

        super(context);
        this.context = context;

    }

     /**
      * Must be set before the right button is tapped; it is called with no null check.
      */
     WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }
    public GoCPDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoCPDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tipp);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        // Outside touches leave the dialog open, so in normal use only the two buttons close it.
        setCanceledOnTouchOutside(false);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Closes first, then notifies, so btnOK runs after dismiss() has been called.
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnOK();
            }
        });
    }

    /**
     * Returns true without calling Dialog's own handler, reporting every key-down as handled and
     * skipping Dialog's default key-down step, where Back handling begins.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Fired only by the right button.
     */
    public interface WanShanClick {
        void btnOK();
    }
}
