/*
 * Mutable holder for one list entry: a month title, a report id and a chat title, with a boolean
 * isShowTitle stored beside them and exposed through isShowTitle/setShowTitle.
 */
package com.dalvenex.mists.learner.bean;

public class DpListBean {
    private boolean isShowTitle;

    public boolean isShowTitle() {
        return isShowTitle;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the parameter would
     * be assigned to itself and the field would stay false.
     */
    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    private String monthTitle;
    private String userDeepseekReportId;
    private String deepseekChatTitle;

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public String getUserDeepseekReportId() {
        return userDeepseekReportId;
    }

    public void setUserDeepseekReportId(String userDeepseekReportId) {
        this.userDeepseekReportId = userDeepseekReportId;
    }

    public String getDeepseekChatTitle() {
        return deepseekChatTitle;
    }

    public void setDeepseekChatTitle(String deepseekChatTitle) {
        this.deepseekChatTitle = deepseekChatTitle;
    }
}
