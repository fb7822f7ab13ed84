/*
 * Shows a dialog whose text comes from the constructor title; its confirm control reports through
 * WanShanClick and then closes. The other control only closes it. Outside taps close the dialog,
 * and every key event is consumed.
 */
package com.easefun.polyv.streameralone;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class QiehuanDialog extends Dialog {
    WanShanClick wanShanClick;
    private Context context;

    private TextView titletxt;
    String title;

    /**
     * Only this constructor sets title, which onCreate puts into the txt_11 view.
     */
    public QiehuanDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    public QiehuanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QiehuanDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiehuanjuese);
        //使dialog更搭配布局，避免四周的空隙无法看出dialog的边界
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        // 设置dialog是否可以关闭，这里表示点击外部可以关闭dialog
        setCanceledOnTouchOutside(true);
        TextView txt_x = (TextView) findViewById(R.id.txt_x);
        titletxt = (TextView) findViewById(R.id.txt_11);
        titletxt.setText(title);
        txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports type 1 before closing; setOnClick must be called first, since the
                // handler calls the listener without a check.
                wanShanClick.btnOK(1);
                dismiss();
            }
        });
        TextView txt_q = (TextView) findViewById(R.id.txt_q);
        txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface WanShanClick {
        void btnOK(int type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
