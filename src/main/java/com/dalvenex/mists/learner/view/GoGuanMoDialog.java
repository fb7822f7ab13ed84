/*
 * Presents the dialog_jieshuguanmo layout with two views, and only one of them reports anything.
 * Tapping txt_x calls btnOK(1) on the listener from setOnClick and then closes the dialog. Tapping
 * txt_q, or touching outside the window, just closes it. Key presses are swallowed, so Back cannot
 * close it.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class GoGuanMoDialog extends Dialog {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jieshuguanmo);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        TextView radio1 = (TextView) findViewById(R.id.txt_x);
        TextView radio2 = (TextView) findViewById(R.id.txt_q);
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, the reverse of the order in GoAPDialog, so the
                // listener runs while the dialog is still showing. A listener must be set before
                // this tap.
                wanShanClick.btnOK(1);
                dismiss();
            }
        });

        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    public GoGuanMoDialog(Context context) {
        super(context);
        this.context=context;
    }
    public GoGuanMoDialog(Context context, int theme) {
        super(context, theme);
    }

    protected GoGuanMoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    WanShanClick wanShanClick;
    public void setOnClick(GoGuanMoDialog.WanShanClick click) {
        wanShanClick=click;
    }

    public interface WanShanClick{
        /**
         * Receives 1, the only tag this dialog sends.
         */
        void btnOK(int tag);
    }
}
