/*
 * Holds one selectable role: its id, title and image, plus the isC flag, which starts false. The
 * accessors only read and write the fields, with no checks or conversion.
 */
package com.easefun.polyv.streameralone;

public class ChooseUserBean {
    private String hospitalCaseRoleTitle;
    private String id;
    private String hospitalCaseRoleImg;
    private boolean isC;

    public boolean isC() {
        return isC;
    }

    public void setC(boolean c) {
        isC = c;
    }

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
