package com.dalvenex.mists.learner.bean;

/**
 * A module to put in and the count chosen for it.
 */
public class ModulePutInBean {
    private String id;
    private String title;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
