/*
 * Mutable data holder for one entry in a chat-style list: sender type, name and avatar, an
 * optional voice clip (play URL, duration, playing flag), media size and cover, case role fields,
 * and a block of exam-subject fields for the virtual skill page. Each accessor reads or writes one
 * private field with no validation, so state changes only through the setters and no field is
 * computed from another. Unset fields stay at Java defaults: null strings, 0 ints and false
 * booleans.
 */
package com.dalvenex.mists.learner.bean;

public class ChatItemBean {
    /**
     * The explicit false matches the default, and the accessor pair isView/setView exposes the
     * field as property view rather than isView.
     */
    private boolean isView = false;

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public String getHospitalCaseRoleId() {
        return hospitalCaseRoleId;
    }

    public void setHospitalCaseRoleId(String hospitalCaseRoleId) {
        this.hospitalCaseRoleId = hospitalCaseRoleId;
    }

    private String hospitalCaseRoleId;
    private String hospitalCaseRoleTitle;
    /**
     * hospitalExamAnswerType and isChangeRole are ints, not booleans, so callers compare numbers;
     * both read 0 until their setters run, and 0 cannot be told apart from an explicit 0.
     */
    private int hospitalExamAnswerType;
    private int isChangeRole;
    /**
     * Its accessors isHengPing() and setHengPing() sit further down, beside the exam-subject
     * fields.
     */
    private boolean isHengPing;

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

    /**
     * The field name is upper case; setCoverURL assigns it without this because the parameter
     * coverURL differs in case, so renaming the parameter to CoverURL would turn the line into a
     * self-assignment and leave the field null.
     */
    private String CoverURL;

    public String getCoverURL() {
        return CoverURL;
    }

    public void setCoverURL(String coverURL) {
        CoverURL = coverURL;
    }

    /**
     * The accessors keep the m prefix (getmHeight, setmWidth), so the accessor-derived property
     * names are mHeight and mWidth.
     */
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

    /**
     * Both sizes stay 0 until set, so 0 also stands for an unknown size.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Held as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String duration;   //时间

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * getItemType returns 0 until setItemType runs, so an item never given a type looks the same
     * as one given type 0.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String playUrl;//语音文件地址

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The playing flag is independent of playUrl; nothing here clears it when the URL changes.
     */
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    private String userType;//用户聊天角色标识
    private String userName;//用户聊天记录名称
    private String userImg;//用户聊天头像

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


    /**
     * 虚拟技能页面内容
     */
    private String examSubjectTitle;        //虚拟技能题目标题
    /**
     * isSetExamSubjectFile, examSubjectFileType and examSubjectFileSuffix are Strings here, while
     * SourceNewBean stores the same-named values as ints, so copying between the two beans needs
     * an explicit conversion.
     */
    private String isSetExamSubjectFile;    //虚拟技能是否有附件
    private String examSubjectFileType;     //虚拟技能题目附件类型
    private String examSubjectFileSuffix;
    private String examSubjectAliPlayUrl;
    private String examSubjectFileTitle;
    private String examSubjectVideoCoverURL;

    public boolean isHengPing() {
        return isHengPing;
    }

    public void setHengPing(boolean hengPing) {
        isHengPing = hengPing;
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
}
