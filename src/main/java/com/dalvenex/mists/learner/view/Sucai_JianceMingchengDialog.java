/*
 * Collects a name in edt_search and hands it to TipsDialogListener.btnRight. txt_right rejects
 * empty input with a toast and keeps the dialog open; otherwise it dismisses and reports the text.
 * txt_left only dismisses, and this class never calls btnLeft. Only the single-Context constructor
 * stores the context that the toast needs.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;

public class Sucai_JianceMingchengDialog extends Dialog {


    private TextView txt_title, txt_left, txt_right, txt_l;
    private EditText edt_search;
    private Context context;
    private TipsDialogListener tipsDialogListener;
    private String title, token;
    private String id = "";

    public Sucai_JianceMingchengDialog(Context context) {
        super(context);
        this.context = context;
    }

    public Sucai_JianceMingchengDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Sucai_JianceMingchengDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogClickListener(TipsDialogListener tipsDialogListener) {
        this.tipsDialogListener = tipsDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jiace_sucai_mingcheng);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        txt_title = (TextView) findViewById(R.id.txt_title);
        edt_search = (EditText) findViewById(R.id.edt_search);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_right = (TextView) findViewById(R.id.txt_right);

        // This close path makes no listener call, so the caller is not told that the dialog was
        // dismissed this way.
        txt_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected, so input made only of spaces passes and
                // is reported as typed.
                if ("".equals(edt_search.getText().toString())) {
                    Toast.makeText(context, "请输入素材名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                // The text is read again after dismiss; the EditText still holds it, so the
                // listener gets the same value that passed the check.
                tipsDialogListener.btnRight(edt_search.getText().toString());
            }
        });
    }

    public interface TipsDialogListener {
        void btnRight(String name);

        void btnLeft();
    }

}
