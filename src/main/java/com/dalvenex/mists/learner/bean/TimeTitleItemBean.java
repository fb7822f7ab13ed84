/*
 * Holds one entry under a TimeTitleBean theme: int ids, status and count values, two titles, and
 * two int flags. Every field is independent and defaults to 0 or null.
 */
package com.dalvenex.mists.learner.bean;

public class TimeTitleItemBean {

    /**
     * An int, whereas the parent TimeTitleBean keeps curriculumThemeId as a String.
     */
    private int curriculumThemeId;
    private int curriculumInfoId;
    /**
     * Three ints declared on one line, all 0 until set.
     */
    private int curriculumInfoStatus ,unRead,args;
    /**
     * title and curriculumInfoTitle are separate fields; setting one does not fill the other.
     */
    private String title;
    private String curriculumInfoTitle;
    /**
     * Both flags are ints rather than booleans, so any integer is accepted and the accessors are
     * named getIsMustStudy/getIsExamItem.
     */
    private int isMustStudy;
    private int isExamItem;
    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getArgs() {
        return args;
    }

    public void setArgs(int args) {
        this.args = args;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurriculumThemeId() {
        return curriculumThemeId;
    }

    public void setCurriculumThemeId(int curriculumThemeId) {
        this.curriculumThemeId = curriculumThemeId;
    }

    public int getCurriculumInfoId() {
        return curriculumInfoId;
    }

    public void setCurriculumInfoId(int curriculumInfoId) {
        this.curriculumInfoId = curriculumInfoId;
    }

    public String getCurriculumInfoTitle() {
        return curriculumInfoTitle;
    }

    public void setCurriculumInfoTitle(String curriculumInfoTitle) {
        this.curriculumInfoTitle = curriculumInfoTitle;
    }

    public int getCurriculumInfoStatus() {
        return curriculumInfoStatus;
    }

    public void setCurriculumInfoStatus(int curriculumInfoStatus) {
        this.curriculumInfoStatus = curriculumInfoStatus;
    }

    public int getIsMustStudy() {
        return isMustStudy;
    }

    public void setIsMustStudy(int isMustStudy) {
        this.isMustStudy = isMustStudy;
    }

    public int getIsExamItem() {
        return isExamItem;
    }

    public void setIsExamItem(int isExamItem) {
        this.isExamItem = isExamItem;
    }


}
