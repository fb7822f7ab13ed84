/*
 * Holds one exam question and the user's progress on it as a Serializable bean with getters and
 * setters and no logic. Question data (id, type, title, images, true answers, analysis, order and
 * video fields) sits alongside answer state (selectedList, AnswerDUO, DaAn, isAnswer). It also
 * holds the display flags isTure, isOver and isAllOver, and grading fields for the reviewer name,
 * the comment and the scores. Reference fields start as null and booleans as false until set, so
 * readers must handle both.
 */
package com.easefun.polyvsdk.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerViewItemTiMuBean implements Serializable {

    /**
     * ExamSubjectId, ExamSubjectTrueAnswer, ExamSubjectAnalysis and ExamSubjectOrders keep a
     * capital first letter, so anything that maps by field name sees exactly those spellings,
     * while the accessors use the usual get/set form.
     */
    private int ExamSubjectId;
    private String type;
    private String status;
    private String title;
    private List<String> imgList;
    /**
     * selectedList and ExamSubjectTrueAnswer are both string lists with no link between them here;
     * any comparison is left to callers.
     */
    private List<String> selectedList;
    private List<String> ExamSubjectTrueAnswer;
    private String ExamSubjectAnalysis;
    private String ExamSubjectOrders;
    private String isCourseInfo;
    private String startDrop;
    private String endDrop;
    private String note;
    private String videoId;

    public String getDaAn() {
        return DaAn;
    }

    public void setDaAn(String daAn) {
        DaAn = daAn;
    }

    /**
     * The isAnswer field is exposed as isAnswer/setAnswer, so the bean property is named answer.
     */
    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    private String DaAn;
    private String videoImg;//视频封面图

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public boolean isFrom() {
        return from;
    }

    public void setFrom(boolean from) {
        this.from = from;
    }

    private boolean from;//来自哪个页面

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result alter
     * this bean.
     */
    public List<AnswerViewItemBean> getAnswerViewItemBeanList() {
        return answerViewItemBeanList;
    }

    public List<String> getAnswerDUO() {
        return AnswerDUO;
    }

    public void setAnswerDUO(List<String> answerDUO) {
        AnswerDUO = answerDUO;
    }

    private List<String> AnswerDUO;
    private List<AnswerViewItemBean> answerViewItemBeanList;//小问题
    private boolean isTure;//是否显示对错
    private boolean isOver;//是否结束


    private boolean isAnswer;//是否回答了


    public String getHospitalCommentAdminName() {
        return hospitalCommentAdminName;
    }

    public void setHospitalCommentAdminName(String hospitalCommentAdminName) {
        this.hospitalCommentAdminName = hospitalCommentAdminName;
    }

    private String hospitalCommentAdminName;

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getExamSubjectScore() {
        return examSubjectScore;
    }

    public void setExamSubjectScore(String examSubjectScore) {
        this.examSubjectScore = examSubjectScore;
    }

    private String userComment;//评论
    private String userScore;//评分
    private String examSubjectScore;//分数

    public boolean isAllOver() {
        return isAllOver;
    }

    public void setAllOver(boolean allOver) {
        isAllOver = allOver;
    }

    private boolean isAllOver;

    /**
     * Named isTure/setTure after the field, so the bean property is spelled ture.
     */
    public boolean isTure() {
        return isTure;
    }

    public void setTure(boolean ture) {
        isTure = ture;
    }

    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }




    /**
     * orders is separate from ExamSubjectOrders; each has its own accessors and neither is derived
     * from the other.
     */
    private String orders;

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }


    public void setAnswerViewItemBeanList(List<AnswerViewItemBean> answerViewItemBeanList) {
        this.answerViewItemBeanList = answerViewItemBeanList;
    }

    public int getExamSubjectId() {
        return ExamSubjectId;
    }

    /**
     * The only int field; it is 0 until set.
     */
    public void setExamSubjectId(int examSubjectId) {
        ExamSubjectId = examSubjectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    public List<String> getExamSubjectTrueAnswer() {
        return ExamSubjectTrueAnswer;
    }

    public void setExamSubjectTrueAnswer(List<String> examSubjectTrueAnswer) {
        ExamSubjectTrueAnswer = examSubjectTrueAnswer;
    }

    public String getExamSubjectAnalysis() {
        return ExamSubjectAnalysis;
    }

    public void setExamSubjectAnalysis(String examSubjectAnalysis) {
        ExamSubjectAnalysis = examSubjectAnalysis;
    }

    public String getExamSubjectOrders() {
        return ExamSubjectOrders;
    }

    public void setExamSubjectOrders(String examSubjectOrders) {
        ExamSubjectOrders = examSubjectOrders;
    }

    public String getIsCourseInfo() {
        return isCourseInfo;
    }

    public void setIsCourseInfo(String isCourseInfo) {
        this.isCourseInfo = isCourseInfo;
    }

    /**
     * startDrop and endDrop are plain strings; nothing here parses them or checks their order.
     */
    public String getStartDrop() {
        return startDrop;
    }

    public void setStartDrop(String startDrop) {
        this.startDrop = startDrop;
    }

    public String getEndDrop() {
        return endDrop;
    }

    public void setEndDrop(String endDrop) {
        this.endDrop = endDrop;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
