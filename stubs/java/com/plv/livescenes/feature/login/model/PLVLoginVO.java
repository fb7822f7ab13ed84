// Stand-in for the live SDK's channel login answer (no registry serves the SDK). PLVSceneLoginManager
// fills it from the channel id: the channel is named after it, the streamer is its teacher with
// an interaction id made from it, and the account fields stay empty (there is no cloud account).
package com.plv.livescenes.feature.login.model;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVLoginVO {

    private final String channelId;
    private final PLVLiveChannelType channelType;

    public PLVLoginVO(String channelId, PLVLiveChannelType channelType) {
        this.channelId = channelId;
        this.channelType = channelType;
    }

    public boolean isLiveStatus() {
        return false;
    }

    public PLVLiveChannelType getLiveChannelTypeNew() {
        return channelType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelId;
    }

    public String getInteractUid() {
        return "teacher_" + channelId;
    }

    public String getTeacherNickname() {
        return "teacher";
    }

    public String getTeacherAvatar() {
        return "";
    }

    public String getTeacherActor() {
        return "teacher";
    }

    public String getRole() {
        return "teacher";
    }

    public String getColinMicType() {
        return "";
    }

    public String getIsOnlyAudio() {
        return "N";
    }

    public String getUseId() {
        return "";
    }

    public String getAppId() {
        return "";
    }

    public String getAppSecret() {
        return "";
    }
}
