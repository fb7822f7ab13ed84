/*
 * Shows a dialog whose text field is prefilled with title and lets the user edit it. txt_1 closes
 * the dialog without a callback. txt_2 passes non-empty text to WanShanClick.btnOK, or shows a
 * toast when the field is empty, and closes the dialog in both cases. onKeyDown reports every key
 * press as handled, so key presses never reach Dialog's default handling. A touch outside the
 * dialog still cancels it.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.twebview.TWebView;

public class DSCMINGDialog extends Dialog {
    private Context context;
    private TextView txt_2;
    private String title;

    /**
     * title is only read in onCreate, where it becomes the field's starting text.
     */
    public DSCMINGDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }


    //点击事件
    public interface WanShanClick {
        /**
         * Receives the edited field text, not the title passed to the constructor.
         */
        void btnOK(String title);
    }

    WanShanClick wanShanClick;

    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    public DSCMINGDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected DSCMINGDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_c_m_m);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        EditText edit_t = findViewById(R.id.edit_t);
        // A null title leaves the field empty.
        edit_t.setText(title);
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
                // The length test is untrimmed, so a field holding only spaces counts as filled
                // and is passed on.
                if(edit_t.getText().toString().length() >0) {
                    wanShanClick.btnOK(edit_t.getText().toString());
                }else{
                    Toast.makeText(context,"请输入内容",Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, so an empty field still closes the dialog after the
                // toast; btnOK is called before this dismiss.
                dismiss();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as handled and Dialog's default key-down handling is
        // skipped.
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
