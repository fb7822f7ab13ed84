/*
 * Shows a two-button prompt. The eight-argument constructor supplies the title, body text, button
 * labels and colour resource IDs, and onCreate applies them. Tapping either button first dismisses
 * the dialog and then calls the matching TipsDialogListener method, so setDialogClickListener must
 * be called before the user can tap. Tapping outside the dialog cancels it without calling the
 * listener.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class RectificationDialog extends Dialog {
    private String title, content, right, left;
    /**
     * These hold colour resource IDs, not colour values; onCreate resolves each one through the
     * context's resources.
     */
    private int titleColor, leftColor, rigthColor;
    private TextView txt_title, txt_content,txt_left,txt_right;
    private Context context;

    /**
     * The seventh argument becomes the right button's label and the eighth its colour; labels and
     * colours are stored exactly as given, with no defaults.
     */
    public RectificationDialog(Context context, String title, int titleColor, String content, String left, int leftColor, String rigth, int rigthColor) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = rigth;
        this.titleColor = titleColor;
        this.leftColor = leftColor;
        this.rigthColor = rigthColor;
    }

    public RectificationDialog(Context context, int theme) {
        super(context, theme);
    }

    protected RectificationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //2.1声明接口类型的变量
    private TipsDialogListener tipsDialogListener;

    //2.2提供设置监听事件的方法
    public void setDialogClickListener(TipsDialogListener dialogClickListener){
        this.tipsDialogListener = dialogClickListener;
    }

    //2.3创建一个接口
    public interface TipsDialogListener {
        void btnRight();

        void btnLeft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // ColorDrawable(0) is fully transparent, so only the layout's own drawn background is
        // visible around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_right = (TextView) findViewById(R.id.txt_right);
        // getColor looks the ID up as a resource, so each colour field must hold a valid colour
        // resource ID or the lookup throws.
        txt_title.setTextColor(context.getResources().getColor(titleColor));
        txt_left.setTextColor(context.getResources().getColor(leftColor));
        txt_right.setTextColor(context.getResources().getColor(rigthColor));
        txt_title.setText(title);
        txt_content.setText(content);
        txt_left.setText(left);
        txt_right.setText(right);

        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified, so the callback runs
                // after the dialog has been asked to close.
                dismiss();
                tipsDialogListener.btnLeft();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipsDialogListener.btnRight();
            }
        });
    }
}
