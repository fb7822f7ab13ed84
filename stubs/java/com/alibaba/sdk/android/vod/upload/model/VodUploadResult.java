// Stand-in for the VOD upload SDK's upload result (no registry serves the SDK): the id the
// backend stand-in gave the uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {

    private final String videoId;

    public VodUploadResult(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
