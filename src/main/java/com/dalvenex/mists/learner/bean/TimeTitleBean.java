/*
 * Describes one curriculum theme heading: ids, titles, progress and status values, plus the list
 * of TimeTitleItemBean entries shown beneath it. The parent holds that list by reference and
 * performs no lookup or ordering of its own. Unset fields read as 0 or null.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class TimeTitleBean {
    private int bianhao;
    private String curriculumId;
    /**
     * An int with no range enforced here, so values outside any expected scale are accepted.
     */
    private int curriculumProgress;
    private String curriculumTitle;
    /**
     * A String here but an int in TimeTitleItemBean, so matching an item to its parent needs a
     * conversion. Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String curriculumThemeId;
    private String curriculumThemeTitle;
    /**
     * Two int status values declared together, both 0 until set.
     */
    private int curriculumThemeStatus,curriculumThemeKso;
    /**
     * Null until set, and distinct from an empty list; the getter returns the stored list itself,
     * so edits to it change this bean's contents.
     */
    private List<TimeTitleItemBean> titleItemBeanList;

    public int getBianhao() {
        return bianhao;
    }

    public void setBianhao(int bianhao) {
        this.bianhao =bianhao;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public int getCurriculumProgress() {
        return curriculumProgress;
    }

    public void setCurriculumProgress(int curriculumProgress) {
        this.curriculumProgress = curriculumProgress;
    }

    public String getCurriculumTitle() {
        return curriculumTitle;
    }

    public void setCurriculumTitle(String curriculumTitle) {
        this.curriculumTitle = curriculumTitle;
    }

    public String getCurriculumThemeId() {
        return curriculumThemeId;
    }

    public void setCurriculumThemeId(String curriculumThemeId) {
        this.curriculumThemeId = curriculumThemeId;
    }

    public String getCurriculumThemeTitle() {
        return curriculumThemeTitle;
    }

    public void setCurriculumThemeTitle(String curriculumThemeTitle) {
        this.curriculumThemeTitle = curriculumThemeTitle;
    }

    public int getCurriculumThemeStatus() {
        return curriculumThemeStatus;
    }

    public void setCurriculumThemeStatus(int curriculumThemeStatus) {
        this.curriculumThemeStatus = curriculumThemeStatus;
    }

    public int getCurriculumThemeKso() {
        return curriculumThemeKso;
    }

    public void setCurriculumThemeKso(int curriculumThemeKso) {
        this.curriculumThemeKso = curriculumThemeKso;
    }

    public List<TimeTitleItemBean> getTitleItemBeanList() {
        return titleItemBeanList;
    }

    public void setTitleItemBeanList(List<TimeTitleItemBean> titleItemBeanList) {
        this.titleItemBeanList = titleItemBeanList;
    }
}
