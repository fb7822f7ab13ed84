/*
 * Holds the same five string fields as CoursewareBean but without the payment flags. The two
 * classes share no parent type, so converting between them means copying each field, and a change
 * to one class does not carry over to the other.
 */
package com.dalvenex.mists.learner.bean;

public class CoursewareDetailsBean {
    /**
     * Every field starts as null and stays null until its setter is called.
     */
    private String coursewareId;//课件id
    private String coursewaTtitle;//课件标题
    private String coursewarImg;//课件封面图
    private String coursewarDuration;//课件时长
    private String coursewarTag;//课件标签

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewaTtitle() {
        return coursewaTtitle;
    }

    public void setCoursewaTtitle(String coursewaTtitle) {
        this.coursewaTtitle = coursewaTtitle;
    }

    public String getCoursewarImg() {
        return coursewarImg;
    }

    public void setCoursewarImg(String coursewarImg) {
        this.coursewarImg = coursewarImg;
    }

    public String getCoursewarDuration() {
        return coursewarDuration;
    }

    public void setCoursewarDuration(String coursewarDuration) {
        this.coursewarDuration = coursewarDuration;
    }

    public String getCoursewarTag() {
        return coursewarTag;
    }

    public void setCoursewarTag(String coursewarTag) {
        this.coursewarTag = coursewarTag;
    }
}
