/*
 * Carries one ranking row as plain fields with accessors. No field is validated or derived from
 * another.
 */
package com.dalvenex.mists.learner.bean;

/**
 * One row of the ranking list; self marks the user's own row.
 */
public class RankingDataBean {
    private int num;
    /**
     * score is a String, so any formatting it carries is kept as given; numeric use needs parsing
     * first.
     */
    private String score;
    private String trueName;
    private String userImg;
    /**
     * self starts false, so only rows where setSelf(true) was called count as the user's own.
     */
    private boolean self;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
