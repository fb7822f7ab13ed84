/*
 * Holds one answer option of a question as a plain Serializable bean. Each getter and setter
 * stores and returns its value unchanged, with no checks. Unset fields keep Java's defaults of 0,
 * null or false, so a freshly built option reads as unselected.
 */
package com.easefun.polyvsdk.bean;

import java.io.Serializable;

/**
 * 题目的一个选项（AnswerViewItemTiMuBean 的小问题）
 */
public class AnswerViewItemBean implements Serializable {

    /**
     * itemType is an int and type is a String; this class keeps both as given and does not link
     * them.
     */
    private int itemType;
    private int examOptionId;
    private String title;
    private String type;
    private String value;
    private boolean dan;
    /**
     * Changed only through setSelected. Nothing here ties it to examOptionIstrue, which is a
     * separate flag kept alongside it.
     */
    private boolean selected;
    private boolean examOptionIstrue;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getExamOptionId() {
        return examOptionId;
    }

    public void setExamOptionId(int examOptionId) {
        this.examOptionId = examOptionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDan() {
        return dan;
    }

    public void setDan(boolean dan) {
        this.dan = dan;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExamOptionIstrue() {
        return examOptionIstrue;
    }

    public void setExamOptionIstrue(boolean examOptionIstrue) {
        this.examOptionIstrue = examOptionIstrue;
    }
}
