/*
 * Describes one courseware or quiz row read by CourseCaseAdapter. Every field except userExamNum
 * is a String, including codes and counts. The adapter treats a menu type of "1" as courseware and
 * any other value as a quiz. It maps pass status "0", "1" and "2" to not passed, passed and
 * awaiting evaluation, and places the subject number directly in the label text.
 */
package com.easefun.polyvsdk.bean;

public class CoursewareCaseInfoBean {

    private String hospitalCoursewareMenuType;
    private String coursewareMenuIspass;
    /**
     * The adapter tests this name for a "pdf" substring.
     */
    private String hospitalCoursewareFileName;
    private String hospitalCoursewareFilePlayUrl;
    /**
     * Kept as a String, so a value such as "5" is shown unchanged in 测验-5题 with no number parsing.
     */
    private String hospitalCoursewareFileSubjectNum;
    private String hospitalCoursewareFileId;
    private String hospitalCoursewareFileTitle;
    /**
     * Defaults to 0; the adapter shows the txt_3 review button only when this is above 0.
     */
    private int userExamNum;

    public int getUserExamNum() {
        return userExamNum;
    }

    public void setUserExamNum(int userExamNum) {
        this.userExamNum = userExamNum;
    }

    public String getHospitalCoursewareFileId() {
        return hospitalCoursewareFileId;
    }

    public void setHospitalCoursewareFileId(String hospitalCoursewareFileId) {
        this.hospitalCoursewareFileId = hospitalCoursewareFileId;
    }

    public String getHospitalCoursewareFileTitle() {
        return hospitalCoursewareFileTitle;
    }

    public void setHospitalCoursewareFileTitle(String hospitalCoursewareFileTitle) {
        this.hospitalCoursewareFileTitle = hospitalCoursewareFileTitle;
    }

    public String getHospitalCoursewareMenuType() {
        return hospitalCoursewareMenuType;
    }

    public void setHospitalCoursewareMenuType(String hospitalCoursewareMenuType) {
        this.hospitalCoursewareMenuType = hospitalCoursewareMenuType;
    }

    public String getCoursewareMenuIspass() {
        return coursewareMenuIspass;
    }

    public void setCoursewareMenuIspass(String coursewareMenuIspass) {
        this.coursewareMenuIspass = coursewareMenuIspass;
    }

    public String getHospitalCoursewareFileName() {
        return hospitalCoursewareFileName;
    }

    public void setHospitalCoursewareFileName(String hospitalCoursewareFileName) {
        this.hospitalCoursewareFileName = hospitalCoursewareFileName;
    }

    public String getHospitalCoursewareFilePlayUrl() {
        return hospitalCoursewareFilePlayUrl;
    }

    public void setHospitalCoursewareFilePlayUrl(String hospitalCoursewareFilePlayUrl) {
        this.hospitalCoursewareFilePlayUrl = hospitalCoursewareFilePlayUrl;
    }

    public String getHospitalCoursewareFileSubjectNum() {
        return hospitalCoursewareFileSubjectNum;
    }

    public void setHospitalCoursewareFileSubjectNum(String hospitalCoursewareFileSubjectNum) {
        this.hospitalCoursewareFileSubjectNum = hospitalCoursewareFileSubjectNum;
    }
}
