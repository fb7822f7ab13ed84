/*
 * Holds one training list entry: a report id and title, a submit type, a submit time, a score, a
 * name and two integer statuses. Each accessor reads or writes one field, with no validation or
 * derived values.
 */
package com.dalvenex.mists.learner.bean;

public class TrainListBean {
    /**
     * commentStatus and examStatus are ints, so they read 0 until set, and no range is checked.
     */
    private int commentStatus;
    /**
     * These two fields lack the private modifier. Other classes in the same package can read or
     * write them directly, without going through the accessors.
     */
    int examStatus;
    String trueName;
    private String userCaseReportId;
    private String hospitalCaseSubmitType;
    private String submitTime;
    /**
     * score and submitTime are kept as strings, so no numeric or date check happens here. A blank
     * or unparsable value is stored exactly as given.
     */
    private String score;
    private String userCaseReportTitle;

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setName(String trueName) {
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserCaseReportId() {
        return userCaseReportId;
    }

    public void setUserCaseReportId(String userCaseReportId) {
        this.userCaseReportId = userCaseReportId;
    }

    public String getHospitalCaseSubmitType() {
        return hospitalCaseSubmitType;
    }

    public void setHospitalCaseSubmitType(String hospitalCaseSubmitType) {
        this.hospitalCaseSubmitType = hospitalCaseSubmitType;
    }


    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getUserCaseReportTitle() {
        return userCaseReportTitle;
    }

    public void setUserCaseReportTitle(String userCaseReportTitle) {
        this.userCaseReportTitle = userCaseReportTitle;
    }
}
