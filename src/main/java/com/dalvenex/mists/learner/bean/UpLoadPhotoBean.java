/*
 * Carries one upload item as plain fields: an id string, a path string and a photo flag, with
 * accessors that store and return them unchanged.
 */
package com.dalvenex.mists.learner.bean;

public class UpLoadPhotoBean {
    private String VideoId;
    private String fliePath;
    private boolean isPhoto;

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getFliePath() {
        return fliePath;
    }

    public void setFliePath(String fliePath) {
        this.fliePath = fliePath;
    }

    /**
     * These accessor names give the bean property photo, while the field itself is named isPhoto.
     */
    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }
}
