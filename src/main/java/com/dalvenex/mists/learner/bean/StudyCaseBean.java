/*
 * Mutable row for a study-case list: courseware id, title, image and type title, must-study and
 * pass markers, an itemType and the two boolean flags isqutansuo and isqutansuoAll. Each accessor
 * reads or writes one field with no checks, so unset values stay null, 0 or false.
 */
package com.dalvenex.mists.learner.bean;

public class StudyCaseBean {

    private int itemType;
    /**
     * The accessors add a second Is, giving isIsqutansuo()/setIsqutansuo and
     * isIsqutansuoAll()/setIsqutansuoAll; the two flags are independent, so setting isqutansuoAll
     * leaves isqutansuo unchanged.
     */
    private boolean isqutansuo;
    private boolean isqutansuoAll;

    public boolean isIsqutansuoAll() {
        return isqutansuoAll;
    }

    public void setIsqutansuoAll(boolean isqutansuoAll) {
        this.isqutansuoAll = isqutansuoAll;
    }

    public boolean isIsqutansuo() {
        return isqutansuo;
    }

    public void setIsqutansuo(boolean isqutansuo) {
        this.isqutansuo = isqutansuo;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    public String getIsMustStudy() {
        return isMustStudy;
    }

    public void setIsMustStudy(String isMustStudy) {
        this.isMustStudy = isMustStudy;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getCoursewareTypeTitle() {
        return coursewareTypeTitle;
    }

    public void setCoursewareTypeTitle(String coursewareTypeTitle) {
        this.coursewareTypeTitle = coursewareTypeTitle;
    }

    private String hospitalCoursewareId;
    private String hospitalCoursewareTitle;
    private String hospitalCoursewareImg;
    /**
     * isMustStudy and isPass are Strings, not booleans, so checks on them need equals() rather
     * than ==, and both are null until set.
     */
    private String isMustStudy;
    private String isPass;
    private String coursewareTypeTitle;
}
