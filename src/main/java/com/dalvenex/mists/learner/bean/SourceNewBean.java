/*
 * Serializable record for one exam subject item that holds question data and matching answer data
 * side by side: type, title, keywords, answer text, score, attachment flags, file types and
 * suffixes, file titles, video ids, cover images and play URLs. Two generic file slots, file1 and
 * file2, and a set of display flags for playing, selection, search, local status and expansion sit
 * next to them. Each accessor reads or writes one field with no checks or derived values, so the
 * code that fills an item decides which group of fields carries meaning. Unset fields read as
 * null, 0 or false.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;

/**
 * Like HospitalCourseware it declares no serialVersionUID, so any change to its members changes
 * the derived version and breaks reading data serialized before the change.
 */
public class SourceNewBean implements Serializable {
    /**
     * Both flags start false and have separate setters; nothing keeps them exclusive, so both can
     * be true at once.
     */
    private boolean isBendiW;
    private boolean isBendiD;

    public boolean isPlay0() {
        return isPlay0;
    }

    public void setPlay0(boolean play0) {
        isPlay0 = play0;
    }

    /*
              是否展示播放问题语音
             */
    private boolean isPlay0 ;

    public boolean isPlay1() {
        return isPlay1;
    }

    public void setPlay1(boolean play1) {
        isPlay1 = play1;
    }

    /*
             是否展示播放问题和答案语音
            */
    private boolean isPlay1;

    /**
     * The field is xuanZe while the accessors are isXuanZe/setXuanZe; GLibraryBean2 uses the same
     * accessor names for its own, separate flag.
     */
    public boolean isXuanZe() {
        return xuanZe;
    }

    public void setXuanZe(boolean xuanZe) {
        this.xuanZe = xuanZe;
    }

    private boolean xuanZe;
    private boolean isSearchShow;

    public boolean isSearchShow() {
        return isSearchShow;
    }

    public void setSearchShow(boolean searchShow) {
        this.isSearchShow = searchShow;
    }

