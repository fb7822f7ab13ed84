/*
 * Shows a notice whose button area dismisses the dialog and then finishes whichever of
 * OrderListChooseActivity and OrderListDelActivity has a non-null static instance. The dialog
 * reaches those screens only through their static instance fields, not through references it
 * holds. Tapping outside closes the dialog without finishing either activity.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.OrderListChooseActivity;
import com.dalvenex.mists.learner.activity.OrderListDelActivity;

/**
 * 消息提示框
 */
public class TimeOverDialog extends Dialog {
    private Activity activity;
    private RelativeLayout rel_zhidaole;
    private Context context;

    public TimeOverDialog(Context context) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    public TimeOverDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TimeOverDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //2.3创建一个接口
    public interface TipsDialogListener {
        void btnRight();

        void btnLeft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daoshile);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        // Outside touches only dismiss the dialog; the activities are finished only through the
        // button.
        this.setCanceledOnTouchOutside(true);

        rel_zhidaole = (RelativeLayout) findViewById(R.id.rel_zhidaole);
        rel_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before either activity is finished.
                dismiss();
                // Each screen is checked on its own, so one, both or neither may be finished,
                // depending on which static instance is non-null.
                if (OrderListChooseActivity.instance != null) {
                    OrderListChooseActivity.instance.finish();
                }
                if (OrderListDelActivity.instance != null) {
                    OrderListDelActivity.instance.finish();
                }
            }
        });
    }
}
