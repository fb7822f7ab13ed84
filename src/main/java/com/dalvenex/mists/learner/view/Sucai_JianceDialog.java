/*
 * Asks whether a newly added item, named by title, should be kept, and makes the user pick a
 * category first. Tapping txt_l opens HospitalExamSubjectTypeListPopupWindow with the stored
 * token. The chosen ChooseUserBean writes its id into the id field and its title into txt_l.
 * txt_right goes on only once id is non-empty, then passes id and the shown label to
 * TipsDialogListener.btnRight, while txt_left dismisses and calls btnLeft. Outside touches don't
 * close this dialog, so one of the buttons has to end it.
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

public class Sucai_JianceDialog extends Dialog {


    private TextView txt_title, txt_content, txt_left, txt_right, txt_l;
    private Context context;
    private TipsDialogListener tipsDialogListener;
    private String title, token;

    /**
     * The empty string means no category has been chosen yet; txt_right checks for exactly this
     * value, and each popup pick overwrites it.
     */
    private String id = "";

    public Sucai_JianceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public Sucai_JianceDialog(Context context, String title, String token) {
        super(context);
        this.context = context;
        this.title = title;
        this.token = token;
    }

    protected Sucai_JianceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogClickListener(TipsDialogListener tipsDialogListener) {
        this.tipsDialogListener = tipsDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jiace_sucai_m);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.edit_ss);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_l = (TextView) findViewById(R.id.txt_l);
        // The title is spliced into the middle of a fixed prompt shown in edit_ss; txt_title is
        // looked up but keeps its layout text.
        txt_content.setText("检测到您添加了新的题目" + title + "，是否把该题目加入【我的配置】，后续可以从题库中直接使用。");
        txt_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                tipsDialogListener.btnLeft();
            }
        });

        txt_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting the context to Activity means the dialog must be built with an Activity
                // context, or this cast throws ClassCastException.
                HospitalExamSubjectTypeListPopupWindow subjectPopup = new HospitalExamSubjectTypeListPopupWindow((Activity) context, context, 0, token);
                subjectPopup.showMenuWindow(new HospitalExamSubjectTypeListPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(ChooseUserBean info) {
                        id = info.getId();
                        // For the entry whose id is "-1", the first two characters of its title
                        // are dropped before display, so a title "ABcd" shows as "cd". Other
                        // entries show their title unchanged.
                        if ("-1".equals(id)) {
                            txt_l.setText(info.getHospitalCaseRoleTitle().substring(2, info.getHospitalCaseRoleTitle().toString().length()));
                        } else
                            txt_l.setText(info.getHospitalCaseRoleTitle());
                    }
                }, txt_l);
            }
        });

        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(id)) {
                    Toast.makeText(context, "请选择类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                // A pick is needed to pass the check above, so txt_l holds that pick's displayed
                // title here, which is the trimmed form for id "-1".
                tipsDialogListener.btnRight(id, txt_l.getText().toString());
            }
        });
    }


    public interface TipsDialogListener {
        /**
         * The first argument carries the selected id, whatever the parameter name says.
         */
        void btnRight(String name, String title);

        void btnLeft();
    }

}
