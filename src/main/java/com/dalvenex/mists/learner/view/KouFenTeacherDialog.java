/*
 * A dialog for entering a score. It preloads the text field with strFen, opens the soft keyboard
 * shortly after creation, and reports the result through WanShanClick. The left button hides the
 * keyboard, dismisses the dialog, then calls btnCancel. The right button accepts only text that
 * Float.parseFloat can read and that has at most one decimal place, and passes that text to btnOK
 * before closing. Outside touches do not cancel it, and onKeyDown consumes key presses, so the
 * back key never reaches the default dialog handling.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;

import java.math.BigDecimal;

public class KouFenTeacherDialog extends Dialog {
    private WanShanClick wanShanClick;
    private Context context;
    /**
     * Initial text for the field; it is also compared with "" to decide whether the cursor is
     * moved to the end.
     */
    String strFen;

    /**
     * onCreate and both buttons rely on the context, callback and initial text set here; the other
     * two constructors leave them unset.
     */
    public KouFenTeacherDialog(Context context, String strFen, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.strFen=strFen;
    }

    public KouFenTeacherDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected KouFenTeacherDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_koufen_teacher);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        //显示软键盘
        final EditText txt_content=findViewById(R.id.txt_content);
        txt_content.setText(strFen);
        // The 100 ms delay gives the window time to attach before focus and the keyboard are
        // requested. Hiding first matters because showKeyBoard toggles, so a keyboard that is
        // already open would otherwise be closed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard(context,txt_content);
                showKeyBoard(context,txt_content);
            }
        }, 100);
        // Puts the cursor after the preloaded text; an empty string skips this.
        if(!"".equals(strFen)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }

        TextView txt_left=findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(context,txt_content);
                dismiss();
                wanShanClick.btnCancel();
            }
        });

         TextView txt_right=findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or unparsable input does nothing, and the dialog stays open.
                if(!"".equals(txt_content.getText().toString())) {
                    try {
                        Float.parseFloat(txt_content.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Counts decimals on the parsed float's string form, not on the typed text.
                    // For example, "7.5" gives 1 and is accepted, "7" becomes 7.0 and also gives
                    // 1, "7.10" becomes 7.1 and is accepted, and "7.25" gives 2 and shows the
                    // toast.
                    if(getNumberOfDecimalPlace(Float.parseFloat(txt_content.getText().toString()))== 0
                            ||getNumberOfDecimalPlace(Float.parseFloat(txt_content.getText().toString()))== 1){
                        // The callback receives the raw typed text, so "7.10" arrives unchanged
                        // rather than as 7.1.
                        wanShanClick.btnOK(txt_content.getText().toString());
                        // Any view in the dialog window works here, because only its window token
                        // is used.
                        hideKeyBoard(context, txt_right);
                        dismiss();
                    }else{
                        Toast.makeText(context,"分数最多一位小数，请检查并重新输入。",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;      //已处理
    }

    /**
     * 获取参数小数位数
     * @param num 目标参数
     * @return 实际小数位数
     */
    public static int getNumberOfDecimalPlace(float num){
        // Float to string to BigDecimal plain form, then counts the characters after the '.'. For
        // example, 2.5f gives "2.5", so 1; 0.05f gives "0.05", so 2. Exponent forms are expanded,
        // so 1.0E10 gives "10000000000" and 0.
        String numStr= new BigDecimal(num+"").toPlainString();
        System.out.println(numStr);
        int index=numStr.indexOf(".");
        return index<0?0:numStr.length()-1-index;
    }

    /**
     * 显示软键盘
     */
    public static void showKeyBoard(Context context, View editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than forcing the keyboard, so the result depends on the keyboard
        // state left by the preceding hideKeyBoard.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
    }

    /**
     * 关闭软键盘
     */
    public static void hideKeyBoard(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only if it belongs to the window that holds this view.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * btnOK gets the accepted text; btnCancel is called after the dialog is already dismissed.
     */
    public interface WanShanClick {
        void btnOK(String content);
        void btnCancel();
    }
}
