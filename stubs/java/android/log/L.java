// Stand-in for the logger bundled with the video-meeting SDK (no registry serves the SDK):
// it writes to Android's log.
package android.log;

import android.util.Log;

public final class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
