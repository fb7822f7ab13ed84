package com.easefun.polyvsdk.view;

import android.content.Context;
import android.widget.Toast;

import com.dalvenex.mists.learner.view.KouFenTeacherDialog;

/**
 * The score dialog of an evaluation item: the app's KouFenTeacherDialog, given the current result
 * and the item's full score. A result above the full score is refused with a toast.
 */
public class KouFenDialog extends KouFenTeacherDialog {

    public KouFenDialog(final Context context, String strFen, final String score, final WanShanClick wanShanClick) {
        super(context, strFen == null ? "" : strFen, new WanShanClick() {
            @Override
            public void btnOK(String result) {
                try {
                    if (Float.parseFloat(result) > Float.parseFloat(score)) {
                        Toast.makeText(context, "分数不能超过" + score + "分", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    // no full score to compare with
                }
                wanShanClick.btnOK(result);
            }

            @Override
            public void btnCancel() {
                wanShanClick.btnCancel();
            }
        });
    }
}
