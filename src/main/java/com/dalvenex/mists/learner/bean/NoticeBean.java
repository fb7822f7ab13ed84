/*
 * Holds one notice as plain fields, with a getter and setter for each. Nothing is checked or
 * converted, so each value reads back exactly as it was set, and unset fields stay null or 0.
 */
package com.dalvenex.mists.learner.bean;

/**
 * One pushed message of the notice list.
 */
public class NoticeBean {
    private int id;
    private String title;
    private String content;
    private String type;
    private String url;
    /**
     * pushTime is kept as text and never parsed here, so whatever date format it carries passes
     * through unchanged.
     */
    private String pushTime;
    /**
     * isRead, messageType and isJump are ints, not booleans. The bean does not limit them to any
     * range, so code that reads them must handle any int value it is given.
     */
    private int isRead;
    private int messageType;
    private int isJump;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getIsJump() {
        return isJump;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }
}
