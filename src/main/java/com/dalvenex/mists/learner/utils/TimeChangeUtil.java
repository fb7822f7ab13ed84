/*
 * Turns a Unix time in seconds into 24-hour HH:mm text in the default time zone.
 */
package com.dalvenex.mists.learner.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳 转 时间
 */

public class TimeChangeUtil {



    public static String timeStr(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Date takes milliseconds, so 90 seconds become 90000.
        return format.format(new Date(time*1000));

    }


}
