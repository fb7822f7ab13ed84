/*
 * Describes one courseware list entry: five string fields (ID, title, cover image, duration, tag)
 * plus two int flags for whether the user has paid and whether viewing is charged.
 */
package com.dalvenex.mists.learner.bean;

public class CoursewareBean {
    private String coursewareId; //课件id
    private String coursewaTtitle; //课件标题
    private String coursewarImg; //课件封面图
    /**
     * Kept as a String with no parsing here, so its format is whatever the producer supplies.
     */
    private String coursewarDuration; //课件时长
    private String coursewarTag; //课件标签
    /**
     * An int default of 0 means a bean built without calling this setter reads as unpaid, and any
     * other int is accepted without a check.
     */
    private int coursewareIspayd; //0 未支付，1 已支付
    /**
     * The same default applies here: an unset bean reads 0, the first case in the comment above.
     * Values other than 0 and 1 are stored as given.
     */
    private int paydCourseIsFree;//0 查看不收费，1收费

    public int getPaydCourseIsFree() {
        return paydCourseIsFree;
    }

    public void setPaydCourseIsFree(int paydCourseIsFree) {
        this.paydCourseIsFree = paydCourseIsFree;
    }

    public int getCoursewareIspayd() {
        return coursewareIspayd;
    }

    public void setCoursewareIspayd(int coursewareIspayd) {
        this.coursewareIspayd = coursewareIspayd;
    }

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
