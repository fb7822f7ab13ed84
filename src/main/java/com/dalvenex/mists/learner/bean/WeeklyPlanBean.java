/*
 * Holds one week's title, status, theme title and a show-title flag as plain fields with
 * accessors.
 */
package com.dalvenex.mists.learner.bean;

public class WeeklyPlanBean {
    private String weekTitle;
    private  String weekStatus;
    private String themeTitle;
    /**
     * A new bean starts with this flag false and the strings null; the accessors are isShowTitle
     * and setShowTitle, so the bean property is showTitle.
     */
    private boolean isShowTitle;


    public String getWeekTitle() {
        return weekTitle;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }

    public String getWeekStatus() {
        return weekStatus;
    }

    public void setWeekStatus(String weekStatus) {
        this.weekStatus = weekStatus;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }


}
