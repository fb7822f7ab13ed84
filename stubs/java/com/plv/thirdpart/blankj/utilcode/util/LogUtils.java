// Stand-in for the live SDK's bundled log helper (no registry serves the SDK): writes to
// Android's log.
package com.plv.thirdpart.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    public static void e(Object... contents) {
        Log.e("LogUtils", contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
