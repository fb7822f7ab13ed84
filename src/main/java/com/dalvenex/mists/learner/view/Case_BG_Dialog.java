/*
 * Shows a dialog with a title, a caption built from title1 and one editable field. The field is
 * prefilled with content, or shows hintcontent as a hint when content is null or empty. Build it
 * with the six-argument constructor, register a TipsDialogListener, then show it: onCreate reads
 * the stored fields at that point. The left button dismisses and calls btnLeft. The right button
 * refuses empty text, then dismisses and passes the text to btnRight. When isChakan is true the
 * right button is hidden and the keyboard is not raised.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;

public class Case_BG_Dialog extends Dialog {
    private Context context;
    private String left,title1,hintcontent;
    private TextView txt_title,txt_1;
    private String right;
    private TextView txt_left;
    private TextView txt_right;
    private EditText txt_content;
    private String title;
    private String content;
    private TipsDialogListener tipsDialogListener;
    /**
     * When true, onCreate hides the confirm button and the delayed task skips the keyboard, so
     * only cancelling closes the dialog.
     */
    private boolean isChakan;
    public Case_BG_Dialog(Context context , String title,String title1,String content,String hintcontent,boolean isChakan) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.hintcontent = hintcontent;
        this.isChakan = isChakan;
        this.title1 = title1;
    }

    public Case_BG_Dialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    protected Case_BG_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public void setDialogClickListener(TipsDialogListener tipsDialogListener )
    {
        this.tipsDialogListener = tipsDialogListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_case_b);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        // Cancelling by an outside tap closes the dialog without calling either listener method.
        this.setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.txt_title);
        txt_content = findViewById(R.id.edit_ss);
        txt_left = findViewById(R.id.txt_left);
        txt_right = findViewById(R.id.txt_right);
        txt_1 = findViewById(R.id.txt_1);
        // The caption wraps title1 in fixed text: title1 "A" reads 与A的沟通背景, and a null title1
        // prints as "null".
        txt_1.setText("与"+title1+"的沟通背景");
        if(isChakan){
            txt_right.setVisibility(View.GONE);
        }
        txt_title.setText(title);
        txt_content.setFocusable(true);
        txt_content.setFocusableInTouchMode(true);
        txt_content.requestFocus();
        if(content == null || "".equals(content)){
            txt_content.setHint(hintcontent);
        }else{
            txt_content.setText(content);

        }
        // Digits-only input is chosen purely by the hint equalling the score prompt exactly; any
        // other hint keeps the layout's input type.
        if("请输入分值".equals(hintcontent))
            txt_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Puts the cursor after the prefilled text, so content "12" places it at 2; null content
        // also passes this test and places the cursor at 0.
        if(!"".equals(content)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }
        // Runs 200 ms later on the main thread, after show() has returned, and requests the
        // keyboard for the focused field with flag 1 (SHOW_IMPLICIT).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if( !isChakan) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(txt_content, 1);
                }
            }
        }, 200);
        txt_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The keyboard is hidden before dismiss, while the field is still attached and
                // getWindowToken still names this dialog's window.
                hideKeyBoard(context,txt_content);

                dismiss();
                tipsDialogListener.btnLeft();
            }
        });
        txt_right.setOnClickListener(new android.view.View.OnClickListener()  {
            @Override
            public void onClick(android.view.View v) {
                // Empty text in score mode gets the score message. The next check covers empty
                // text in every other mode, so btnRight never receives an empty string. Untrimmed
                // text of spaces passes both checks.
                if("".equals(txt_content.getText().toString()) && "请输入分值".equals(hintcontent)){
                    Toast.makeText(context,"请输入正确分值",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(("").equals(txt_content.getText().toString())){
                    Toast.makeText(context,"请输入沟通背景",Toast.LENGTH_SHORT).show();
                    return;
                }
                hideKeyBoard(context,txt_content);

                dismiss();
                tipsDialogListener.btnRight(txt_content.getText().toString());

            }
        });
    }
    /**
     * 显示软键盘并且获取焦点
     */
    public static void showKeyBoard(Context context,View edittext) {
        //设置可获得焦点
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        //请求获得焦点
        edittext.requestFocus();
        edittext.findFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips visibility, so calling this while the keyboard is already up hides
        // it.
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyBoard(Context context, View edittext){
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }
    public interface TipsDialogListener{
        void btnLeft();
        void btnRight(String content);
    }
}
