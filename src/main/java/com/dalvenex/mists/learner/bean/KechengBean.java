/*
 * Describes one course row in a learner's plan: ID and title, int codes for assignment status,
 * study level, progress and plan status, and strings for total time, period and schedule
 * deviation. The bean only stores values; every code is interpreted by whatever reads it.
 */
package com.dalvenex.mists.learner.bean;

public class KechengBean {
    private String curriculumId;//课程ID
    private String curriculumTitle;//课程标题
    /**
     * An unset bean reads 0, the first case in the comment, and no other value is rejected.
     */
    private int curriculumStatus;//课程状态，0 但前阶段没有 1有分配
    private int studyLevel;//学习级别，0 已掌握 1 一级 2 二级 3 三级
    /**
     * Only the int code is stored here; this class has no field for a theme name.
     */
    private int curriculumProgress;//课程进度 如果为0 从来没学习 1 掌握了 其他就是显示主体名称
    private String allTime;//有附加条件可选
    /**
     * The getter returns exactly what was set, including null or an empty string; nothing here
     * substitutes a placeholder.
     */
    private String period;//周期如果为空就显示 无
    /**
     * Defaults to 0, so an unset bean reads as the first case in the comment, valid.
     */
    private int trianPlanStatus;//培训计划状态，0 有效，1 失效
    /**
     * The codes are Strings, so compare with "1".equals(deviationProgress); == compares references
     * and can fail on equal text.
     */
    private String deviationProgress;//偏离进度 0 当前 1 提前 2  延后

    public String getDeviationProgress() {
        return deviationProgress;
    }

    public void setDeviationProgress(String deviationProgress) {
        this.deviationProgress = deviationProgress;
    }

    public int getTrianPlanStatus() {
        return trianPlanStatus;
    }

    public void setTrianPlanStatus(int trianPlanStatus) {
        this.trianPlanStatus = trianPlanStatus;
    }

    public int getStudyLevel() {
        return studyLevel;
    }

    public void setStudyLevel(int studyLevel) {
        this.studyLevel = studyLevel;
    }

    public int getCurriculumProgress() {
        return curriculumProgress;
    }

    public void setCurriculumProgress(int curriculumProgress) {
        this.curriculumProgress = curriculumProgress;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumTitle() {
        return curriculumTitle;
    }

    public void setCurriculumTitle(String curriculumTitle) {
        this.curriculumTitle = curriculumTitle;
    }

    public int getCurriculumStatus() {
        return curriculumStatus;
    }

    public void setCurriculumStatus(int curriculumStatus) {
        this.curriculumStatus = curriculumStatus;
    }
}
