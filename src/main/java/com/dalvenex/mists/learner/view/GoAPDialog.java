/*
 * Shows a confirmation dialog from the dialog_tipap layout that the user has to answer with a
 * button, because touches outside the window and every key press are ignored. The left view only
 * closes it. The right view closes it and then calls btnOK on the listener given to setOnClick, so
 * that listener has to be set before the tap.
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

public class GoAPDialog extends Dialog {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tipap);
        // Color 0 is fully transparent, so only the layout's own shapes show in place of the
        // default window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        TextView left = (TextView) findViewById(R.id.txt_left);
        TextView right = (TextView) findViewById(R.id.txt_right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                wanShanClick.btnOK();
            }
        });
    }
    public GoAPDialog(Context context) {
        super(context);
        this.context=context;
    }
    public GoAPDialog(Context context, int theme) {
        super(context, theme);
    }

    protected GoAPDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Reporting every key as handled keeps it from Dialog's default key handling, so Back does not
     * cancel the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    WanShanClick wanShanClick;
    public void setOnClick(WanShanClick click) {
        wanShanClick=click;
    }

    public interface WanShanClick {
        void btnOK();
    }
}
