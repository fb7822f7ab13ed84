/*
 * Describes one row of a module success list: an int type for practical or theory, Strings for the
 * list title, module name, success count, time and required count, plus a flag for whether the row
 * shows its header. It only stores values.
 */
package com.dalvenex.mists.learner.bean;

public class ModuleSuccessListBean {
    private int itemType;//课件类型 0 实操 1 理论
    private String listTitle;//标题
    private String moduleTitle;//模块名称
    private String moduleNum;//该模块成功了多少次
    /**
     * As in ModuleRecordListBean, the accessor pair exposes this field as the property showTitle
     * while the field itself is named isShowTitle.
     */
    private boolean isShowTitle;//是否显示标题

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public void setPlaceTime(String placeTime) {
        this.placeTime = placeTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Holds seconds as text; turning it into the form shown in the comment happens outside this
     * class. For example, "130" becomes 130 / 60 = 2 and 130 % 60 = 10, giving "2:10".
     */
    private String placeTime;//点此时间秒数时要展示成 2:10
    /**
     * A String with no parsing or range check here.
     */
    private String duration;//要求点此的次数

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getModuleNum() {
        return moduleNum;
    }

    public void setModuleNum(String moduleNum) {
        this.moduleNum = moduleNum;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }
}
