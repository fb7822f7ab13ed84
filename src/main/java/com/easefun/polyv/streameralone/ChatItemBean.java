/*
 * Holds the display data for one chat entry: the case role, the sender, the exam subject and its
 * attached file, media size and duration, the itemType that picks how the entry is shown, and play
 * and layout flags. There is no constructor, so every field starts at the Java default (null, 0 or
 * false) until a setter runs, and the accessors only read and write fields with no checks.
 * GetHospitalCaseViewListRRRRunnable fills one instance per reply, setting the guarded fields only
 * when the reply's data object has them.
 */
package com.easefun.polyv.streameralone;

public class ChatItemBean {
    private boolean isView=false;

    public boolean isView() {
        return isView;
    }
    public void setView(boolean view) {
        isView = view;
    }

    private String hospitalCaseRoleId;
    private String hospitalCaseRoleTitle;
    /**
     * The parser reads hospitalExamAnswerType from every "2000" reply without a has check, so it
     * is always set on a parsed item.
     */
    private int hospitalExamAnswerType;
    /**
     * isChangeRole stays 0 when the reply has no such key.
     */
    private int isChangeRole;
    private String userType;
    private String userName;
    private String userImg;
    private String examSubjectTitle;
    /**
     * This field, examSubjectFileType and examSubjectFileSuffix are kept as strings and compared
     * with "0" and "1" when the parser chooses itemType.
     */
    private String isSetExamSubjectFile;
    private String examSubjectFileType;
    private String examSubjectFileSuffix;
    private String examSubjectAliPlayUrl;
    private String examSubjectFileTitle;
    private String examSubjectVideoCoverURL;
    /**
     * CoverURL is separate from examSubjectVideoCoverURL; getCoverURL returns only this field.
     */
    private String CoverURL;
    private int mHeight;
    private int mWidth;
    /**
     * Holds the truncated integer part of the reply's Duration as text, e.g. "63".
     */
    private String duration;
    //0文字  1视频  2音频  3文件  区分接收到消息的显示情况
    private int itemType;
    private String playUrl;
    private boolean isPlay;
    /**
     * Set true for every item parsed from a JSON reply; it stays false on the plain-text item
     * built when the request reports flag false.
     */
    private boolean isHengPing;

    public String getHospitalCaseRoleId() {
        return hospitalCaseRoleId;
    }

    public void setHospitalCaseRoleId(String hospitalCaseRoleId) {
        this.hospitalCaseRoleId = hospitalCaseRoleId;
    }

    public String getHospitalCaseRoleTitle() {
        return hospitalCaseRoleTitle;
    }

    public void setHospitalCaseRoleTitle(String hospitalCaseRoleTitle) {
        this.hospitalCaseRoleTitle = hospitalCaseRoleTitle;
    }

    public int getHospitalExamAnswerType() {
        return hospitalExamAnswerType;
    }

    public void setHospitalExamAnswerType(int hospitalExamAnswerType) {
        this.hospitalExamAnswerType = hospitalExamAnswerType;
    }

    public int getIsChangeRole() {
        return isChangeRole;
    }

    public void setIsChangeRole(int isChangeRole) {
        this.isChangeRole = isChangeRole;
    }

    public String getCoverURL() {
        return CoverURL;
    }

    public void setCoverURL(String coverURL) {
        CoverURL = coverURL;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getExamSubjectTitle() {
        return examSubjectTitle;
    }

    public void setExamSubjectTitle(String examSubjectTitle) {
        this.examSubjectTitle = examSubjectTitle;
    }

    public String getIsSetExamSubjectFile() {
        return isSetExamSubjectFile;
    }

    public void setIsSetExamSubjectFile(String isSetExamSubjectFile) {
        this.isSetExamSubjectFile = isSetExamSubjectFile;
    }

    public String getExamSubjectFileType() {
        return examSubjectFileType;
    }

    public void setExamSubjectFileType(String examSubjectFileType) {
        this.examSubjectFileType = examSubjectFileType;
    }

    public String getExamSubjectFileSuffix() {
        return examSubjectFileSuffix;
    }

    public void setExamSubjectFileSuffix(String examSubjectFileSuffix) {
        this.examSubjectFileSuffix = examSubjectFileSuffix;
    }

    public String getExamSubjectAliPlayUrl() {
        return examSubjectAliPlayUrl;
    }

    public void setExamSubjectAliPlayUrl(String examSubjectAliPlayUrl) {
        this.examSubjectAliPlayUrl = examSubjectAliPlayUrl;
    }

    public String getExamSubjectFileTitle() {
        return examSubjectFileTitle;
    }

    public void setExamSubjectFileTitle(String examSubjectFileTitle) {
        this.examSubjectFileTitle = examSubjectFileTitle;
    }

    public String getExamSubjectVideoCoverURL() {
        return examSubjectVideoCoverURL;
    }

    public void setExamSubjectVideoCoverURL(String examSubjectVideoCoverURL) {
        this.examSubjectVideoCoverURL = examSubjectVideoCoverURL;
    }

    public boolean isHengPing() {
        return isHengPing;
    }

    public void setHengPing(boolean hengPing) {
        isHengPing = hengPing;
    }
}
