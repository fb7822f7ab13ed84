// Stand-in for the video-meeting SDK's init callback (no registry serves the SDK).
package com.ainemo.sdk.otf;

public interface NemoSDKInitCallBack {

    void nemoSdkInitSuccess();

    void nemoSdkInitFail(String errorCode, String errorMessage);
}
