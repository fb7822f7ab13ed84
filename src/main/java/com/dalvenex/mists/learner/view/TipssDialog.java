package com.dalvenex.mists.learner.view;

import android.content.Context;

/**
 * Two-button tips dialog of the bookings list; it is RectificationDialog, with its
 * TipsDialogListener.
 */
public class TipssDialog extends RectificationDialog {

    public TipssDialog(Context context, String title, int titleColor, String content, String left, int leftColor, String rigth, int rigthColor) {
        super(context, title, titleColor, content, left, leftColor, rigth, rigthColor);
    }
}
