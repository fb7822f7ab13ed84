/*
 * Holds one course entry as plain fields: an id, title, date and time strings, a long start time,
 * address, name, several status and type strings, two anonymity ints, a limit count and a boolean
 * flag. It implements Serializable, so it can be put into an Intent or Bundle as a Serializable
 * extra; every accessor stores or returns its field unchanged.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before that change then fail to
 * deserialize.
 */
public class XCurriculumLabel implements Serializable {

    private String id;
    private String curriculumTitle;
    private String datas;
    private String times;
    private long startTime;
    private String address;
    private String trueName;
    private int anonymousType;
    /**
     * The status and type fields from here down are free-form strings with no check on their
     * values; a new instance holds null in each of them.
     */
    private String status;
    private String numType;
    private String joinStatus;
    private String videoStatus;
    private String lessionType;
    private String releaseType;
    private String rollStatus;
    private String rollType;
    private String evaluateStatus;
    /**
     * Its accessors are isK and setK, so the bean property name is k while the field name is isK;
     * mappers that read fields and ones that go through accessors see different keys.
     */
    private boolean isK;
    private int rollLimits;

    /**
     * Both anonymity values and rollLimits are ints that start at 0 and accept any int unchanged.
     */
    private int anonymousStatus;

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

    public int getRollLimits() {
        return rollLimits;
    }

    public void setRollLimits(int rollLimits) {
        this.rollLimits = rollLimits;
    }


    public boolean isK() {
        return isK;
    }

    public void setK(boolean k) {
        isK = k;
    }

    public String getLessionType() {
        return lessionType;
    }

    public void setLessionType(String lessionType) {
        this.lessionType = lessionType;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getRollStatus() {
        return rollStatus;
    }

    public void setRollStatus(String rollStatus) {
        this.rollStatus = rollStatus;
    }

    public String getRollType() {
        return rollType;
    }

    public void setRollType(String rollType) {
        this.rollType = rollType;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurriculumTitle() {
        return curriculumTitle;
    }

    public void setCurriculumTitle(String curriculumTitle) {
        this.curriculumTitle = curriculumTitle;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumType() {
        return numType;
    }

    public void setNumType(String numType) {
        this.numType = numType;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
