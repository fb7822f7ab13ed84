/*
 * Holds one menu row as plain fields with accessors. Which fields matter depends on itemType, but
 * nothing here ties them together or checks them.
 */
package com.dalvenex.mists.learner.bean;

/**
 * One row of the T7 menu: a group header (image) or an entry (text, target id, exam flag).
 */
public class T6Bean {
    private int id;
    /**
     * itemType is a plain int with no fixed set of values in this class, and it defaults to 0
     * until set.
     */
    private int itemType;
    private int allId;
    /**
     * allId is kept apart from id, and neither is derived from the other.
     */
    private String str1;
    private int IMGid;
    /**
     * iskao defaults to false.
     */
    private boolean iskao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getAllId() {
        return allId;
    }

    public void setAllId(int allId) {
        this.allId = allId;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public int getIMGid() {
        return IMGid;
    }

    public void setIMGid(int IMGid) {
        this.IMGid = IMGid;
    }

    public boolean isIskao() {
        return iskao;
    }

    public void setIskao(boolean iskao) {
        this.iskao = iskao;
    }
}
