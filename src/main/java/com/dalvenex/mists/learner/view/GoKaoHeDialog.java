/*
 * Offers three choices from the dialog_jieshuxunlian layout, and two of them are forwarded as
 * numeric tags. txt_x sends btnOK(1) and txt_k sends btnOK(2), each before closing. txt_q only
 * closes the dialog, as does touching outside it. Every key press is consumed, so Back leaves the
 * dialog open.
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

public class GoKaoHeDialog extends Dialog {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jieshuxunlian);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        TextView radio1 = (TextView) findViewById(R.id.txt_x);
        TextView radio2 = (TextView) findViewById(R.id.txt_k);
        TextView radio3 = (TextView) findViewById(R.id.txt_q);

        // The listener can tell the two choices apart only by the tag, 1 here and 2 for txt_k, so
        // changing either value changes what the receiver sees.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wanShanClick.btnOK(1);
                dismiss();
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wanShanClick.btnOK(2);
                dismiss();

            }
        });
        // The third view sends nothing, so the listener gets no result when the user backs out
        // this way.
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public GoKaoHeDialog(Context context) {
        super(context);
        this.context=context;
    }
    public GoKaoHeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected GoKaoHeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true claims every key, so Dialog never sees Back and never cancels.
        return true;
    }

    WanShanClick wanShanClick;
    public void setOnClick(GoKaoHeDialog.WanShanClick click) {
        wanShanClick=click;
    }

    public interface WanShanClick{
        /**
         * This class calls it only with 1 or 2.
         */
        void btnOK(int tag);
    }
}
