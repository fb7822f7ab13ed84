/*
 * Holds one appointment-date response as Gson maps it. Date-level fields sit on the outer object.
 * The JSON itemList becomes a list of ProitemList groups, each grouping Prolist train items under
 * a typeTitle, and timeList becomes a list of timeList slots. Gson fills fields by reflection, so
 * any key missing from the JSON leaves its String or list null and its int 0, and readers have to
 * allow for that. The getters return the stored lists themselves, so a caller's edits to them show
 * up in the bean.
 */
package com.dalvenex.mists.learner.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentItemBean {

    /**
     * The JSON key itemList is bound to this differently named field. Renaming the field keeps
     * parsing working, but changing the annotation value breaks it.
     */
    @SerializedName("itemList")
    private List<ProitemList> proitemLists;
    private String dateTitle;
    /**
     * This length is a String here, while AppointmentItemBeanBack stores the same-named length as
     * an int. Copying between the two needs a parse, which throws NumberFormatException on text
     * that is not a whole number.
     */
    private String baseTimeLength;
    private String popTimeLength;
    private int isChangeEquipment;

    /**
     * Bound to the JSON key timeList, the same spelling as the nested element class. Gson matches
     * on this annotation value only, never on the class name.
     */
    @SerializedName("timeList")
    private List<timeList> timeLists;


    public List<ProitemList> getProitemLists() {
        return proitemLists;
    }

    public void setProitemLists(List<ProitemList> proitemLists) {
        this.proitemLists = proitemLists;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getBaseTimeLength() {
        return baseTimeLength;
    }

    public void setBaseTimeLength(String baseTimeLength) {
        this.baseTimeLength = baseTimeLength;
    }

    public String getPopTimeLength() {
        return popTimeLength;
    }

    public void setPopTimeLength(String popTimeLength) {
        this.popTimeLength = popTimeLength;
    }

    public int getIsChangeEquipment() {
        return isChangeEquipment;
    }

    public void setIsChangeEquipment(int isChangeEquipment) {
        this.isChangeEquipment = isChangeEquipment;
    }

    public List<timeList> getTimeLists() {
        return timeLists;
    }

    public void setTimeLists(List<timeList> timeLists) {
        this.timeLists = timeLists;
    }

    /**
     * One titled group of train items, whose entries Gson reads from the nested JSON key list.
     */
    public static class ProitemList {

        private String typeTitle;

        @SerializedName("list")
        private List<Prolist> prolists;

        public String getTypeTitle() {
            return typeTitle;
        }

        public void setTypeTitle(String typeTitle) {
            this.typeTitle = typeTitle;
        }

        public List<Prolist> getProlists() {
            return prolists;
        }

        public void setProlists(List<Prolist> prolists) {
            this.prolists = prolists;
        }
    }

    /**
     * One train item inside a group. Its appointmentLeastTime is an int here but a long in
     * AppointmentItemBeanBack, so copying it across widens it without loss.
     */
    public static class Prolist {
        private int trainItemId;
        private String trainItemTitle;
        private int helpStatus;
        private int splitStatus;
        private int appointmentLeastTime;

        public int getTrainItemId() {
            return trainItemId;
        }

        public void setTrainItemId(int trainItemId) {
            this.trainItemId = trainItemId;
        }

        public String getTrainItemTitle() {
            return trainItemTitle;
        }

        public void setTrainItemTitle(String trainItemTitle) {
            this.trainItemTitle = trainItemTitle;
        }

        public int getHelpStatus() {
            return helpStatus;
        }

        public void setHelpStatus(int helpStatus) {
            this.helpStatus = helpStatus;
        }

        public int getSplitStatus() {
            return splitStatus;
        }

        public void setSplitStatus(int splitStatus) {
            this.splitStatus = splitStatus;
        }

        public int getAppointmentLeastTime() {
            return appointmentLeastTime;
        }

        public void setAppointmentLeastTime(int appointmentLeastTime) {
            this.appointmentLeastTime = appointmentLeastTime;
        }
    }

    /**
     * One bookable time slot. Start and end are ints here, whereas
     * AppointmentItemBeanBack.TimeItem keeps them as longs.
     */
    public static class timeList {
        private String timeTitle;
        private int appointmentStartTime;
        private int appointmentEndTime;
        private int appointmentTimeId;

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
    }

}
