/*
 * Carries one study report row in a single flat class with separate groups of fields for abnormal
 * records, exams, appointments, train items and courseware. The class does not decide which group
 * an instance fills, and it does not check any value. Each field stays at its default (0 for ints,
 * null for Strings) until its setter runs. Several values exist in two parallel forms, an int and
 * a String, that this class never reconciles. Callers therefore have to know which form the data
 * source populated.
 */
package com.dalvenex.mists.learner.bean;

public class StudyReportBean {


    /**
     * All three abnormal fields are Strings, including abnormalScore, so it is never range-checked
     * or compared numerically here.
     */
    private String abnormalTitle;
    private String abnormalScore;
    private String abnormalReason;
    /**
     * Held as ints beside the String realTrainTime below; setting one form never updates the
     * other.
     */
    private int appointmentSecond;
    private int realTrainSecond;
    private String wuTitle;
    /**
     * An int code with default 0, so an unset status is indistinguishable from a status of 0.
     */
    private int scoreStatus;
    private int examScore;//考试分数
    private int examId;//考试id
    private int examStatus;//考试状态
    private String examTitle;//考试标题
    private String examDate;//考试时间
    /**
     * Unlike the int examScore, theBestScore is a String, so comparing the two means parsing it
     * first, and that fails on null or non-numeric text.
     */
    private String theBestScore;//最好成绩
    /**
     * Independent of realTrainSecond: a report can carry one, both, or values that disagree.
     */
    private String realTrainTime;//真实的训练总时长

    /**
     * The appointment group. appointmentTime is an int, while appointmentTimeStr further down is a
     * separate String that is not derived from it.
     */
    private int appointmentId;
    private int appointmentStatus;
    private int appointmentTime;
    private String appointmentTitle;

    /**
     * The train-item group. isExamItem is an int rather than a boolean, so any integer is accepted
     * and 0 is the default.
     */
    private int itemType;
    private String trainItemTitle;
    private int isExamItem;
    private int trainItemStatus;
    private String trainStageTitle;

    /**
     * The field name is spelled itemInfoTypeTtitle, and its accessors match that spelling.
     * Renaming either the field or the accessors would break any mapping keyed on those names.
     */
    private String itemInfoTypeTtitle;

    private int itemInfoType;

    /**
     * The courseware group. coursewareId is an int here, while SearchCoursewareBean stores it as a
     * String, so linking the two needs a conversion.
     */
    private int coursewareId;
    private String coursewaTtitle;
    private int coursewareStatus;
    private String coursewarImg;
    private String coursewarTag;
    private int coursewareMenuId;
    private String coursewareMenuTtitle;
    /**
     * An int pass flag next to the int coursewareStatus and buttonStatus; none is restricted to
     * particular values.
     */
    private int coursewareMenuIspass;
    private int buttonStatus;

    /**
     * Kept as raw Strings; no date or time parsing happens here.
     */
    private String appointmentDate;
    private String appointmentTimeStr;
    /**
     * An int, not a boolean, so callers decide which values count as read.
     */
    private int isRead;

    public String getAbnormalTitle() {
        return abnormalTitle;
    }

    public void setAbnormalTitle(String abnormalTitle) {
        this.abnormalTitle = abnormalTitle;
    }

    public String getAbnormalScore() {
        return abnormalScore;
    }

    public void setAbnormalScore(String abnormalScore) {
        this.abnormalScore = abnormalScore;
    }

    public String getAbnormalReason() {
        return abnormalReason;
    }

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    /**
     * The accessors are not grouped the same way as the fields; their order has no effect on
     * behaviour.
     */
    public int getAppointmentSecond() {
        return appointmentSecond;
    }

    public int getRealTrainSecond() {
        return realTrainSecond;
    }

    public void setRealTrainSecond(int realTrainSecond) {
        this.realTrainSecond = realTrainSecond;
    }

    public void setAppointmentSecond(int appointmentSecond) {
        this.appointmentSecond = appointmentSecond;
    }

    public String getWuTitle() {
        return wuTitle;
    }

    public void setWuTitle(String wuTitle) {
        this.wuTitle = wuTitle;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public int getExamScore() {
        return examScore;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getTheBestScore() {
        return theBestScore;
    }

    public void setTheBestScore(String theBestScore) {
        this.theBestScore = theBestScore;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public int getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(int appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAppointmentTitle() {
        return appointmentTitle;
    }

    public void setAppointmentTitle(String appointmentTitle) {
        this.appointmentTitle = appointmentTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public int getIsExamItem() {
        return isExamItem;
    }

    public void setIsExamItem(int isExamItem) {
        this.isExamItem = isExamItem;
    }

    public int getTrainItemStatus() {
        return trainItemStatus;
    }

    public void setTrainItemStatus(int trainItemStatus) {
        this.trainItemStatus = trainItemStatus;
    }

    public String getTrainStageTitle() {
        return trainStageTitle;
    }

    public void setTrainStageTitle(String trainStageTitle) {
        this.trainStageTitle = trainStageTitle;
    }

    public String getItemInfoTypeTtitle() {
        return itemInfoTypeTtitle;
    }

    public void setItemInfoTypeTtitle(String itemInfoTypeTtitle) {
        this.itemInfoTypeTtitle = itemInfoTypeTtitle;
    }

    public int getItemInfoType() {
        return itemInfoType;
    }

    public void setItemInfoType(int itemInfoType) {
        this.itemInfoType = itemInfoType;
    }

    public int getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewaTtitle() {
        return coursewaTtitle;
    }

    public void setCoursewaTtitle(String coursewaTtitle) {
        this.coursewaTtitle = coursewaTtitle;
    }

    public int getCoursewareStatus() {
        return coursewareStatus;
    }

    public void setCoursewareStatus(int coursewareStatus) {
        this.coursewareStatus = coursewareStatus;
    }

    public String getCoursewarImg() {
        return coursewarImg;
    }

    public void setCoursewarImg(String coursewarImg) {
        this.coursewarImg = coursewarImg;
    }

    public String getCoursewarTag() {
        return coursewarTag;
    }

    public void setCoursewarTag(String coursewarTag) {
        this.coursewarTag = coursewarTag;
    }

    public int getCoursewareMenuId() {
        return coursewareMenuId;
    }

    public void setCoursewareMenuId(int coursewareMenuId) {
        this.coursewareMenuId = coursewareMenuId;
    }

    public String getCoursewareMenuTtitle() {
        return coursewareMenuTtitle;
    }

    public void setCoursewareMenuTtitle(String coursewareMenuTtitle) {
        this.coursewareMenuTtitle = coursewareMenuTtitle;
    }

    public int getCoursewareMenuIspass() {
        return coursewareMenuIspass;
    }

    public void setCoursewareMenuIspass(int coursewareMenuIspass) {
        this.coursewareMenuIspass = coursewareMenuIspass;
    }

    /**
     * Returns the String form only; the int realTrainSecond is read separately through
     * getRealTrainSecond.
     */
    public String getRealTrainTime() {
        return realTrainTime;
    }

    public void setRealTrainTime(String realTrainTime) {
        this.realTrainTime = realTrainTime;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getAppointmentTimeStr() {
        return appointmentTimeStr;
    }

    public void setAppointmentTimeStr(String appointmentTimeStr) {
        this.appointmentTimeStr = appointmentTimeStr;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
