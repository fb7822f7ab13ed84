/*
 * Holds one surgery entry as six String fields with plain accessors. Nothing is converted or
 * validated, and each field is null until set.
 */
package com.dalvenex.mists.learner.bean;

public class SurgeryBean {
    private String time;
    private String guideTeacher;
    /**
     * A String rather than a number, so code that tests the status compares text.
     */
    private String applyOrderStatus;
    private String trainItemTitle;
    /**
     * Stored as given, with no check that it is non-null or well formed.
     */
    private String url;
    private String xyAccountId;

    public String getXyAccountId() {
        return xyAccountId;
    }

    public void setXyAccountId(String xyAccountId) {
        this.xyAccountId = xyAccountId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getApplyOrderStatus() {
        return applyOrderStatus;
    }

    public void setApplyOrderStatus(String applyOrderStatus) {
        this.applyOrderStatus = applyOrderStatus;
    }

    public String getGuideTeacher() {
        return guideTeacher;
    }

    public void setGuideTeacher(String guideTeacher) {
        this.guideTeacher = guideTeacher;
    }
}
