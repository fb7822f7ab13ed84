package com.dalvenex.mists.learner.utils;

import android.content.Context;

public class DpOrPxUtils {

    /**
     * dp转px, rounded to the nearest pixel
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
