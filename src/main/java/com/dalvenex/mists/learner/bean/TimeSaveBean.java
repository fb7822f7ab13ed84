/*
 * Stores timing figures as longs together with a JSONArray, a List of Long values and a boolean
 * flag. No value is derived from another: each is set and read on its own.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

import org.json.JSONArray;

public class TimeSaveBean {
    /**
     * No check keeps start at or before end, and setting either one leaves TimeSpent unchanged.
     */
    private long appointmentStartTime,appointmentEndTime;//  开始时间  结束时间
    private long TimeSpent; //  用时
    private long ShengTime; //  剩余时间
    /**
     * A separate value from ShengTime; updating one never changes the other.
     */
    private long ShengTimeNew;
    /**
     * The org.json array is kept by reference, so changes made through the returned array are seen
     * by every holder of this bean.
     */
    private JSONArray timeJson;
    /**
     * Boxed Long elements may be null, and unboxing a null element to long throws
     * NullPointerException.
     */
    private List<Long> kaoheTimelist;
    private boolean zhidao;

    public boolean isZhidao() {
        return zhidao;
    }

    public void setZhidao(boolean zhidao) {
        this.zhidao = zhidao;
    }

    public List<Long> getKaoheTimelist() {
        return kaoheTimelist;
    }

    public void setKaoheTimelist(List<Long> kaoheTimelist) {
        this.kaoheTimelist = kaoheTimelist;
    }

    public JSONArray getTimeJson() {
        return timeJson;
    }

    public void setTimeJson(JSONArray timeJson) {
        this.timeJson = timeJson;
    }

    public long getShengTimeNew() {
        return ShengTimeNew;
    }

    public void setShengTimeNew(long shengTimeNew) {
        ShengTimeNew = shengTimeNew;
    }

    public long getShengTime() {
        return ShengTime;
    }

    public void setShengTime(long shengTime) {
        ShengTime = shengTime;
    }

    public long getTimeSpent() {
        return TimeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        TimeSpent = timeSpent;
    }

    public long getAppointmentEndTime() {
        return appointmentEndTime;
    }

    public void setAppointmentEndTime(long appointmentEndTime) {
        this.appointmentEndTime = appointmentEndTime;
    }

    public long getAppointmentStartTime() {
        return appointmentStartTime;
    }

    public void setAppointmentStartTime(long appointmentStartTime) {
        this.appointmentStartTime = appointmentStartTime;
    }
}
