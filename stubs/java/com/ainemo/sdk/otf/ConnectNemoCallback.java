// Stand-in for the video-meeting SDK's login callback (no registry serves the SDK).
package com.ainemo.sdk.otf;

public interface ConnectNemoCallback {

    void onFailed(String errorMsg);

    void onSuccess(LoginResponseData data, boolean isDetectingNetworkTopology);

    void onNetworkTopologyDetectionFinished(LoginResponseData data);
}
