/*
 * Asks the user to pick one of two options in a RadioGroup and passes the pick to btnOK0, as 0 or
 * 1, when the right view is tapped. The group's change listener keeps type up to date. The right
 * tap closes the dialog before it reports type, while the left view and outside touches close it
 * without reporting. Key presses are consumed, so Back does nothing.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

public class GoPCaseDialog extends Dialog {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_casetype);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        TextView left = (TextView) findViewById(R.id.txt_left);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        TextView right = (TextView) findViewById(R.id.txt_right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // type holds the last value set by the change listener, or its starting 0 if the
                // user never changed the selection, whatever the layout checks at first.
                wanShanClick.btnOK0(type);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This reads the group's current selection rather than checkedId. A cleared group
                // returns -1, which falls into the else branch and gives 1.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
        });
    }

    public GoPCaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GoPCaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected GoPCaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    WanShanClick wanShanClick;

    public void setOnClick(GoPCaseDialog.WanShanClick click) {
        wanShanClick = click;
    }

    public interface WanShanClick {
        void btnOK0(int type);
    }

    RadioGroup radioGroup;
    // 0 when radio1 is checked, otherwise 1
    private int type = 0;
}
