package com.dalvenex.mists.learner.bean;

/**
 * A filter label: the id sent to the server and the title shown.
 */
public class LabelOrderBean {
    private String id;
    private String title;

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
}
