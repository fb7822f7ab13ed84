/*
 * Carries a long time, an int postion, a boolean isKaoHe, a long examLeastTime and an int
 * appointmentType, with no logic beyond accessors. Unset values read as 0 or false.
 */
package com.dalvenex.mists.learner.bean;

public class TimeCastBean {
    private long time;
    private int postion;
    /**
     * The accessors are isKaoHe/setKaoHe, so bean introspection reports the property as kaoHe, not
     * isKaoHe.
     */
    private boolean isKaoHe;
    /**
     * A long like time; neither value is compared with the other here.
     */
    private long examLeastTime;
    private int appointmentType;

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public long getExamLeastTime() {
        return examLeastTime;
    }

    public void setExamLeastTime(long examLeastTime) {
        this.examLeastTime = examLeastTime;
    }

    public boolean isKaoHe() {
        return isKaoHe;
    }

    public void setKaoHe(boolean kaoHe) {
        isKaoHe = kaoHe;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
