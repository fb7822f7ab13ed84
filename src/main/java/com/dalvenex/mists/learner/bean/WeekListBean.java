/*
 * Groups a study-plan title, a time-plan title and a list of ExamTargetAndRecommendTrainBean
 * entries, with plain accessors.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class WeekListBean {
    private String studyPlanTitle;
    private String timePlanTitle;
    /**
     * Stored by reference through its setter and null until set, so callers need a null check
     * before iterating it.
     */
    private List<ExamTargetAndRecommendTrainBean> examTargetBeanList;

    public List<ExamTargetAndRecommendTrainBean> getExamTargetBeanList() {
        return examTargetBeanList;
    }

    public void setExamTargetBeanList(List<ExamTargetAndRecommendTrainBean> examTargetBeanList) {
        this.examTargetBeanList = examTargetBeanList;
    }

    public String getStudyPlanTitle() {
        return studyPlanTitle;
    }

    public void setStudyPlanTitle(String studyPlanTitle) {
        this.studyPlanTitle = studyPlanTitle;
    }

    public String getTimePlanTitle() {
        return timePlanTitle;
    }

    public void setTimePlanTitle(String timePlanTitle) {
        this.timePlanTitle = timePlanTitle;
    }
}
