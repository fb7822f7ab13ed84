/*
 * Lets the user pick an existing item from ChooseSourcePopupWindow or take another way out, then
 * reports the choice through TipsDialogListener. The constructor's title fills txt_title, and its
 * token is handed to the popup opened from txt_l. A pick stores the entry's id in the id field and
 * its title in txt_l. txt_right requires that id and forwards it, with the displayed title, to
 * btnRight. txt_j and txt_left each dismiss and call btnJ or btnLeft without needing a pick, so a
 * listener must be registered before any button is tapped.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ChooseUserBean;

public class Sucai_chooseDialog extends Dialog {


    private TextView txt_title, txt_content, txt_left, txt_right, txt_j, txt_l;
    private Context context;
    private TipsDialogListener tipsDialogListener;
    private String title, token;

    /**
     * Stays empty until a popup entry is chosen; this is the only state txt_right checks, and
     * picking again replaces the earlier id.
     */
    private String id = "";

    public Sucai_chooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public Sucai_chooseDialog(Context context, String title, String token) {
        super(context);
        this.context = context;
        this.title = title;
        this.token = token;
    }

    protected Sucai_chooseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogClickListener(TipsDialogListener tipsDialogListener) {
        this.tipsDialogListener = tipsDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xuanze_sucai_m);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.edit_ss);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_l = (TextView) findViewById(R.id.txt_l);
        txt_j = (TextView) findViewById(R.id.txt_j);

        txt_title.setText(title);
        txt_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                tipsDialogListener.btnLeft();
            }
        });

        txt_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs an Activity context. Unlike the subject picker, entries here keep
                // their full title, with no special case for an id of "-1".
                ChooseSourcePopupWindow sourcePopup = new ChooseSourcePopupWindow((Activity) context, context, 0, token);
                sourcePopup.showMenuWindow(new ChooseSourcePopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(ChooseUserBean info) {
                        id = info.getId();
                        txt_l.setText(info.getHospitalCaseRoleTitle());
                    }
                }, txt_l);
            }
        });

        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops an empty id from being forwarded, for example when the user taps confirm
                // before opening the popup; the toast shows and the dialog stays open.
                if ("".equals(id)) {
                    Toast.makeText(context, "请选择素材", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                tipsDialogListener.btnRight(id, txt_l.getText().toString());
            }
        });

        txt_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the dialog is already closing when btnJ
                // runs; this button skips the id check entirely.
                dismiss();
                tipsDialogListener.btnJ();
            }
        });
    }

    public interface TipsDialogListener {
        void btnRight(String name, String title);

        void btnJ();

        void btnLeft();
    }

}
