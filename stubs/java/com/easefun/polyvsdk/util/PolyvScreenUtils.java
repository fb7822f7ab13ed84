// Stand-in for the VOD player SDK's screen helper (no registry serves the SDK).
package com.easefun.polyvsdk.util;

import android.content.Context;
import android.content.res.Configuration;

public class PolyvScreenUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
