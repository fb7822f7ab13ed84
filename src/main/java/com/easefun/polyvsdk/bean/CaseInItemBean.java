/*
 * Carries one case-role item: string ids for the role, the exam and the role-exam link, a
 * role-change keyword, left and right title text, gContent, a background value and the isL flag.
 * It is a bean with no logic, and every field starts as null or false until its setter runs.
 */
package com.easefun.polyvsdk.bean;

public class CaseInItemBean {
    private String hospitalCaseRoleId;
    private String hospitalExamId;
    private String changeRoleKeyWord;
    private String title;//右边题目内容
    private String gContent;
    private String leftTitle;//左边题目内容
    private String hospitalCaseRoleChatBackground;

    /**
     * Reads false until setIsL is called.
     */
    public boolean getIsL() {
        return isL;
    }

    public void setIsL(boolean isL) {
        this.isL = isL;
    }

    private boolean isL;

    /**
     * The accessors keep the all-lowercase spelling of hospitalcaseroleexamlinkId, unlike the
     * camel-cased ids above.
     */
    public String getHospitalcaseroleexamlinkId() {
        return hospitalcaseroleexamlinkId;
    }

    public void setHospitalcaseroleexamlinkId(String hospitalcaseroleexamlinkId) {
        this.hospitalcaseroleexamlinkId = hospitalcaseroleexamlinkId;
    }

    private String hospitalcaseroleexamlinkId;

    public String getHospitalCaseRoleChatBackground() {
        return hospitalCaseRoleChatBackground;
    }

    public void setHospitalCaseRoleChatBackground(String hospitalCaseRoleChatBackground) {
        this.hospitalCaseRoleChatBackground = hospitalCaseRoleChatBackground;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    /**
     * The getter is getgContent with a lowercase g, matching the field name exactly.
     */
    public String getgContent() {
        return gContent;
    }

    public void setgContent(String gContent) {
        this.gContent = gContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalCaseRoleId() {
        return hospitalCaseRoleId;
    }

    public void setHospitalCaseRoleId(String hospitalCaseRoleId) {
        this.hospitalCaseRoleId = hospitalCaseRoleId;
    }

    public String getHospitalExamId() {
        return hospitalExamId;
    }

    public void setHospitalExamId(String hospitalExamId) {
        this.hospitalExamId = hospitalExamId;
    }

    public String getChangeRoleKeyWord() {
        return changeRoleKeyWord;
    }

    public void setChangeRoleKeyWord(String changeRoleKeyWord) {
        this.changeRoleKeyWord = changeRoleKeyWord;
    }
}
