/*
 * Builds the dialog_jieshukaohe dialog with one confirming view and one closing view. txt_x calls
 * btnOK(1) on the listener from setOnClick and then dismisses the dialog. txt_q and touches
 * outside the window dismiss it without a callback. All keys are consumed, so Back does nothing
 * here.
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

public class GoKaoHeJieShuDialog extends Dialog {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jieshukaohe);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        TextView radio1 = (TextView) findViewById(R.id.txt_x);
        TextView radio3 = (TextView) findViewById(R.id.txt_q);

        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wanShanClick is called with no null check, so it has to be set through
                // setOnClick before this tap. Tag 1 is the only value sent.
                wanShanClick.btnOK(1);
                dismiss();
            }
        });
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public GoKaoHeJieShuDialog(Context context) {
        super(context);
        this.context=context;
    }
    public GoKaoHeJieShuDialog(Context context, int theme) {
        super(context, theme);
    }

    protected GoKaoHeJieShuDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Claiming every key keeps Back from reaching Dialog's cancel handling.
        return true;
    }

    WanShanClick wanShanClick;
    public void setOnClick(GoKaoHeJieShuDialog.WanShanClick click) {
        wanShanClick=click;
    }

    public interface WanShanClick{
        /**
         * This class always passes 1.
         */
        void btnOK(int tag);
    }
}
