// Stand-in for the live SDK's screen-launch result (no registry serves the SDK): success, or the
// error that kept the screen from starting.
package com.easefun.polyv.livecommon.module.utils.result;

public class PLVLaunchResult {

    private final Throwable error;

    private PLVLaunchResult(Throwable error) {
        this.error = error;
    }

    public static PLVLaunchResult success() {
        return new PLVLaunchResult(null);
    }

    public static PLVLaunchResult error(String message) {
        return new PLVLaunchResult(new Throwable(message));
    }

    public boolean isSuccess() {
        return error == null;
    }

    public String getErrorMessage() {
        return error == null ? null : error.getMessage();
    }

    public Throwable getError() {
        return error;
    }
}
