/*
 * Consent prompt: an agreement sentence in which the two bracketed titles are tappable links, each
 * opening its page through TWebView. The left button only closes the dialog; the right one closes
 * it and calls btnOK on the listener from setOnClick. onCreate builds the sentence as a Spannable
 * whose span ranges come from indexOf on the text. Every constructor keeps the context, which the
 * color lookups and the link handlers need.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.twebview.TWebView;

public class GoYSDialog extends Dialog {
    private TextView txt_2;
    private Context context;

    public GoYSDialog(Context context) {

        super(context);
        this.context = context;

    }

     /**
      * Read with no null check on the right button's tap, so setOnClick must run first.
      */
     WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }
    public GoYSDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected GoYSDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gys);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Span ranges come from indexOf: the first 《 sits at 26, the first 和 at 34, and the length
        // is 41. Editing the text so either character appears earlier moves every range.
        String string = "为了更好地保障您的合法权益，请您阅读并同意以下协议 《用户使用协议》和《隐私政策》";
        Spannable spannable = new SpannableString(string);
        // [0, 26) is the black lead-in before the first title.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_black1)), 0, string.indexOf("《"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_blue));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.tip_blue));
        // [26, 34) covers 《用户使用协议》 and [34, 41) covers 和《隐私政策》, so the joining character belongs
        // to the second link.
        spannable.setSpan(new TextClick(),string.indexOf("《"), string.indexOf("和"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan1, string.indexOf("《"), string.indexOf("和"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextClick1(), string.indexOf("和"), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan2, string.indexOf("和"), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods; without
        // it the spans would only draw.
        txt_2.setMovementMethod(LinkMovementMethod.getInstance());
        txt_2.setText(spannable);

        // Closes first, then calls btnOK.
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnOK();
            }
        });
    }

    private class TextClick extends ClickableSpan {


        @Override
        public void onClick(View widget) {
            // Passes this dialog's context, the agreement page address, its title and three empty
            // strings to TWebView's isShow.
            TWebView.get().isShow(context,"http://www.app-site.example/useragreement.html?","用户使用协议","","","");
        }

        /**
         * Doesn't call super, so ClickableSpan's default link color and underline are not applied;
         * the paint is set to red instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    private class TextClick1 extends ClickableSpan {


        @Override
        public void onClick(View widget) {

            // Same call as the first link, with the privacy page address and title.
            TWebView.get().isShow(context,"http://www.app-site.example/privacypolicy.html","隐私政策","","","");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }
    /**
     * Returns true without calling Dialog's own handler, so every key-down counts as handled and
     * Dialog's default key-down step is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public interface WanShanClick {
        void btnOK();
    }
}
