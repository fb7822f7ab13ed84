/*
 * A plain data holder for one score detail entry: every method either returns or assigns one
 * private field. No method checks or converts its values, so unset strings stay null, unset flags
 * stay false and ItemType stays 0.
 */
package com.easefun.polyvsdk.bean;

public class ScoreDetailBean {
    private String title;
    private String score;
    private boolean isShow;
    /**
     * The field name is capitalised, but the accessors are getItemType and setItemType, so
     * serialisers that match JSON keys to field names would see the key ItemType.
     */
    private int  ItemType;
    private String resultScore;

    /**
     * The boolean accessors drop the "is" prefix of their fields: isShowName()/setShowName write
     * isShowName, isShowF()/setShowF write isShowF and isShow()/setShow write isShow.
     */
    public boolean isShowName() {
        return isShowName;
    }

    public void setShowName(boolean showName) {
        isShowName = showName;
    }

    private boolean  isShowName;

    public boolean isShowF() {
        return isShowF;
    }

    public void setShowF(boolean showF) {
        isShowF = showF;
    }

    private boolean isShowF;

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * firstTitle is stored apart from title, and setting one never changes the other.
     */
    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    private String firstTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String  getScore() {
        return score;
    }

    /**
     * score and resultScore are two separate strings with no link between them in this class.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getHospitalEvaluationTemplateLinkId() {
        return hospitalEvaluationTemplateLinkId;
    }

    public void setHospitalEvaluationTemplateLinkId(String hospitalEvaluationTemplateLinkId) {
        this.hospitalEvaluationTemplateLinkId = hospitalEvaluationTemplateLinkId;
    }

    public String getHospitalEvaluationTypeTitle() {
        return hospitalEvaluationTypeTitle;
    }

    public void setHospitalEvaluationTypeTitle(String hospitalEvaluationTypeTitle) {
        this.hospitalEvaluationTypeTitle = hospitalEvaluationTypeTitle;
    }

    /**
     * This second link id has its own field and is never filled from
     * hospitalEvaluationTemplateLinkId.
     */
    public String getHospitalEvaluationTemplateLinkIdSecond() {
        return hospitalEvaluationTemplateLinkIdSecond;
    }

    public void setHospitalEvaluationTemplateLinkIdSecond(String hospitalEvaluationTemplateLinkIdSecond) {
        this.hospitalEvaluationTemplateLinkIdSecond = hospitalEvaluationTemplateLinkIdSecond;
    }

    private String hospitalEvaluationTemplateLinkId;

    public String getHospitalEvaluationSubjectTitle() {
        return hospitalEvaluationSubjectTitle;
    }

    public void setHospitalEvaluationSubjectTitle(String hospitalEvaluationSubjectTitle) {
        this.hospitalEvaluationSubjectTitle = hospitalEvaluationSubjectTitle;
    }

    private String hospitalEvaluationSubjectTitle;

    public String getResultScore() {
        return resultScore;
    }

    public void setResultScore(String resultScore) {
        this.resultScore = resultScore;
    }

    private String hospitalEvaluationTypeTitle;
    private String hospitalEvaluationTemplateLinkIdSecond;
}
