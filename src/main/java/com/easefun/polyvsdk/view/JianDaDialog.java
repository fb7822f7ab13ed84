/*
 * Shows a dialog for editing a text answer and reports the result through WanShanClick. onCreate
 * loads the layout with a transparent window background, prefills the edit field, and opens the
 * soft keyboard shortly after creation. The cancel button hides the keyboard, dismisses and calls
 * btnCancel. The confirm button passes non-empty text to btnOK before closing, and otherwise shows
 * a toast. Outside touches and every key press are ignored, and the two static keyboard helpers
 * are public so other code can call them.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;

/**
 * Answer-entry dialog prefilled with answer that can only be closed through its two buttons.
 */
public class JianDaDialog extends Dialog {
    private WanShanClick wanShanClick;
    private Context context;
    String answer;

    /**
     * Only this constructor sets context, answer and wanShanClick, which onCreate and both buttons
     * rely on.
     */
    public JianDaDialog(Context context, String answer, WanShanClick wanShanClick) {
        super(context);
        this.context = context;
        this.wanShanClick = wanShanClick;
        this.answer = answer;
    }

    public JianDaDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected JianDaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jiandan);
        Window dialogWindow = getWindow();
        // A ColorDrawable with value 0 is fully transparent, so only the layout's own background
        // is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        final EditText txt_content = findViewById(R.id.txt_content);
        txt_content.setText(answer);
        //        弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // showKeyBoard toggles the input method, so hiding first makes the toggle end in
                // the shown state instead of closing a keyboard that is already open. The 100 ms
                // delay runs this after onCreate returns.
                hideKeyBoard(context, txt_content);
                showKeyBoard(context, txt_content);
            }
        }, 100);
        // Moves the cursor to the end of the prefilled answer. With a null answer the check
        // passes, but the field is empty, so the selection is 0.
        if (!"".equals(answer)) {
            txt_content.setSelection(txt_content.getText().toString().length());
        }
        TextView txt_left = findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(context, txt_content);
                dismiss();
                // The dialog is dismissed before btnCancel, so the callback runs with the dialog
                // already closed.
                wanShanClick.btnCancel();
            }
        });
        final TextView txt_right = findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so whitespace-only text still reaches
                // btnOK. btnOK runs before the keyboard is hidden and the dialog dismissed.
                if (!"".equals(txt_content.getText().toString())) {
                    wanShanClick.btnOK(txt_content.getText().toString());
                    hideKeyBoard(context, txt_right);
                    dismiss();
                } else {
                    // The dialog stays open with its text unchanged, and a short toast asks for an
                    // answer.
                    Toast.makeText(context, "请输入答案", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface WanShanClick {
        void btnOK(String getEditText);

        void btnCancel();
    }

    /**
     * Focus is requested first so the keyboard's input goes to this view. toggleSoftInput flips
     * the current state, so this opens the keyboard only if it is hidden.
     */
    public static void showKeyBoard(Context context, View editText) {
        //设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        editText.findFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only the view's window token is used, so any view attached to the same window works, as the
     * confirm button shows.
     */
    public static void hideKeyBoard(Context context, View editText) {

        ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the dialog cannot be closed by
        // keys.
        return true;
    }
}
