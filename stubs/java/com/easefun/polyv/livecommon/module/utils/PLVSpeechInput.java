// Stand-in for the live SDK's speech input on the streaming screen (no registry serves the SDK): the
// learner's spoken line is handed in with hand(String) and reaches the listener the screen set, on the
// main thread.
package com.easefun.polyv.livecommon.module.utils;

public class PLVSpeechInput {

    public interface OnLineListener {
        void onLine(String line);
    }

    private static OnLineListener listener;

    public static void setListener(OnLineListener lineListener) {
        listener = lineListener;
    }

    /** A line the learner said; nothing happens while no screen listens. */
    public static void hand(String line) {
        if (listener != null) {
            listener.onLine(line);
        }
    }
}
