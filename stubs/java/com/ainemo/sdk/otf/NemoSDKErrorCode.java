// Stand-in for the video-meeting SDK's error codes (no registry serves the SDK). The codes are
// the stand-in's own.
package com.ainemo.sdk.otf;

public enum NemoSDKErrorCode {
    NOT_INITIALIZED("1"),
    INVALID_PARAM("2"),
    WRONG_PASSWORD("3");

    private final String code;

    NemoSDKErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
