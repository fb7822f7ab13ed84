// Stand-in for the video-meeting SDK's login answer (no registry serves the SDK): the name the
// account logged in under.
package com.ainemo.sdk.otf;

public class LoginResponseData {

    private final String deviceDisplayName;

    LoginResponseData(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }
}
