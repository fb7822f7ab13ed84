/*
 * Describes one row of a module usage record list: training centre, module, usage count, title,
 * learner and usage time, all as Strings, plus a boolean saying whether the row shows a header. No
 * logic runs beyond plain assignment.
 */
package com.dalvenex.mists.learner.bean;

public class ModuleRecordListBean {
    private String trainCenterTitle;//培训中心名称
    /**
     * The accessors isShowTitle and setShowTitle give JavaBeans-style tools a property named
     * showTitle, while tools that read fields by name see isShowTitle. The two names differ, which
     * matters when mapping this bean to or from another format.
     */
    private boolean isShowTitle;//是否显示标题
    private String moduleTitle;//模块名称
    /**
     * A String, so sums or comparisons need parsing first, and nothing here parses it.
     */
    private String useNum;//使用次数
    private String frigTitle;//fri基标题
    private String learnerName;//学习者姓名
    /**
     * Stored as free text; its format depends entirely on whoever sets it.
     */
    private String userTime;//使用时间

    public String getTrainCenterTitle() {
        return trainCenterTitle;
    }

    public void setTrainCenterTitle(String trainCenterTitle) {
        this.trainCenterTitle = trainCenterTitle;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getFrigTitle() {
        return frigTitle;
    }

    public void setFrigTitle(String frigTitle) {
        this.frigTitle = frigTitle;
    }

    public String getLearnerName() {
        return learnerName;
    }

    public void setLearnerName(String learnerName) {
        this.learnerName = learnerName;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }
}
