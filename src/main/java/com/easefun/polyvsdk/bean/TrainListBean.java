/*
 * Holds one submitted case report for TrainCaseListRecyclerAdapter. The adapter shows the report
 * title and submit time, and uses commentStatus to choose the status icon and to decide whether a
 * tap opens the review. Scores and ids are strings, while the two status fields are ints that
 * default to 0 until set.
 */
package com.easefun.polyvsdk.bean;

public class TrainListBean {
    private String score;
    private String hospitalCaseSubmitType;
    private String userCaseReportId;
    private String submitTime;
    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    /**
     * examStatus and trueName are package-private, so classes in this package can read them
     * without the accessors.
     */
    int examStatus;
    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    String trueName;

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    /**
     * The adapter treats only 1 as evaluated; 0, which is the default, and every other value lead
     * to the wait toast.
     */
    private int commentStatus;
    private String userCaseReportTitle;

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

    public String getUserCaseReportTitle() {
        return userCaseReportTitle;
    }

    public void setUserCaseReportTitle(String userCaseReportTitle) {
        this.userCaseReportTitle = userCaseReportTitle;
    }

    public void setName(String s) {}
}
