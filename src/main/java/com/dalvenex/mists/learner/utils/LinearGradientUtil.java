/*
 * Blends two stored ARGB colors by a fraction, channel by channel, to give a color between them.
 * The constructor or the setters set the end colors, and each getColor call reads them again, so a
 * setter change shows on the next call. The alpha of both inputs is ignored and the result always
 * has alpha 255.
 */
package com.dalvenex.mists.learner.utils;

import android.graphics.Color;

/**
 * 渐变颜色工具
 */

public class LinearGradientUtil {

    private int mStartColor;
    private int mEndColor;

    /**
     * @param startColor 开始的颜色值
     * @param endColor   结束的颜色值
     */
    public LinearGradientUtil(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    /**
     * 设置开始的颜色的值
     *
     * @param startColor 开始的颜色值
     */
    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    /**
     * 设置结束的颜色的值
     *
     * @param endColor 结束的颜色值
     */
    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    /**
     * 使用fraction来获取中间的颜色
     *
     * @param fraction float类型,取值0 --- 1,  为0时候代表mStartColor ,为1时候代表mEndColor
     * @return 十六进制颜色ARGB
     */
    public int getColor(float fraction) {
        //起始颜色
        int startRed = Color.red(mStartColor);
        int startBlue = Color.blue(mStartColor);
        int startGreen = Color.green(mStartColor);
        //结束颜色
        int endRed = Color.red(mEndColor);
        int endBlue = Color.blue(mEndColor);
        int endGreen = Color.green(mEndColor);

        //中间色,也就是最终的颜色
        int centerRed = (int) (startRed + ((endRed - startRed) * fraction + 0.5));
        // Adding 0.5 before the int cast rounds to the nearest value: start 0, end 255 and
        // fraction 0.5 give 127.5 + 0.5 = 128.
        int centerGreen = (int) (startGreen + ((endGreen - startGreen) * fraction + 0.5));
        int centerBlue = (int) (startBlue + ((endBlue - startBlue) * fraction + 0.5));

        //生成最终的颜色
        return Color.argb(255, centerRed, centerGreen, centerBlue);
    }

}
