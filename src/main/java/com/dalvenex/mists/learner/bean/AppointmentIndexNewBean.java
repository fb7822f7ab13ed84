/*
 * Carries one appointment item's values as private fields behind get/set pairs: identifiers,
 * titles, many int status and flag codes, times, names, order contact data and a list of time
 * titles. No accessor validates or computes anything. Each getter returns the last value set, or
 * the Java default (0 for ints, null for strings and the list) if none was set. Unlike
 * AppointmentIndexBean, it has no nested time-slot type; time titles are kept as plain strings.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class AppointmentIndexNewBean {
    /**
     * itemType is declared first but is just another int code; when unset it reads as 0.
     */
    private int itemType;
    private String appointmentItemId;
    private String appointmentId;
    private int appointmentStatus;
    private String timeTitle;
    private String trainItemTitle;
    private String typeTitle;

    private int moduleNum;
    private int splitStatus;
    /**
     * isExam, isOverExam and isCorrect are int flags rather than booleans, so any int is accepted
     * and an unset flag reads as 0.
     */
    private int isExam;
    private int isOverExam;
    private int isCorrect;

    private int appointmentType;
    private String helpStartTime;
    private int expectTrainTime;
    private int realTrainTime;
    private String trainCenterName;
    private String trainerName;
    private int applyOrderStatus;
    private int itemStatus;
    private String timeCansel;
    private String appointmentNotice;
    /**
     * The two cancel statuses are separate ints set independently; neither setter updates the
     * other.
     */
    private int dateCancelStatus;
    private int itemCancelStatus;
    private int isReport;
    /**
     * The field name is capitalised, so the setter assigns it without "this"; the parameter
     * differs only in case, and the two names must stay distinct for that assignment to reach the
     * field.
     */
    private List<String> ItemTimeTitle;
    private String orderTag;
    private String orderPhone;

    /**
     * These accessors come before the timeIsHistory declaration; Java resolves instance fields
     * anywhere in the class body, so the order has no effect.
     */
    public int getTimeIsHistory() {
        return timeIsHistory;
    }

    public void setTimeIsHistory(int timeIsHistory) {
        this.timeIsHistory = timeIsHistory;
    }

    private int timeIsHistory;
    /**
     * hasUnReport is kept independently of isReport; setting one never changes the other.
     */
    private int hasUnReport;
    private String equipmentTitle;


    public int getHasUnReport() {
        return hasUnReport;
    }

    public void setHasUnReport(int hasUnReport) {
        this.hasUnReport = hasUnReport;
    }

    /**
     * orderPhone is kept as a String, so the value is stored exactly as given, including any
     * leading zeros or separators.
     */
    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }


    public String getTimeCansel() {
        return timeCansel;
    }

    public void setTimeCansel(String timeCansel) {
        this.timeCansel = timeCansel;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }


    public String getAppointmentItemId() {
        return appointmentItemId;
    }

    public void setAppointmentItemId(String appointmentItemId) {
        this.appointmentItemId = appointmentItemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTrainCenterName() {
        return trainCenterName;
    }

    public void setTrainCenterName(String trainCenterName) {
        this.trainCenterName = trainCenterName;
    }

    public String getAppointmentNotice() {
        return appointmentNotice;
    }

    public void setAppointmentNotice(String appointmentNotice) {
        this.appointmentNotice = appointmentNotice;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public int getIsExam() {
        return isExam;
    }

    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    public int getIsOverExam() {
        return isOverExam;
    }

    public void setIsOverExam(int isOverExam) {
        this.isOverExam = isOverExam;
    }

    public int getModuleNum() {
        return moduleNum;
    }

    public void setModuleNum(int moduleNum) {
        this.moduleNum = moduleNum;
    }

    public int getSplitStatus() {
        return splitStatus;
    }

    public void setSplitStatus(int splitStatus) {
        this.splitStatus = splitStatus;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getHelpStartTime() {
        return helpStartTime;
    }

    public void setHelpStartTime(String helpStartTime) {
        this.helpStartTime = helpStartTime;
    }

    public int getExpectTrainTime() {
        return expectTrainTime;
    }

    public void setExpectTrainTime(int expectTrainTime) {
        this.expectTrainTime = expectTrainTime;
    }

    public int getRealTrainTime() {
        return realTrainTime;
    }

    public void setRealTrainTime(int realTrainTime) {
        this.realTrainTime = realTrainTime;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public int getApplyOrderStatus() {
        return applyOrderStatus;
    }

    public void setApplyOrderStatus(int applyOrderStatus) {
        this.applyOrderStatus = applyOrderStatus;
    }

    public int getDateCancelStatus() {
        return dateCancelStatus;
    }

    public void setDateCancelStatus(int dateCancelStatus) {
        this.dateCancelStatus = dateCancelStatus;
    }

    public int getItemCancelStatus() {
        return itemCancelStatus;
    }

    public void setItemCancelStatus(int itemCancelStatus) {
        this.itemCancelStatus = itemCancelStatus;
    }

    /**
     * Returns the stored list reference itself, or null if setItemTimeTitle was never called.
     */
    public List<String> getItemTimeTitle() {
        return ItemTimeTitle;
    }

    /**
     * Stores the given reference without copying it, so later changes to that list show through
     * getItemTimeTitle.
     */
    public void setItemTimeTitle(List<String> itemTimeTitle) {
        ItemTimeTitle = itemTimeTitle;
    }

    public String getEquipmentTitle() {
        return equipmentTitle;
    }

    public void setEquipmentTitle(String equipmentTitle) {
        this.equipmentTitle = equipmentTitle;
    }
}