    /**
     * examSubjectId and the id field further down are separate fields with separate accessors, and
     * nothing here keeps them equal.
     */
    public String getExamSubjectId() {
        return examSubjectId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    private String examSubjectId;//: 科目id,

    public String getFile1Name() {
        return file1Name;
    }

    public void setFile1Name(String file1Name) {
        this.file1Name = file1Name;
    }

    public String getFile2Name() {
        return file2Name;
    }

    public void setFile2Name(String file2Name) {
        this.file2Name = file2Name;
    }

    /**
     * file1 and file2 each form a triple of name, type and string (file1Name, file1Type,
     * file1Str); the three are set independently, so a slot can be partly filled.
     */
    private String file1Name;//: 文件名称,
    private String file2Name;//: 文件名称,

    public boolean isBendiW() {
        return isBendiW;
    }

    public void setBendiW(boolean bendiW) {
        this.isBendiW = bendiW;
    }

    public boolean isBendiD() {
        return isBendiD;
    }

    public void setBendiD(boolean bendiD) {
        this.isBendiD = bendiD;
    }

    public String getHospitalExamTitle() {
        return hospitalExamTitle;
    }

    public void setHospitalExamTitle(String hospitalExamTitle) {
        this.hospitalExamTitle = hospitalExamTitle;
    }

    private String hospitalExamTitle;

    public String getExamSubjectAnswerVideoCoverURL() {
        return examSubjectAnswerVideoCoverURL;
    }

    public String getExamSubjectVideoCoverURL() {
        return examSubjectVideoCoverURL;
    }

    public void setExamSubjectVideoCoverURL(String examSubjectVideoCoverURL) {
        this.examSubjectVideoCoverURL = examSubjectVideoCoverURL;
    }

    public void setExamSubjectAnswerVideoCoverURL(String examSubjectAnswerVideoCoverURL) {
        this.examSubjectAnswerVideoCoverURL = examSubjectAnswerVideoCoverURL;
    }

    public String getExamSubjectAnswerAliPlayUrl() {
        return examSubjectAnswerAliPlayUrl;
    }

    public void setExamSubjectAnswerAliPlayUrl(String examSubjectAnswerAliPlayUrl) {
        this.examSubjectAnswerAliPlayUrl = examSubjectAnswerAliPlayUrl;
    }

    public String getExamSubjectAliPlayUrl() {
        return examSubjectAliPlayUrl;
    }

    public void setExamSubjectAliPlayUrl(String examSubjectAliPlayUrl) {
        this.examSubjectAliPlayUrl = examSubjectAliPlayUrl;
    }

    /**
     * Question media uses the examSubject prefix and answer media the examSubjectAnswer prefix, so
     * code handling one side must read the matching set; setting a question URL never touches the
     * answer URL.
     */
    private String examSubjectVideoCoverURL;//: 医院考题题目视频封面图
    private String examSubjectAnswerVideoCoverURL;//: 医院考题答案视频封面图
    private String examSubjectAnswerAliPlayUrl;//: 医院考题答案视频阿里云播放地址
    private String examSubjectAliPlayUrl;//: 医院考题题目视频阿里云播放地址

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    /**
     * A String with no fixed set of values enforced here; any text, including null, is accepted.
     */
    private String addType;



    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isS() {
        return isS;
    }

    public void setS(boolean s) {
        isS = s;
    }

    /**
     * GLibraryBean2 has its own isS flag; the two are separate fields on separate objects and are
     * never synced here.
     */
    private boolean isS;



    public String getFile1Type() {
        return file1Type;
    }

    public void setFile1Type(String file1Type) {
        this.file1Type = file1Type;
    }

    public String getFile2Type() {
        return file2Type;
    }

    public void setFile2Type(String file2Type) {
        this.file2Type = file2Type;
    }

    private String file1Type;
    private String file2Type;

    public String getFile1Str() {
        return file1Str;
    }

    public void setFile1Str(String file1Str) {
        this.file1Str = file1Str;
    }

    public String getFile2Str() {
        return file2Str;
    }

    public void setFile2Str(String file2Str) {
        this.file2Str = file2Str;
    }

    private String file1Str;
    private String file2Str;




    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    /**
     * Reads 0 until setItemType runs, the same as an item given type 0.
     */
    private int itemType;

    /**
     * examSubjectType is a String here, while the attachment type and suffix fields below are
     * ints.
     */
    private String examSubjectType;
    private String examSubjectTitle;
    private String examSubjectKeyWord;
    private String examEvaluateKeyWord;
    private String examSubjectAnswer;
    /**
     * An int, so an item whose score was never set reads as 0.
     */
    private int examSubjectScore;
    /**
     * isSetExamSubjectFile and isSetExamSubjectAnswerFile are int markers rather than booleans; an
     * unset item reads 0 for both.
     */
    private int isSetExamSubjectFile;
    private int examSubjectFileType;
    private int examSubjectFileSuffix;
    private String examSubjectFileTitle;
    /**
     * Video ids are stored apart from the cover and play URL fields above, and nothing here keeps
     * an id and its URLs in step.
     */
    private String examSubjectVideoId;
    private int isSetExamSubjectAnswerFile;
    private int examSubjectAnswerFileType;
    /**
     * Named examAnswerFileSuffix, without Subject, unlike its neighbours; its accessors are
     * getExamAnswerFileSuffix/setExamAnswerFileSuffix.
     */
    private int examAnswerFileSuffix;
    private String examSubjectAnswerFileTitle;
    private String examSubjectAnswerVideoId;

    public String getExamSubjectType() {
        return examSubjectType;
    }

    public void setExamSubjectType(String examSubjectType) {
        this.examSubjectType = examSubjectType;
    }

    public String getExamSubjectTitle() {
        return examSubjectTitle;
    }

    public void setExamSubjectTitle(String examSubjectTitle) {
        this.examSubjectTitle = examSubjectTitle;
    }

    public String getExamSubjectKeyWord() {
        return examSubjectKeyWord;
    }

    public void setExamSubjectKeyWord(String examSubjectKeyWord) {
        this.examSubjectKeyWord = examSubjectKeyWord;
    }

    public String getExamEvaluateKeyWord() {
        return examEvaluateKeyWord;
    }

    public void setExamEvaluateKeyWord(String examEvaluateKeyWord) {
        this.examEvaluateKeyWord = examEvaluateKeyWord;
    }

    public String getExamSubjectAnswer() {
        return examSubjectAnswer;
    }

    public void setExamSubjectAnswer(String examSubjectAnswer) {
        this.examSubjectAnswer = examSubjectAnswer;
    }

    public int getExamSubjectScore() {
        return examSubjectScore;
    }

    public void setExamSubjectScore(int examSubjectScore) {
        this.examSubjectScore = examSubjectScore;
    }

    public int getIsSetExamSubjectFile() {
        return isSetExamSubjectFile;
    }

    public void setIsSetExamSubjectFile(int isSetExamSubjectFile) {
        this.isSetExamSubjectFile = isSetExamSubjectFile;
    }

    public int getExamSubjectFileType() {
        return examSubjectFileType;
    }

    public void setExamSubjectFileType(int examSubjectFileType) {
        this.examSubjectFileType = examSubjectFileType;
    }

    public int getExamSubjectFileSuffix() {
        return examSubjectFileSuffix;
    }

    public void setExamSubjectFileSuffix(int examSubjectFileSuffix) {
        this.examSubjectFileSuffix = examSubjectFileSuffix;
    }

    public String getExamSubjectFileTitle() {
        return examSubjectFileTitle;
    }

    public void setExamSubjectFileTitle(String examSubjectFileTitle) {
        this.examSubjectFileTitle = examSubjectFileTitle;
    }

    public String getExamSubjectVideoId() {
        return examSubjectVideoId;
    }

    public void setExamSubjectVideoId(String examSubjectVideoId) {
        this.examSubjectVideoId = examSubjectVideoId;
    }

    public int getIsSetExamSubjectAnswerFile() {
        return isSetExamSubjectAnswerFile;
    }

    public void setIsSetExamSubjectAnswerFile(int isSetExamSubjectAnswerFile) {
        this.isSetExamSubjectAnswerFile = isSetExamSubjectAnswerFile;
    }

    public int getExamSubjectAnswerFileType() {
        return examSubjectAnswerFileType;
    }

    public void setExamSubjectAnswerFileType(int examSubjectAnswerFileType) {
        this.examSubjectAnswerFileType = examSubjectAnswerFileType;
    }

    public int getExamAnswerFileSuffix() {
        return examAnswerFileSuffix;
    }

    public void setExamAnswerFileSuffix(int examAnswerFileSuffix) {
        this.examAnswerFileSuffix = examAnswerFileSuffix;
    }

    public String getExamSubjectAnswerFileTitle() {
        return examSubjectAnswerFileTitle;
    }

    public void setExamSubjectAnswerFileTitle(String examSubjectAnswerFileTitle) {
        this.examSubjectAnswerFileTitle = examSubjectAnswerFileTitle;
    }

    public String getExamSubjectAnswerVideoId() {
        return examSubjectAnswerVideoId;
    }

    public void setExamSubjectAnswerVideoId(String examSubjectAnswerVideoId) {
        this.examSubjectAnswerVideoId = examSubjectAnswerVideoId;
    }
}
