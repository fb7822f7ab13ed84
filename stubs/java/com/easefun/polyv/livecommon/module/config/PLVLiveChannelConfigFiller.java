// Stand-in for the live SDK's channel configuration (no registry serves the SDK): keeps the
// account and live state the app fills in after a channel login.
package com.easefun.polyv.livecommon.module.config;

public class PLVLiveChannelConfigFiller {

    static boolean liveStreamingWhenLogin;
    static String userId;
    static String appId;
    static String appSecret;

    public static void setLiveStreamingWhenLogin(boolean liveStreaming) {
        liveStreamingWhenLogin = liveStreaming;
    }

    public static void setupAccount(String userId, String appId, String appSecret) {
        PLVLiveChannelConfigFiller.userId = userId;
        PLVLiveChannelConfigFiller.appId = appId;
        PLVLiveChannelConfigFiller.appSecret = appSecret;
    }
}
