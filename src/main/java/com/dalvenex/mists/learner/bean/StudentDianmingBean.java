/*
 * Holds one student's row as plain fields with a getter and setter each, and nothing is computed
 * or checked. The status fields do not share one type: rollStatus, videoStatus and commentStatus
 * are Strings, while examStatus, videoType, commentType, anonymousStatus and anonymousType are
 * ints. Code that fills or reads the bean must use the matching type for each field. The two
 * booleans are screen state, not part of the student data.
 */
package com.dalvenex.mists.learner.bean;

/**
 * A student of a class: roll call, study, exam, video and comment state;
 * k and d are the row's checked and selected marks.
 */
public class StudentDianmingBean {
    private String id;
    private String userId;
    private String trueName;
    private String userPhone;
    private String studyCode;
    private String rollStatus;
    private int examStatus;
    /**
     * examNum, studyNum and viewNum are Strings, not ints, so they hold whatever text was set, and
     * arithmetic or comparison on them needs parsing first.
     */
    private String examNum;
    private String studyNum;
    private String viewNum;
    private String videoStatus;
    private int videoType;
    private String commentStatus;
    private int commentType;
    private int anonymousStatus;
    private int anonymousType;
    /**
     * The accessors for cId are getcId and setcId, keeping the lowercase c of the field name as it
     * stands. Renaming either one changes the property name that those accessor names expose.
     */
    private String cId;
    /**
     * k and d start false on each new instance and are not derived from any other field. They
     * change only through setK and setD, so they must be set again whenever rows are rebuilt.
     */
    private boolean k;
    private boolean d;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getStudyCode() {
        return studyCode;
    }

    public void setStudyCode(String studyCode) {
        this.studyCode = studyCode;
    }

    public String getRollStatus() {
        return rollStatus;
    }

    public void setRollStatus(String rollStatus) {
        this.rollStatus = rollStatus;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public String getExamNum() {
        return examNum;
    }

    public void setExamNum(String examNum) {
        this.examNum = examNum;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public void setAnonymousType(int anonymousType) {
        this.anonymousType = anonymousType;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public boolean isK() {
        return k;
    }

    public void setK(boolean k) {
        this.k = k;
    }

    public boolean isD() {
        return d;
    }

    public void setD(boolean d) {
        this.d = d;
    }
}
