/*
 * Mutable holder for one selectable case role: its id, title and image, plus the isC flag, which
 * starts false and changes only through setC.
 */
package com.dalvenex.mists.learner.bean;

public class ChooseUserBean {
    private boolean isC;

    public boolean isC() {
        return isC;
    }

    public void setC(boolean c) {
        isC = c;
    }

    /**
     * All three strings stay null until their setters run; nothing here checks that id is filled.
     */
    private String hospitalCaseRoleTitle;
    private String id;
    private String hospitalCaseRoleImg;

    public String getHospitalCaseRoleTitle() {
        return hospitalCaseRoleTitle;
    }

    public void setHospitalCaseRoleTitle(String hospitalCaseRoleTitle) {
        this.hospitalCaseRoleTitle = hospitalCaseRoleTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalCaseRoleImg() {
        return hospitalCaseRoleImg;
    }

    public void setHospitalCaseRoleImg(String hospitalCaseRoleImg) {
        this.hospitalCaseRoleImg = hospitalCaseRoleImg;
    }
}
