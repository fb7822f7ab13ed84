/*
 * Shows an edit box filled with the given text, plus two buttons. The left button closes the
 * dialog and calls btnCancel; the right one closes it and passes the box's current text to btnOK.
 * The caller's content is read once, in onCreate.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

/**
 * Edits an evaluation comment; OK hands the text to the caller.
 */
public class PingJiaDialog extends Dialog {
    private final WanShanClick wanShanClick;
    private final String content;

    public PingJiaDialog(Context context, String content, WanShanClick wanShanClick) {
        super(context);
        this.content = content;
        this.wanShanClick = wanShanClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pingjia);
        final EditText txt_content = findViewById(R.id.txt_content);
        // A null content fills the box with an empty string instead.
        txt_content.setText(content == null ? "" : content);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // caller's code runs, on both buttons.
                dismiss();
                wanShanClick.btnCancel();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnOK(txt_content.getText().toString());
            }
        });
    }

    public interface WanShanClick {
        void btnOK(String result);

        void btnCancel();
    }
}
