/*
 * A dialog with a close image, a checkbox-gated entry image and an agreement link. The close image
 * dismisses it. The entry image opens a web page through TWebView and dismisses the dialog when
 * check_1 is ticked; otherwise it shows GoSQDialog, whose confirm dismisses this dialog and opens
 * the same page. The link text opens a second page and leaves this dialog open. Outside touches
 * close it, but onKeyDown consumes key presses.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.twebview.TWebView;

public class NianDu1Dialog extends Dialog {
    WanShanClick wanShanClick;
    private Context context;
     ImageView img_1;
    TextView txt_1;
    private CheckBox check_1;
    String token;

    public void setOnClick(WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;

    }

    /**
     * Only this constructor sets the context that the click handlers pass to TWebView and
     * GoSQDialog.
     */
    public NianDu1Dialog(Context context, String token) {
        super(context);
        this.context = context;
        this.token = token;

    }

    public NianDu1Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NianDu1Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nianbao);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // A tap outside closes the dialog, while the back key is absorbed by onKeyDown.
        setCanceledOnTouchOutside(true);

        ImageView img_g=findViewById(R.id.img_g);
        img_1 = findViewById(R.id.img_1);
        txt_1 = findViewById(R.id.txt_1);
        check_1=findViewById(R.id.check_1);

        img_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
             }
        });
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tick in check_1 the page is not opened directly; the user must first
                // confirm in GoSQDialog.
                if(check_1.isChecked()){
                    TWebView.get().isShow(context, "https://www.app.example/userGrowthReportIndex.html?", "参会指南", "", "", "");
                    dismiss();
                }else{
                    GoSQDialog goSQDialog=new GoSQDialog(context);
                    goSQDialog.setOnClick(new GoSQDialog.WanShanClick() {
                        @Override
                        public void btnOK() {
                            // Dismisses this dialog first, then opens the page from the
                            // confirmation callback.
                            dismiss();
                            TWebView.get().isShow(context, "https://www.app.example/userGrowthReportIndex.html?", "参会指南", "", "", "");
                         }
                    });
                    goSQDialog.show();
                }
            }
        });
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // No dismiss here, so after the agreement page closes the user is back at this
                 // dialog to tick the box.
                 TWebView.get().isShow(context, "https://www.app.example/authorizationAgreementPUMCAN.html?", "参会指南", "", "", "");

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;      //已处理
    }


    public interface WanShanClick {
        void btnJ();
        void btnX();
    }
}
