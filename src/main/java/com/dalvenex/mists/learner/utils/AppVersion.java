/*
 * Reads the installed package's version code and name through the PackageManager, using the
 * context's own package name. Each method falls back to a default if the lookup fails.
 */
package com.dalvenex.mists.learner.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from its manifest.
 */
public class AppVersion {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On a failed lookup the code returns 0, so callers comparing versions see it as lower
            // than any real code.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On a failed lookup the name comes back empty, not null, so callers can show or
            // concatenate it directly.
            return "";
        }
    }
}
