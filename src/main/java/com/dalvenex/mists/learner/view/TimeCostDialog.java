/*
 * Shows one message, passed as `title` to the two-argument constructor, in txt_content. The dialog
 * closes either from a button area or by tapping outside it, and no result is reported to the
 * caller.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class TimeCostDialog extends Dialog {
    private RelativeLayout rel_zhidaole;
    private TextView txt_content;
    /**
     * This string becomes the body text shown in txt_content.
     */
    private String title;
    private Context context;

    public TimeCostDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public TimeCostDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TimeCostDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_costtime);
        // The window background is transparent, so only the layout's drawn shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);

        txt_content = (TextView) findViewById(R.id.txt_content);
        rel_zhidaole = (RelativeLayout) findViewById(R.id.rel_zhidaole);
        txt_content.setText(title);
        // This is the only handler; it dismisses the dialog without notifying anyone.
        rel_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
