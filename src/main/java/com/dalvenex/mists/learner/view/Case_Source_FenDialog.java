/*
 * Shows a dialog with a title and one editable field, prefilled with content or showing
 * hintcontent as a hint when content is null or empty. It reports the outcome to a
 * TipsDialogListener set through setDialogClickListener. The keyboard is always requested 200 ms
 * after creation. The left button hides the keyboard, dismisses and calls btnLeft; the right
 * button does the same but passes the field's text to btnRight. Score mode, chosen only by
 * hintcontent equal to the score prompt, limits input to digits and makes confirm refuse empty
 * text.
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

public class Case_Source_FenDialog extends Dialog {
    private Context context;
    private String left;
    private String right;
    private TextView txt_title;
    private TextView txt_left;
    private TextView txt_right;
    private EditText txt_content;
    private String title;
    private String content;
    private String hintcontent;
    private TipsDialogListener tipsDialogListener;

    /**
     * Only stores the values; the views are filled in onCreate, so the listener must be registered
     * before a button is tapped.
     */
    public Case_Source_FenDialog(Context context , String title, String content, String hintcontent) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.hintcontent = hintcontent;
    }

    public Case_Source_FenDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    protected Case_Source_FenDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public void setDialogClickListener(TipsDialogListener tipsDialogListener )
    {
        this.tipsDialogListener = tipsDialogListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fenshu_c);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        txt_title = findViewById(R.id.txt_title);
        txt_content = findViewById(R.id.edit_ss);
        txt_left = findViewById(R.id.txt_left);
        txt_right = findViewById(R.id.txt_right);
        txt_title.setText(title);
        txt_content.setFocusable(true);
        txt_content.setFocusableInTouchMode(true);
        txt_content.requestFocus();
        if(content == null || "".equals(content)){
            txt_content.setHint(hintcontent);
        }else{
            txt_content.setText(content);

        }
        // Matching is by exact string, so any other hint leaves the field accepting free text.
        if("请输入分值".equals(hintcontent))
            txt_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Places the cursor at the end of any prefilled text; null content also takes this branch
        // and gets position 0.
        if(!"".equals(content)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }
        // Unlike the background dialog, there is no read-only flag here, so the keyboard request
        // always runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(txt_content, 1);

            }
        }, 200);
        txt_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The keyboard is hidden first, while the field still has a window token; after
                // dismiss the view is detached.
                hideKeyBoard(context,txt_content);

                dismiss();
                tipsDialogListener.btnLeft();
            }
        });
        txt_right.setOnClickListener(new android.view.View.OnClickListener()  {
            @Override
            public void onClick(android.view.View v) {
                // This is the only validation: outside score mode an empty field is accepted and
                // btnRight receives "".
                if("".equals(txt_content.getText().toString()) && "请输入分值".equals(hintcontent)){
                    Toast.makeText(context,"请输入正确分值",Toast.LENGTH_SHORT).show();
                    return;
                }
                hideKeyBoard(context,txt_content);

                dismiss();
                // The text is read after dismiss; the field keeps its contents, so the listener
                // gets what was typed.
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
        // Toggling hides the keyboard if it is already visible, so this is not a pure show.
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
