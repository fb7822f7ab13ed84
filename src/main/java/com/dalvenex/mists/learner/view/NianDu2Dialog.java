/*
 * Shows a borderless dialog built from dialog_nianbao2, and onCreate wires its close image,
 * checkbox, action image and text link. The action image opens a report page in TWebView: at once
 * when the checkbox is ticked, otherwise only after the user confirms in a GoSQDialog. The text
 * link opens an agreement page and leaves the dialog open. Every constructor stores the context
 * because the click handlers later pass it to TWebView and GoSQDialog.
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

public class NianDu2Dialog extends Dialog {
    private CheckBox check_1;
    ImageView img_1;
    TextView txt_1;
    /**
     * Kept from the constructor for the click handlers, which need a context outside the dialog's
     * own methods.
     */
    private Context context;

    public NianDu2Dialog(Context context) {
        super(context);
        this.context = context;
    }

    NianDu2Dialog.WanShanClick wanShanClick;

    public interface WanShanClick {
        void btnX();

        void btnJ();


    }

    public void setOnClick(NianDu2Dialog.WanShanClick wanShanClick) {
        this.wanShanClick = wanShanClick;

    }

    public NianDu2Dialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    protected NianDu2Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nianbao2);
        // A fully transparent background removes the default window frame, so only the layout's
        // own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params=getWindow().getAttributes();
        getWindow().setAttributes(params);
        // Touching outside dismisses the dialog, as the img_g click does.
        setCanceledOnTouchOutside(true);
        ImageView img_g = (ImageView) findViewById(R.id.img_g);	
        img_1= (ImageView) findViewById(R.id.img_1);
        txt_1= (TextView) findViewById(R.id.txt_1);
        check_1= (CheckBox) findViewById(R.id.check_1 );
        img_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Ticked: open the page and dismiss straight away. Unticked: nothing opens until
               // GoSQDialog calls btnOK, which then dismisses this dialog and opens the same page,
               // so without btnOK this dialog stays up.
               if(check_1.isChecked()){
                   TWebView.get().isShow(context, "https://www.app-host.example/userGrowthReportIndex.html?", "参会指南", "", "","");
                   dismiss();

               }else{
                 GoSQDialog goSQDialog = new GoSQDialog(context);
                   goSQDialog.setOnClick(new GoSQDialog.WanShanClick() {
                       @Override
                       public void btnOK() {
                           dismiss();
                           TWebView.get().isShow(context, "https://www.app-host.example/userGrowthReportIndex.html?", "参会指南", "", "","");
                       }

                   });
                   goSQDialog.show();

               }

            }
        });
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike img_1, this click opens a page without dismissing the dialog.
                TWebView.get().isShow(context, "https://www.app-host.example/authorizationAgreementPUMCAN.html?", "参会指南", "", "","");
            }
        });
    }
    /**
     * Returns true for every key-down without calling super, so Dialog's own key-down handling,
     * back key included, never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return true;
    }
}
