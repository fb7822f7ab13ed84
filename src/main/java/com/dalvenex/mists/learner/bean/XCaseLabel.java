/*
 * Holds one case record: an id, a title, a type, a status, content, an image and a role string,
 * plus integer counters for exams and study and integer fields for student type and courseware.
 * The class implements Serializable, and every field is a primitive or a String, so standard Java
 * object serialization can write and read instances. The accessors only read or assign single
 * fields.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;

public class XCaseLabel implements Serializable {
    private int caseStudentType;
    private int examNum;
    private String hospitalCaseContent;
    private String hospitalCaseStatus;
    private String hospitalCaseImg;
    private String hospitalCaseRol;

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    /**
     * studyNum is declared after its accessors, but field order has no effect on behaviour. Like
     * the other int fields, it reads 0 until set.
     */
    private int studyNum;

    private String hospitalCaseTitle;
    private String hospitalcaseType;
    private String id;
    /**
     * isHasCourseWare is stored as an int, not a boolean. The value is kept exactly as given, with
     * no range check.
     */
    private int isHasCourseWare;

    public int getIsHasCourseWare() {
        return isHasCourseWare;
    }

    public void setIsHasCourseWare(int isHasCourseWare) {
        this.isHasCourseWare = isHasCourseWare;
    }

    public String getHospitalCaseStatus() {
        return hospitalCaseStatus;
    }

    public void setHospitalCaseStatus(String hospitalCaseStatus) {
        this.hospitalCaseStatus = hospitalCaseStatus;
    }

    public String getHospitalCaseContent() {
        return hospitalCaseContent;
    }

    public void setHospitalCaseContent(String hospitalCaseContent) {
        this.hospitalCaseContent = hospitalCaseContent;
    }

    public String getHospitalcaseType() {
        return hospitalcaseType;
    }

    public void setHospitalcaseType(String hospitalcaseType) {
        this.hospitalcaseType = hospitalcaseType;
    }

    public int getCaseStudentType() {
        return caseStudentType;
    }

    public void setCaseStudentType(int caseStudentType) {
        this.caseStudentType = caseStudentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalCaseTitle() {
        return hospitalCaseTitle;
    }

    public void setHospitalCaseTitle(String hospitalCaseTitle) {
        this.hospitalCaseTitle = hospitalCaseTitle;
    }

    public String getHospitalCaseImg() {
        return hospitalCaseImg;
    }

    public void setHospitalCaseImg(String hospitalCaseImg) {
        this.hospitalCaseImg = hospitalCaseImg;
    }

    /**
     * The int field is widened to long on return, so callers get a long while the setter takes an
     * int. For example, a stored value of 7 comes back as 7L, with the same sign and size.
     */
    public long getExamNum() {
        return examNum;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public String getHospitalCaseRol() {
        return hospitalCaseRol;
    }

    public void setHospitalCaseRol(String hospitalCaseRol) {
        this.hospitalCaseRol = hospitalCaseRol;
    }
}
