/*
 * Pairs an int position with timeStr, which despite its name is a long number rather than text;
 * both default to 0.
 */
package com.dalvenex.mists.learner.bean;

public class TimeManageBean {
    private int position;
    private long timeStr;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(long timeStr) {
        this.timeStr = timeStr;
    }
}
