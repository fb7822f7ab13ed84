/*
 * Models a weekly appointment schedule as a tree of mutable beans. The root holds two explanatory
 * texts and a list of day entries (TimeListItem). Each day holds a list of equipment entries
 * (EquipmentListItem), and each equipment entry keeps its slots (EqTimeListItem) in separate
 * morning and afternoon lists. The classes have no logic beyond getters and setters, so nothing
 * validates, sorts or copies what is stored. Only EqTimeListItem implements Serializable, so a
 * single slot can go through Java serialization but the enclosing beans cannot.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the schedule tree; a value that is never set stays null, and the getters hand back
 * whatever was stored.
 */
public class AppointmentTimeBean {
    private String opentExplain;//开放时间说明
    private String appointmentExplain;//预约说明
    /**
     * Null until setTimeListItems is called, so readers must check before iterating. The list is
     * kept by reference, so edits made through the returned list change this bean.
     */
    private List<TimeListItem> timeListItems;

    public String getOpentExplain() {
        return opentExplain;
    }

    public void setOpentExplain(String opentExplain) {
        this.opentExplain = opentExplain;
    }

    public String getAppointmentExplain() {
        return appointmentExplain;
    }

    public void setAppointmentExplain(String appointmentExplain) {
        this.appointmentExplain = appointmentExplain;
    }

    public List<TimeListItem> getTimeListItems() {
        return timeListItems;
    }

    public void setTimeListItems(List<TimeListItem> timeListItems) {
        this.timeListItems = timeListItems;
    }

    /**
     * One date in the schedule, linking its display titles to the equipment that can be booked on
     * that date.
     */
    public static class TimeListItem{
        private String dateTitle;//时间标题
        /**
         * A plain int whose values are neither defined nor checked in this class; an unset status
         * reads as 0.
         */
        private int status;
        private String weekTitle;//星期数
        /**
         * A whole number of seconds, e.g. 5400 is 90 minutes; an unset value is 0.
         */
        private int usableTime;//最大预约时间 单位秒
        private List<EquipmentListItem> equipmentListItems;

        public void setWeekTitle(String weekTitle) {
            this.weekTitle = weekTitle;
        }

        public String getWeekTitle() {
            return weekTitle;
        }

        public String getDateTitle() {
            return dateTitle;
        }

        public void setDateTitle(String dateTitle) {
            this.dateTitle = dateTitle;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUsableTime() {
            return usableTime;
        }

        public void setUsableTime(int usableTime) {
            this.usableTime = usableTime;
        }

        public List<EquipmentListItem> getEquipmentListItems() {
            return equipmentListItems;
        }

        public void setEquipmentListItems(List<EquipmentListItem> equipmentListItems) {
            this.equipmentListItems = equipmentListItems;
        }
    }

    /**
     * Holds one piece of equipment's slots for a day. The AM and PM lists are independent fields;
     * nothing here merges them, orders them or checks that they don't overlap.
     */
    public static class EquipmentListItem{
        private String equipmentTitle;
        private int equipmentId;
        private List<EqTimeListItem> eqTimeListItemsPM;//下午的数据
        private List<EqTimeListItem> eqTimeListItemsAM;//上午的数据

        public String getEquipmentTitle() {
            return equipmentTitle;
        }

        public void setEquipmentTitle(String equipmentTitle) {
            this.equipmentTitle = equipmentTitle;
        }

        public int getEquipmentId() {
            return equipmentId;
        }

        public void setEquipmentId(int equipmentId) {
            this.equipmentId = equipmentId;
        }

        public List<EqTimeListItem> getEqTimeListItemsPM() {
            return eqTimeListItemsPM;
        }

        public void setEqTimeListItemsPM(List<EqTimeListItem> eqTimeListItemsPM) {
            this.eqTimeListItemsPM = eqTimeListItemsPM;
        }

        public List<EqTimeListItem> getEqTimeListItemsAM() {
            return eqTimeListItemsAM;
        }

        public void setEqTimeListItemsAM(List<EqTimeListItem> eqTimeListItemsAM) {
            this.eqTimeListItemsAM = eqTimeListItemsAM;
        }
    }

    /**
     * One bookable slot. No serialVersionUID is declared, so the JVM derives one from the class
     * shape; adding, removing or retyping a field changes it, and slots serialized before the
     * change can no longer be read back.
     */
    public static class EqTimeListItem implements Serializable {
        /**
         * Both times are raw longs with no unit fixed here, and nothing enforces that the start
         * comes before the end.
         */
        private long appointmentStartTime;//预约开放时间
        private long appointmentEndTime;//预约结束时间
        private int appointmentStatus;//预约状态
        /**
         * These two fields are plain copies of the neighbouring slots' statuses. Nothing links
         * them to the neighbours, so whoever changes a neighbour's appointmentStatus must set
         * these again.
         */
        private int ShangYiGeappointmentStatus;//上一个格子的状态
        private int XiaYiGeappointmentStatus;//下一个格子的状态
        private String timeTitle;//选择顺序时间背景框显示 1,2,3,4,5....n
        private String lastAppointmentTrain;//上次预约培训主题
        private int ApType;//预约类型 0普通预约，1为套餐预约

        public int getShangYiGeappointmentStatus() {
            return ShangYiGeappointmentStatus;
        }

        /**
         * The capitalised field is assigned without "this." because the parameter's lower-case
         * first letter makes it a different identifier. Renaming the parameter to match the field
         * would turn this line into a self-assignment that silently drops the value.
         */
        public void setShangYiGeappointmentStatus(int shangYiGeappointmentStatus) {
            ShangYiGeappointmentStatus = shangYiGeappointmentStatus;
        }

        public int getXiaYiGeappointmentStatus() {
            return XiaYiGeappointmentStatus;
        }

        /**
         * Same as above: this assignment relies on the parameter name differing from the field
         * name only in the case of its first letter.
         */
        public void setXiaYiGeappointmentStatus(int xiaYiGeappointmentStatus) {
            XiaYiGeappointmentStatus = xiaYiGeappointmentStatus;
        }

        public long getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public void setAppointmentStartTime(long appointmentStartTime) {
            this.appointmentStartTime = appointmentStartTime;
        }

        public long getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public void setAppointmentEndTime(long appointmentEndTime) {
            this.appointmentEndTime = appointmentEndTime;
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

        public String getLastAppointmentTrain() {
            return lastAppointmentTrain;
        }

        public void setLastAppointmentTrain(String lastAppointmentTrain) {
            this.lastAppointmentTrain = lastAppointmentTrain;
        }

        public int getApType() {
            return ApType;
        }

        /**
         * Same naming reliance: the parameter is apType and the field is ApType, so the assignment
         * reaches the field.
         */
        public void setApType(int apType) {
            ApType = apType;
        }
    }
}
