package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

/**
 * Shown while a purchase request for a locked courseware waits for its answer. The screen closes
 * it when the courseware is unlocked; the cancel button closes it and tells the caller.
 */
public class BuyTipsDialog extends Dialog {
    private final WanShanClick wanShanClick;

    public BuyTipsDialog(Context context, WanShanClick wanShanClick) {
        super(context);
        this.wanShanClick = wanShanClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_tips);
        setCanceledOnTouchOutside(false);
        TextView txt_left = findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnCancel();
            }
        });
    }

    public interface WanShanClick {
        void btnOK(String msg);

        void btnCancel();
    }
}
