/*
 * One type serves two roles, both built from plain fields with accessors. As a group, it carries
 * paired id and title fields for hospital, subject, period, student type and major, and its
 * students sit in list. As a single student, it carries userId, trueName and studyCode instead.
 * Which fields are filled depends on how the bean is used, because nothing here enforces either
 * shape, and the two booleans keep selection and open state apart from the data.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

/**
 * A group of students (hospital, subject, period, type, major) with its students in list,
 * or one student; check marks a chosen student, show an opened group.
 */
public class StudentTitleBean {
    private String id;
    private String userId;
    private String trueName;
    private String studyCode;
    private String hospitalId;
    private String hospitalTitle;
    private String subjectId;
    /**
     * The subject title field is named studentSubjectTitle, unlike the plain *Title names of the
     * other pairs. Its accessors follow that name.
     */
    private String studentSubjectTitle;
    private String periodId;
    private String periodTitle;
    private String studentTypeId;
    private String studentTypeTitle;
    private String majorId;
    private String majorTitle;
    /**
     * check and show both start false. They are independent of each other, so opening a group does
     * not select it, and selecting does not open it.
     */
    private boolean check;
    private boolean show;
    /**
     * list holds nested StudentTitleBean items of this same type, so the structure can nest to any
     * depth. It stays null until setList is called.
     */
    private List<StudentTitleBean> list;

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

    public String getStudyCode() {
        return studyCode;
    }

    public void setStudyCode(String studyCode) {
        this.studyCode = studyCode;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalTitle() {
        return hospitalTitle;
    }

    public void setHospitalTitle(String hospitalTitle) {
        this.hospitalTitle = hospitalTitle;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getStudentSubjectTitle() {
        return studentSubjectTitle;
    }

    public void setStudentSubjectTitle(String studentSubjectTitle) {
        this.studentSubjectTitle = studentSubjectTitle;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodTitle() {
        return periodTitle;
    }

    public void setPeriodTitle(String periodTitle) {
        this.periodTitle = periodTitle;
    }

    public String getStudentTypeId() {
        return studentTypeId;
    }

    public void setStudentTypeId(String studentTypeId) {
        this.studentTypeId = studentTypeId;
    }

    public String getStudentTypeTitle() {
        return studentTypeTitle;
    }

    public void setStudentTypeTitle(String studentTypeTitle) {
        this.studentTypeTitle = studentTypeTitle;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorTitle() {
        return majorTitle;
    }

    public void setMajorTitle(String majorTitle) {
        this.majorTitle = majorTitle;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it or removing from it changes this
     * bean's contents.
     */
    public List<StudentTitleBean> getList() {
        return list;
    }

    public void setList(List<StudentTitleBean> list) {
        this.list = list;
    }
}
