// Stand-in for the VOD upload SDK's video description (no registry serves the SDK): title,
// description and category as the app sets them. The backend stand-in takes no description with
// an upload (see VODUploadClientImpl), so they are only kept.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    String title;
    String desc;
    Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
