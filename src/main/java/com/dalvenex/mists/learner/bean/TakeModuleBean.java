/*
 * Describes one module entry with counts, titles and several boolean display flags. Values are
 * stored and returned without validation. Ints and booleans default to 0 and false until set.
 */
package com.dalvenex.mists.learner.bean;

public class TakeModuleBean {
    /**
     * The field is named ItemType with a capital I. The setter can assign it without "this"
     * because its parameter itemType differs in case.
     */
    private int ItemType;
    private int moduleType;//类型
    /**
     * total and surplus are not checked against each other, so surplus can exceed total or go
     * negative.
     */
    private int total,surplus;  //总数，余量
    /**
     * Two independent int counters; nothing here keeps them consistent with total or surplus.
     */
    private int appointmentNum,outNum;
    private String position,moduleTitle;
    private String moduleId;
    private boolean status;
    /**
     * The boolean fields keep an "is" prefix, but their accessors use the JavaBean boolean form
     * (isShowTitle/setShowTitle). A bean tool therefore sees the properties showTitle, zhan, shou
     * and showCuo, while a field-based mapper sees the prefixed names.
     */
    private boolean isShowTitle;
    private boolean isZhan;
    private boolean isShou;
    private boolean isShowCuo;

    public boolean isShowCuo() {
        return isShowCuo;
    }

    public void setShowCuo(boolean showCuo) {
        isShowCuo = showCuo;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    /**
     * The parameter shares the field's name, so "this" is required here; without it the parameter
     * would just be assigned to itself.
     */
    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public boolean isZhan() {
        return isZhan;
    }

    public void setZhan(boolean zhan) {
        isZhan = zhan;
    }

    public boolean isShou() {
        return isShou;
    }

    public void setShou(boolean shou) {
        isShou = shou;
    }
}
