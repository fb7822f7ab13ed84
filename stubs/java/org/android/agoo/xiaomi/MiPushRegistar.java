// Stand-in for the push SDK's Xiaomi vendor-channel registrar (no registry serves the SDK).
// A plain stand-in: there is no vendor channel to register with, so nothing is done.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
