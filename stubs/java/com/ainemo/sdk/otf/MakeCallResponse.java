// Stand-in for the video-meeting SDK's call callback (no registry serves the SDK).
package com.ainemo.sdk.otf;

public interface MakeCallResponse {

    void onCallSuccess();

    void onCallFail(String errorCode, String errorMessage);
}
