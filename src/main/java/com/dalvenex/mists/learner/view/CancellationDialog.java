/*
 * Shows a notice from the dialog_cacellationok layout whose exit is tapping rel_zhidaole. Outside
 * touches are ignored and key presses are consumed.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalvenex.mists.learner.R;

/**
 * 注销弹窗
 *
 *
 */
public class CancellationDialog extends Dialog {

    private Context context;


    public CancellationDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CancellationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CancellationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cacellationok);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winLp = getWindow().getAttributes();
        getWindow().setAttributes(winLp);
        setCanceledOnTouchOutside(false);

        RelativeLayout rel_zhidaole = findViewById(R.id.rel_zhidaole);



        rel_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only closes the dialog; nothing else is notified, since this class has no
                // listener.
                dismiss();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key without calling the base method, so Dialog never starts tracking the
        // back key, which its onKeyUp needs before it calls onBackPressed.
        return true;
    }
}
