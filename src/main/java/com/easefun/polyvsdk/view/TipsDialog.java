package com.easefun.polyvsdk.view;

import android.content.Context;

import com.dalvenex.mists.learner.view.RectificationDialog;

/**
 * The exam screens' two-button tips dialog: the app's RectificationDialog with its default
 * colours (dark title, grey left button, blue right button).
 */
public class TipsDialog extends RectificationDialog {

    public TipsDialog(Context context, String title, String content, String left, String right) {
        super(context, title, android.R.color.black, content, left, android.R.color.darker_gray,
                right, android.R.color.holo_blue_dark);
    }
}
