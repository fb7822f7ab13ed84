/*
 * Stores the logged-in user's details as plain String fields with accessors. Every field starts
 * null, and nothing is validated or derived here.
 */
package com.dalvenex.mists.learner.bean;

/**
 * 登录用户的信息
 */

public class UserInfo {
    /**
     * token and chatToken are held separately, and neither is derived from the other. This bean
     * only stores them as given.
     */
    private String token;
    private String userImg;
    private String trueName;
    private String nickName;
    /**
     * userPhone is text, so any formatting or leading characters are kept exactly as set.
     */
    private String userPhone;
    private String chatToken;
    /**
     * meetingRoomNumber is a String, not a number, so leading zeros or non-digit characters
     * survive unchanged.
     */
    private String meetingRoomNumber;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getMeetingRoomNumber() {
        return meetingRoomNumber;
    }

    public void setMeetingRoomNumber(String meetingRoomNumber) {
        this.meetingRoomNumber = meetingRoomNumber;
    }
}
