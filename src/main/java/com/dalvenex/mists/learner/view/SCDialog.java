/*
 * Collects a non-empty text entry and hands the trimmed text to a WanShanClick callback. onCreate
 * posts a 200 ms delayed task that focuses the input field and raises the soft keyboard. The left
 * button validates the entry and the right button hides the keyboard and dismisses. Touches
 * outside are ignored and onKeyDown consumes key-down events, so the buttons are the intended way
 * out. setWanShanClick must be called before the left button is tapped with valid text.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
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

public class SCDialog extends Dialog {

    private EditText edit_1;
    private TextView txt_1, txt_2;
    private Context context;

    public SCDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This receives the trimmed entry and is set through setWanShanClick.
     */
    private WanShanClick wanShanClick;

    public interface WanShanClick {
        void btnOK(String szMeetingPsw);
    }

    public void setWanShanClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    public SCDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected SCDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sc);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);

        txt_1 = (TextView) findViewById(R.id.txt_left);
        txt_2 = (TextView) findViewById(R.id.txt_right);
        edit_1 = (EditText) findViewById(R.id.edit_ss);
        // The 200 ms delay runs the focus request and keyboard toggle after onCreate has returned
        // and the dialog window has had time to attach.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(context, edit_1);
            }
        }, 200);
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so an entry of only spaces counts as empty
                // and shows the toast instead of calling btnOK.
                if (!"".equals(edit_1.getText().toString().trim())) {
                    hideKeyBoard(context, edit_1);
                    // The dialog stays open on this path; closing it is left to whoever handles
                    // btnOK.
                    wanShanClick.btnOK(edit_1.getText().toString().trim());
                } else {
                    Toast.makeText(context, "请输入会议密码", Toast.LENGTH_LONG).show();
                }
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(context, edit_1);
                dismiss();
            }
        });
    }

    /**
     * toggleSoftInput flips keyboard visibility rather than forcing it open, so the result depends
     * on whether the keyboard is already showing.
     */
    public static void showKeyBoard(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The call uses the view's window token, so it acts on the window that currently holds the
     * view.
     */
    public static void hideKeyBoard(Context activity, View v) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 拦截按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true marks every key-down as handled, so Dialog's default key handling,
        // including its back-key tracking, is skipped.
        return true;
    }
}
