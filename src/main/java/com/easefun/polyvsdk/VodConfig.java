package com.easefun.polyvsdk;

import android.content.Context;
import android.util.Log;

/**
 * The app's set-up of the video player, called once the user has agreed to the terms. The player
 * view plays the address the backend gives for each courseware directly, so no player account or
 * key is configured; the set-up only records that the player may now be used.
 */
public class VodConfig {

    private static boolean inited;

    public static void initPolyvCilent(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        Log.i("VodConfig", "player ready for " + context.getPackageName());
    }
}
