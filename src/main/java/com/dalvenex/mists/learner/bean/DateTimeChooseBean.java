/*
 * Holds the display and selection state of one time cell as a flat, mutable bean: titles, start
 * and end times, a status code, pricing flags, the chosen equipment with two lists of equipment
 * IDs, and several selection markers. Every code is a raw int or String with no constants or
 * checks, so any value is accepted and its meaning rests on the field comments and on the readers.
 * The start and end times are Strings here, unlike the long values in
 * AppointmentTimeBean.EqTimeListItem, so moving a time between the two needs a conversion, and
 * none is done in this class.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

/**
 * 具体预约时间点 状态设备对象
 */

public class DateTimeChooseBean {
    /**
     * No values are listed for this class, unlike DateProductChooseBean; an unset type reads 0.
     */
    private int ItemType;//单元格类型
    private String AMPMTitle;//该格大标题 上午 下午 或者 套餐 标示
    private int ApType;//预约类型 0普通预约，1为套餐预约
    private String timeTitle;//时间标题预约格式时间
    private String appointmentStartTime;//预约开始时间
    private String appointmentEndTime;//预约结束时间
    /**
     * Defaults to 0, so a cell whose status is never set falls on the first case, not selectable.
     */
    private int timeStatus;//时间状态 0不可选，无背景 1可预约，浅色底色 2已经预约，深子色底色 3过去的时间，有底色-底色文字划线
    /**
     * This flag and popIsFree are set independently; nothing here keeps them consistent with each
     * other or with the two ID lists.
     */
    private int baseIsFree;//是否需要付费0,不是 1，是
    private int popIsFree;//是否需要付费0,不是 1，是
    private int isSelfSplit;//是否可以自定义时间 0不能 1可以
    /**
     * A primitive int, so an unset equipment ID reads 0 rather than null.
     */
    private int equipmentId;//选择设备对象Id
    /**
     * Both lists hold boxed Integer values and are null until set. Comparing an element with ==
     * against another Integer compares references, which fails outside the cached range of -128 to
     * 127 (e.g. 200), so use equals or contains.
     */
    private List<Integer> baseEquipmentFreeList;//免费设备ID列表
    private List<Integer> popEquipmentFreeList;//收费设备ID列表
    private String equipmentTitle;//设备名称
    /**
     * A raw int with no values defined in this class.
     */
    private int whichSelect;//点击这个Item
    /**
     * An int with no unit stated here; an unset value reads 0.
     */
    private int overTime;//时间差，
    /**
     * A raw int with no values defined in this class; an unset value reads 0.
     */
    private int YIYUETIME;//这个时间是否被预约
    private int xuanzeshijian;//某个时间段的复选框，是否选择 0 没选择 1选择
    /**
     * This is an int flag, while the same-named field in AppointmentTimeBean.EqTimeListItem is a
     * String topic, so a value cannot be copied across directly.
     */
    private int lastAppointmentTrain;//用户是否预约了培训科目 0没预约 1预约了

    public int getLastAppointmentTrain() {
        return lastAppointmentTrain;
    }

    public void setLastAppointmentTrain(int lastAppointmentTrain) {
        this.lastAppointmentTrain = lastAppointmentTrain;
    }

    public int getXuanzeshijian() {
        return xuanzeshijian;
    }

    public void setXuanzeshijian(int xuanzeshijian) {
        this.xuanzeshijian = xuanzeshijian;
    }

    public int getYIYUETIME() {
        return YIYUETIME;
    }

    public void setYIYUETIME(int YIYUETIME) {
        this.YIYUETIME = YIYUETIME;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public int getWhichSelect() {
        return whichSelect;
    }

    public void setWhichSelect(int whichSelect) {
        this.whichSelect = whichSelect;
    }

    public String getEquipmentTitle() {
        return equipmentTitle;
    }

    public void setEquipmentTitle(String equipmentTitle) {
        this.equipmentTitle = equipmentTitle;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getAMPMTitle() {
        return AMPMTitle;
    }

    public void setAMPMTitle(String AMPMTitle) {
        this.AMPMTitle = AMPMTitle;
    }

    public int getApType() {
        return ApType;
    }

    public void setApType(int apType) {
        ApType = apType;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getAppointmentStartTime() {
        return appointmentStartTime;
    }

    public void setAppointmentStartTime(String appointmentStartTime) {
        this.appointmentStartTime = appointmentStartTime;
    }

    public String getAppointmentEndTime() {
        return appointmentEndTime;
    }

    public void setAppointmentEndTime(String appointmentEndTime) {
        this.appointmentEndTime = appointmentEndTime;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public int getBaseIsFree() {
        return baseIsFree;
    }

    public void setBaseIsFree(int baseIsFree) {
        this.baseIsFree = baseIsFree;
    }

    public int getPopIsFree() {
        return popIsFree;
    }

    public void setPopIsFree(int popIsFree) {
        this.popIsFree = popIsFree;
    }

    public int getIsSelfSplit() {
        return isSelfSplit;
    }

    public void setIsSelfSplit(int isSelfSplit) {
        this.isSelfSplit = isSelfSplit;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public List<Integer> getBaseEquipmentFreeList() {
        return baseEquipmentFreeList;
    }

    public void setBaseEquipmentFreeList(List<Integer> baseEquipmentFreeList) {
        this.baseEquipmentFreeList = baseEquipmentFreeList;
    }

    public List<Integer> getPopEquipmentFreeList() {
        return popEquipmentFreeList;
    }

    public void setPopEquipmentFreeList(List<Integer> popEquipmentFreeList) {
        this.popEquipmentFreeList = popEquipmentFreeList;
    }
}
