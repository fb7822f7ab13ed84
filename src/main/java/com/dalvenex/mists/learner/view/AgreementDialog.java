/*
 * A privacy consent dialog that shows the policy text and a line whose two bracketed titles are
 * links to the privacy policy and user agreement pages through TWebView. Two buttons each dismiss
 * the dialog and report the choice to an AgreementDialogClick. Outside touches do not close it.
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

/**
 * 提示对话框
 *
 *
 */
public class AgreementDialog extends Dialog {

    private Context context;

    private String content = "您将要开始使用的探腔应用是由示例企业"
            + "开发。我们将通过《探腔隐私政策》帮助您了解我们收集、使用、存储和共"
            + "享个人信息的情况，以及您所享有的相关权利。\n"
            + "\n"
            + "• 为了向您提供视频观看、课程学习、收藏等功能，我们需要收集"
            + "您的观看历史、设备信息及操作日志等个人信息。\n"
            + "• 您可以在个人中心页面访问、更正、删除您的个人信息。\n"
            + "• 我们会采用业界领先的安全技术保护好您的个人信息。\n"
            + "\n"
            + "您可以通过阅读完整版《探腔隐私政策》和《探腔用户协议》去了解个人"
            + "信息类型与用途的对应关系等更加详尽的个人信息处理规则。";


    /**
     * btnOK fires from txt_renzheng and btnCancel from txt_xiangxiang, each after the dialog is
     * dismissed.
     */
    public interface AgreementDialogClick{
        void btnOK();
        void btnCancel();
    }

    /**
     * Must be set before the user taps a button, because both click handlers call it with no null
     * check.
     */
    private AgreementDialogClick agreementDialogClick;

    public void setDialogClickListener(AgreementDialogClick agreementDialogClick){
        this.agreementDialogClick=agreementDialogClick;
    }

    /**
     * onCreate and both link spans read context, and every constructor sets it.
     */
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected AgreementDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winLp = getWindow().getAttributes();
        getWindow().setAttributes(winLp);
        setCanceledOnTouchOutside(false);

        TextView txt_xiangxiang = findViewById(R.id.txt_xiangxiang);
        TextView txt_renzheng = findViewById(R.id.txt_renzheng);
        TextView txt_content = findViewById(R.id.txt_content);
        TextView txt_dianji = findViewById(R.id.txt_dianji);

        Spannable span = new SpannableString("点击同意即表示您同意《探腔隐私政策》和《探腔用户协议》");
        // Offsets 0 to 10 cover the lead text before the first 《.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_black1)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fontColorSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan fontColorSpan1 = new ForegroundColorSpan(Color.RED);
        // Each title is 8 characters with its brackets: 10 to 18 is the privacy title, 18 is 和,
        // and 19 to 27 is the agreement title, ending at the string's length of 27. Editing the
        // text needs new offsets.
        span.setSpan(new TextClick(),10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(fontColorSpan, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextClick1(),19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(fontColorSpan1, 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpans.
        txt_dianji.setMovementMethod(LinkMovementMethod.getInstance());
        txt_dianji.setText(span);


        txt_content.setText(content);






        txt_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                agreementDialogClick.btnCancel();
            }
        });

        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                agreementDialogClick.btnOK();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the base method skips Dialog's tracking of the back key,
        // which its onKeyUp needs before it calls onBackPressed.
        return false;
    }

    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View v) {
            TWebView.get().isShow(context,"http://www.learner.example/privacypolicy.html","探腔隐私政策","","","");
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Overriding without super drops ClickableSpan's default link color and underline, so
            // the link draws in plain red with no underline.
            ds.setColor(0xffff0000);
        }
    }

    private class TextClick1 extends ClickableSpan {

        @Override
        public void onClick(View v) {
            // The agreement link works the same way, with the second page address and title.
            TWebView.get().isShow(context,"http://www.learner.example/useragreement.html?","探腔用户协议","","","");
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(0xffff0000);
        }
    }

}
