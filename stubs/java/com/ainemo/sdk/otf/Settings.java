// Stand-in for the video-meeting SDK's settings (no registry serves the SDK): the values the app
// sets, kept as given.
package com.ainemo.sdk.otf;

public class Settings {

    final String extId;
    String privateCloudAddress = "";
    boolean uiNeedSpeakers;
    String videoMaxResolutionTx = "";
    int defaultCameraId;
    String socksProxyIp = "";
    String socksProxyPort = "";
    String socksProxyUserName = "";
    String socksProxyPassword = "";

    public Settings(String extId) {
        this.extId = extId;
    }

    public void setPrivateCloudAddress(String address) {
        privateCloudAddress = address;
    }

    public void setUiNeedSpeakers(boolean needSpeakers) {
        uiNeedSpeakers = needSpeakers;
    }

    public void setVideoMaxResolutionTx(String resolution) {
        videoMaxResolutionTx = resolution;
    }

    public void setDefaultCameraId(int cameraId) {
        defaultCameraId = cameraId;
    }

    public void setSocksProxyIp(String ip) {
        socksProxyIp = ip;
    }

    public void setSocksProxyPort(String port) {
        socksProxyPort = port;
    }

    public void setSocksProxyUserName(String userName) {
        socksProxyUserName = userName;
    }

    public void setSocksProxyPassword(String password) {
        socksProxyPassword = password;
    }
}
