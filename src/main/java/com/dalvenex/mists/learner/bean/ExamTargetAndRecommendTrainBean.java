/*
 * Describes one row of an exam-target or training-suggestion list: an int type choosing practical
 * or theory, three strings for the theme's code, title and standard, and a suggested time in
 * seconds.
 */
package com.dalvenex.mists.learner.bean;

/**
 * 考核目标和训练建议
 */

public class ExamTargetAndRecommendTrainBean {
    private int itemType;//课件类型 0 实操 1 理论
    /**
     * Stored as an opaque String and never parsed or compared here.
     */
    private String trainThemeCode;//知识级别
    private String trainThemeTitle;//培训主题标题
    private String trainThemeStandard;//培训主题考核标准
    /**
     * Whole seconds, e.g. 150 is 2 minutes 30 seconds (150 / 60 = 2, 150 % 60 = 30); an unset
     * value reads 0.
     */
    private int suggestTime;//建议练习/记忆时长，单位秒

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTrainThemeCode() {
        return trainThemeCode;
    }

    public void setTrainThemeCode(String trainThemeCode) {
        this.trainThemeCode = trainThemeCode;
    }

    public String getTrainThemeTitle() {
        return trainThemeTitle;
    }

    public void setTrainThemeTitle(String trainThemeTitle) {
        this.trainThemeTitle = trainThemeTitle;
    }

    public String getTrainThemeStandard() {
        return trainThemeStandard;
    }

    public void setTrainThemeStandard(String trainThemeStandard) {
        this.trainThemeStandard = trainThemeStandard;
    }

    public int getSuggestTime() {
        return suggestTime;
    }

    public void setSuggestTime(int suggestTime) {
        this.suggestTime = suggestTime;
    }
}
