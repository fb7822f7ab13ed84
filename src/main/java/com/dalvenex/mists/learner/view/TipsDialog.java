package com.dalvenex.mists.learner.view;

import android.content.Context;

/**
 * The app's two-button tips dialog (title, text, left and right button, colours as colour
 * resource ids); it is RectificationDialog, with its TipsDialogListener.
 */
public class TipsDialog extends RectificationDialog {

    public TipsDialog(Context context, String title, int titleColor, String content, String left, int leftColor, String rigth, int rigthColor) {
        super(context, title, titleColor, content, left, leftColor, rigth, rigthColor);
    }
}
