/*
 * Shows a message in a dialog with a transparent window background; tapping rel_zhidaole or
 * touching outside the dialog closes it. The message comes from the title passed to the
 * two-argument constructor. The other constructors leave title null, so the text view shows empty.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

/**
 * 异常原因的
 */
public class AbnormalReasonDialog extends Dialog {

    private Context context;
    String title;

    private RelativeLayout rel_zhidaole;

    public AbnormalReasonDialog(Context context,String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public AbnormalReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AbnormalReasonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_abnormal);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winLp = getWindow().getAttributes();
        getWindow().setAttributes(winLp);
        // Outside touches dismiss this dialog, unlike the other dialogs here.
        setCanceledOnTouchOutside(true);


        rel_zhidaole = findViewById(R.id.rel_zhidaole);
        rel_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView txt_content = findViewById(R.id.txt_content);

        // title is read once in onCreate, which runs on the first show, so changing title
        // afterwards does not update the shown text.
        txt_content.setText(title);

    }


    public interface TipsDialogListener {
         void btnLeft();
        void btnRight();
    }
}
