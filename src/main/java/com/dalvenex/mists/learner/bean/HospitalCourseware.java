/*
 * Serializable value holder for one courseware record: id, title, image, department and major
 * titles, view count, content and note text. Accessors read and write single fields with no
 * checks, and every field except viewNum is a String that stays null until set.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members; adding, removing
 * or retyping a member changes it, and data serialized under the earlier shape then fails to
 * deserialize.
 */
public class HospitalCourseware implements Serializable {
    private String hospitalCoursewareId;//:随机字符串ID,
    private String hospitalCoursewareTitle;//:课件题目,
    private String hospitalCoursewareImg;//:课件图片,
    private String coursewareTypeTitle;//: 所属科室,
    /**
     * An int that reads 0 until set, so a missing count and a real zero count look the same.
     */
    private int viewNum;//: 用户浏览量,
    private String studentSubjectTitle;//: 所属专业,
    private String hospitalCoursewareContent;//:带图片的课件内容,
    private String hospitalCoursewareNote;//（选中文字前面会出现教师图片自定义文本）

    public String getHospitalCoursewareId() {
        return hospitalCoursewareId;
    }

    public void setHospitalCoursewareId(String hospitalCoursewareId) {
        this.hospitalCoursewareId = hospitalCoursewareId;
    }

    public String getHospitalCoursewareTitle() {
        return hospitalCoursewareTitle;
    }

    public void setHospitalCoursewareTitle(String hospitalCoursewareTitle) {
        this.hospitalCoursewareTitle = hospitalCoursewareTitle;
    }

    public String getHospitalCoursewareImg() {
        return hospitalCoursewareImg;
    }

    public void setHospitalCoursewareImg(String hospitalCoursewareImg) {
        this.hospitalCoursewareImg = hospitalCoursewareImg;
    }

    public String getCoursewareTypeTitle() {
        return coursewareTypeTitle;
    }

    public void setCoursewareTypeTitle(String coursewareTypeTitle) {
        this.coursewareTypeTitle = coursewareTypeTitle;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getStudentSubjectTitle() {
        return studentSubjectTitle;
    }

    public void setStudentSubjectTitle(String studentSubjectTitle) {
        this.studentSubjectTitle = studentSubjectTitle;
    }

    public String getHospitalCoursewareContent() {
        return hospitalCoursewareContent;
    }

    public void setHospitalCoursewareContent(String hospitalCoursewareContent) {
        this.hospitalCoursewareContent = hospitalCoursewareContent;
    }

    public String getHospitalCoursewareNote() {
        return hospitalCoursewareNote;
    }

    public void setHospitalCoursewareNote(String hospitalCoursewareNote) {
        this.hospitalCoursewareNote = hospitalCoursewareNote;
    }
}
