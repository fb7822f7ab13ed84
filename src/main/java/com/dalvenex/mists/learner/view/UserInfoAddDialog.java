/*
 * Prompts the user to complete their personal information, using the shared tips layout with a
 * fixed title and text. "稍后再说" only closes the dialog, and "去完善" closes it and opens
 * UserInfoAddActivity from the context given to the constructor. The back key still cancels the
 * dialog, but a touch outside it does not.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.UserInfoAddActivity;

/**
 * Asks the user to complete the personal information; "去完善" opens UserInfoAddActivity.
 */
public class UserInfoAddDialog extends Dialog {
    private final Context context;

    public UserInfoAddDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // The transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.txt_title)).setText("完善信息");
        ((TextView) findViewById(R.id.txt_content)).setText("您的个人信息尚未完善，请先完善个人信息");
        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_left.setText("稍后再说");
        txt_right.setText("去完善");
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity starts, so the prompt isn't still
                // showing when the user comes back.
                dismiss();
                context.startActivity(new Intent(context, UserInfoAddActivity.class));
            }
        });
    }
}
