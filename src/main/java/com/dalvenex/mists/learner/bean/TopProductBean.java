/*
 * Groups a date title, two length values as Strings, an int equipment flag, and a list of
 * AppointmentItemBean.timeList entries. Values are stored and returned as given.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class TopProductBean {

    private String dateTitle;
    /**
     * Both lengths are Strings and need parsing before they can be used in arithmetic.
     */
    private String baseTimeLength;
    private String popTimeLength;
    private int isChangeEquipment;
    /**
     * Null until set. The getter and setter pass the same list reference through without copying
     * it.
     */
    private List<AppointmentItemBean.timeList> timeLists;

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getBaseTimeLength() {
        return baseTimeLength;
    }

    public void setBaseTimeLength(String baseTimeLength) {
        this.baseTimeLength = baseTimeLength;
    }

    public String getPopTimeLength() {
        return popTimeLength;
    }

    public void setPopTimeLength(String popTimeLength) {
        this.popTimeLength = popTimeLength;
    }

    public int getIsChangeEquipment() {
        return isChangeEquipment;
    }

    public void setIsChangeEquipment(int isChangeEquipment) {
        this.isChangeEquipment = isChangeEquipment;
    }

    public List<AppointmentItemBean.timeList> getTimeLists() {
        return timeLists;
    }

    public void setTimeLists(List<AppointmentItemBean.timeList> timeLists) {
        this.timeLists = timeLists;
    }
}
