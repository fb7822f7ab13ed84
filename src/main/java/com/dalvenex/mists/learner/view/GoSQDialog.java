/*
 * Shows an agreement prompt with a cancel view, a confirm view and body text that ends in a
 * tappable agreement title, which opens a page in TWebView. onCreate styles the text with spans
 * over fixed character ranges. txt_2's LinkMovementMethod turns taps on the clickable span into
 * calls to TextClick.onClick. Confirming dismisses the dialog and then calls btnOK on the listener
 * from setOnClick, while cancel and outside touches only dismiss it. Every constructor stores
 * context, which onCreate needs for its colors and TextClick needs to open the page.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.twebview.TWebView;

public class GoSQDialog extends Dialog {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gys);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        TextView left = (TextView) findViewById(R.id.txt_left);
        TextView right = (TextView) findViewById(R.id.txt_right);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        SpannableString span = new SpannableString("为了更好地保障您的合法权益，请您阅读并同意以下协议 《授权协议》");
        // The 32-character text splits at index 26: indices 0 to 25 cover the sentence and the
        // space, and 26 to 31 cover the bracketed title. Changing the wording means moving both
        // ranges.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_black1)), 0, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_blue));
        span.setSpan(new TextClick(), 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//可以点击
        span.setSpan(foregroundColorSpan, 26,32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method the TextView would not pass taps on to the ClickableSpan.
        txt_2.setMovementMethod(LinkMovementMethod.getInstance());
        txt_2.setText(span);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                wanShanClick.btnOK();
            }
        });
    }

    public GoSQDialog(Context context) {
        super(context);
        this.context=context;
    }
    public GoSQDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    protected GoSQDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key keeps Back from cancelling the dialog.
        return true;
    }

    WanShanClick wanShanClick;
    private TextView txt_2;

    public void setOnClick(WanShanClick click) {
        wanShanClick=click;
    }

    public interface WanShanClick {
        void btnOK();
    }

    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            //参会指南
            TWebView.get().isShow(context, "https://www.company.example/authorizationAgreementPUMCAN.html?", "参会指南",
                    "", "", "");
        }

        /**
         * Not calling super skips ClickableSpan's default link color and underline, and sets the
         * paint to red instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    private class TextClick1 extends ClickableSpan {

        /**
         * Opens a second page through TWebView with the same title and empty extra arguments.
         */
        @Override
        public void onClick(View view) {
            //参会指南

            TWebView.get().isShow(context, "http://www.company.example/privacypolicy.html", "参会指南",
                    "", "", "");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }
}
