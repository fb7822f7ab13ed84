package com.dalvenex.mists.learner.bean;

/**
 * A module being put back and the count the user enters for it (sent as moduleNum).
 */
public class ModuleSetListBean {
    private String moduleId;
    private String moduleTitle;
    private int moduleSosNum;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public int getModuleSosNum() {
        return moduleSosNum;
    }

    public void setModuleSosNum(int moduleSosNum) {
        this.moduleSosNum = moduleSosNum;
    }
}
