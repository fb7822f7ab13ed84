/*
 * Shows a two-button confirmation dialog on a transparent window. txt_1 only dismisses it. txt_2
 * dismisses it and then calls WanShanClick.btnOK, so setOnClick has to be called before txt_2 can
 * be tapped. Tapping outside cancels without calling btnOK. onKeyDown reports every key press as
 * handled.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.twebview.TWebView;

public class DSCDialog extends Dialog {
    private Context context;
    private TextView txt_2;

    /**
     * Only this constructor stores the context.
     */
    public DSCDialog(Context context) {
        super(context);
        this.context = context;
    }


    //点击事件
    public interface WanShanClick {
        void btnOK();
    }

    /**
     * btnOK runs only from txt_2, after the dialog has been dismissed.
     */
    WanShanClick wanShanClick;

    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    public DSCDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected DSCDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_c_s);
        // Colour 0 is fully transparent, so only what the layout itself draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        // An outside tap closes the dialog without calling btnOK.
        this.setCanceledOnTouchOutside(true);

        TextView txt_1 = findViewById(R.id.txt_1);
        txt_1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        TextView txt_2 = findViewById(R.id.txt_2);
        txt_2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                // Called after dismiss, so whatever the listener opens next appears once this
                // dialog is already closing.
                wanShanClick.btnOK();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key skips Dialog's default key-down handling, including its
        // handling of the back key.
        return true;
    }


    private class TextClick extends ClickableSpan {
        public void onClick(View widget) {
            TWebView.get().isShow(context, "https://www.portal.example/authorizationAgreement.html?",
                    "参会指南", "", "", "");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    private class TextClick1 extends ClickableSpan {
        public void onClick(View widget) {
            TWebView.get().isShow(context, "http://www.portal.example/privacypolicy.html",
                    "参会指南", "", "", "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }
}
