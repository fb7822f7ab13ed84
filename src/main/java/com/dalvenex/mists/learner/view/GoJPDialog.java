/*
 * Choice dialog with two radio buttons and a confirm area. The group listener keeps isCheck in
 * step with the selection. Tapping rel_right closes the dialog and hands isCheck to the listener
 * from setOnClick. The close button only dismisses, outside touches also close it, and every
 * key-down is consumed.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvenex.mists.learner.R;

public class GoJPDialog extends Dialog {
    private Context context;

    public GoJPDialog(Context context) {

        super(context);
        this.context = context;

    }

    public GoJPDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoJPDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

     /**
      * Read with no null check when rel_right is tapped, so setOnClick must run first.
      */
     WanShanClick wanShanClick;
    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;
    }

    private ImageButton img_x1;
    private RadioGroup rg;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private LinearLayout rel_right;
    /**
     * True means rb_1 is chosen; starts true, so confirming before any change reports true.
     */
    private boolean isCheck=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jp);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        img_x1 = findViewById(R.id.img_x1);
        rg = findViewById(R.id.rg);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rel_right = findViewById(R.id.rel_right);
        img_x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current id; any id other than rb_1, including -1 after
                // clearCheck, gives false.
                if (rg.getCheckedRadioButtonId() == R.id.rb_1) {
                    isCheck=true;
                } else {
                    isCheck=false;
                }
            }
        });
        // Closes before notifying; closing through img_x1 or an outside touch sends no choice.
        rel_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnOK(isCheck);
            }
        });
    }

    /**
     * Returns true without calling Dialog's own handler, so every key-down counts as handled and
     * Dialog's default key-down step is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Receives true for rb_1 and false for any other state of the group.
     */
    public interface WanShanClick {
        void btnOK(boolean isCheck);
    }
}
