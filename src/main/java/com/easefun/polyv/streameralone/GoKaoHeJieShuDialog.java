/*
 * Shows a dialog from the dialog_jieshukaohe layout with a confirm view and a close view. txt_x
 * passes 1 to the WanShanClick callback before dismissing; txt_q only dismisses. setOnClick has to
 * be called before txt_x is tapped, since its handler calls the callback directly.
 */
package com.easefun.polyv.streameralone;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class GoKaoHeJieShuDialog extends Dialog {

    /**
     * Set only by the one-argument constructor; the other two leave it null.
     */
    private Context context;
    WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    public GoKaoHeJieShuDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GoKaoHeJieShuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoKaoHeJieShuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jieshukaohe);
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Touching outside cancels without calling the callback.
        setCanceledOnTouchOutside(true);
        TextView txt_x = (TextView) findViewById(R.id.txt_x);
        txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wanShanClick.btnOK(1);
                dismiss();
            }
        });
        TextView txt_q = (TextView) findViewById(R.id.txt_q);
        txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    // Swallows every key, so the dialog can only be closed through its buttons or by touching outside.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Callback for the confirm view; this dialog always passes 1.
     */
    public interface WanShanClick {
        void btnOK(int i);
    }
}
