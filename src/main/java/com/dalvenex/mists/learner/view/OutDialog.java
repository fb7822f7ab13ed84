/*
 * Shows two caller-supplied strings in the dialog_out layout over a transparent window background.
 * Outside touches and key presses do not close it. In the code shown, the only way to close it is
 * tapping rel_left, which dismisses it.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class OutDialog extends Dialog {
    private Context context;
    private TextView txt_1,txt_2;
    private String t1,t2;

    public interface WanShanClick{
        public void btnOK();
    }

    /**
     * Only this constructor stores t1 and t2, which onCreate later puts into txt_1 and txt_2.
     */
    public OutDialog(Context context, String t1,String t2) {
        super(context);
        this.context = context;
        this.t2=t2;
        this.t1=t1;
    }

    public OutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out);
        // Color 0 is fully transparent, so only the layout's own shapes show around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        getWindow().setAttributes(params1);
        setCanceledOnTouchOutside(false);
        txt_1=(TextView)findViewById(R.id.txt_1);
        txt_2=(TextView)findViewById(R.id.txt_2);
        txt_1.setText(t1);
        txt_2.setText(t2);
        RelativeLayout rel_left=(RelativeLayout)findViewById(R.id.rel_left);
        rel_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key down as handled without starting key tracking. Dialog's own back-key
        // handling, which begins in onKeyDown, therefore never runs, and the back key does not
        // cancel the dialog.
        return true;
    }


}
