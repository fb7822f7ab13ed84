package com.dalvenex.mists.learner.utils;

/**
 * Guards against double taps.
 */
public class ClickUtils {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * true when at least a second has passed since the last tap that returned true, so the caller
     * acts on the tap; false for a repeated tap within that second.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean flag = currentClickTime - lastClickTime >= MIN_DELAY_TIME;
        if (flag) {
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}
