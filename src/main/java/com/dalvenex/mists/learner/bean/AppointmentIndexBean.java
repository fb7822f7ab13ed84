/*
 * Holds one appointment's summary values and its list of TimeItem slots as private fields, exposed
 * only through get/set pairs with no checks and no derived values. Because nothing is computed,
 * each getter returns exactly what the matching setter last stored. If a field was never set, its
 * getter returns the Java default: null for the strings and the list, 0 for the ints. TimeItem is
 * a static nested holder for one time slot, built in the same way.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class AppointmentIndexBean {
    private String appointmentId;
    /**
     * The status, type and count fields are plain ints with no range checks; an int that was never
     * set reads as 0, which cannot be told apart from an explicit 0.
     */
    private int appointmentStatus;
    private String timeTitle;
    private String trainItemTitle;
    private String typeTitle;
    /**
     * Null until setTimeItemList is called; the getter hands back the stored list itself, so
     * changes made through it affect this bean.
     */
    private List<TimeItem> timeItemList;
    private int moduleNum;
    private int splitStatus;

    private int appointmentType;
    private int itemType;
    private String helpStartTime;
    private int expectTrainTime;
    private int realTrainTime;
    private String trainCenterName;
    private String trainerName;
    private int applyOrderStatus;
    private int itemStatus;
    /**
     * timeCansel is a String, unlike the int status fields, so it reads as null when unset.
     */
    private String timeCansel;

    public String getTimeCansel() {
        return timeCansel;
    }

    public void setTimeCansel(String timeCansel) {
        this.timeCansel = timeCansel;
    }

    public int getApplyOrderStatus() {
        return applyOrderStatus;
    }

    public void setApplyOrderStatus(int applyOrderStatus) {
        this.applyOrderStatus = applyOrderStatus;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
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

    /**
     * Declared between the methods, but it is an ordinary instance field like the others; its
     * position has no effect on behaviour.
     */
    private String appointmentNotice;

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

    public List<TimeItem> getTimeItemList() {
        return timeItemList;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show
     * through getTimeItemList.
     */
    public void setTimeItemList(List<TimeItem> timeItemList) {
        this.timeItemList = timeItemList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Static, so a slot can be created without an AppointmentIndexBean instance; it has only a
     * default constructor and get/set pairs.
     */
    public static class TimeItem {
        private int appointmentStatus;
        private int timeStatus;
        private int appointmentTimeId;
        private String timeTitle;
        /**
         * Start and end are plain ints with no check that the start comes before the end; how they
         * encode a time is left to the code that reads them.
         */
        private int appointmentStartTime;
        private int appointmentEndTime;
        /**
         * The equipment title is a free string and is null unless setEquipmentTitle has been
         * called.
         */
        private String equipmentTitle;

        public int getAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(int appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

        public int getTimeStatus() {
            return timeStatus;
        }

        public void setTimeStatus(int timeStatus) {
            this.timeStatus = timeStatus;
        }

        public int getAppointmentTimeId() {
            return appointmentTimeId;
        }

        public void setAppointmentTimeId(int appointmentTimeId) {
            this.appointmentTimeId = appointmentTimeId;
        }

        public String getTimeTitle() {
            return timeTitle;
        }

        public void setTimeTitle(String timeTitle) {
            this.timeTitle = timeTitle;
        }

        public int getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public void setAppointmentStartTime(int appointmentStartTime) {
            this.appointmentStartTime = appointmentStartTime;
        }

        public int getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public void setAppointmentEndTime(int appointmentEndTime) {
            this.appointmentEndTime = appointmentEndTime;
        }

        public String getEquipmentTitle() {
            return equipmentTitle;
        }

        public void setEquipmentTitle(String equipmentTitle) {
            this.equipmentTitle = equipmentTitle;
        }
    }
}
