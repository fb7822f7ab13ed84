/*
 * Shows a titled dialog with two text buttons: txt_x reports type 1 to the registered WanShanClick
 * and then closes, while txt_q only closes. The title given to the constructor is written into
 * txt_11 during onCreate. setOnClick must be called before the user taps txt_x, because the
 * callback is read at click time. Touches outside the dialog close it, but onKeyDown swallows
 * every key.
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

public class QiehuanDialog extends Dialog {


    private Context context;
    private TextView titletxt;
    String title;

    public QiehuanDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }


    public QiehuanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QiehuanDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiehuanjuese);
        // A zero colour is fully transparent, so only the layout's own background shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        TextView txt_x = (TextView) findViewById(R.id.txt_x);
        titletxt = (TextView) findViewById(R.id.txt_11);
        titletxt.setText(title);
        txt_x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is told before dismiss, and always gets the fixed type value 1.
                wanShanClick.btnOK(1);
                dismiss();
            }
        });
        TextView txt_q = (TextView) findViewById(R.id.txt_q);
        txt_q.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Package-private and unset until setOnClick is called; it stays null if no callback is
     * registered.
     */
    WanShanClick wanShanClick;

    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    //创建事件监听器   
    public interface WanShanClick {
        void btnOK(int type);
    }

    // Consumes every key press, so the back key does not close the dialog
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
