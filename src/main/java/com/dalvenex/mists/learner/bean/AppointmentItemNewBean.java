/*
 * Holds a list of appointment items with a shared countdown and echo string. Each
 * AppointmentListItem combines item data, such as ids, titles, times, module counts and status
 * ints, with flags and choice fields such as isChoose, isShowTitle, moudleNum and chooseTime. It
 * also holds an IntegrationTime list of AppointmentTimeBean.EqTimeListItem. Both classes implement
 * Serializable, so a whole bean can go through Java serialization as long as every object it
 * reaches is serializable too. Accessors store and return values unchanged, so lists are shared
 * with callers and unset fields stay null, 0 or false.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentItemNewBean implements Serializable {


    /**
     * A String here, while AppointmentItemBeanBack keeps countdown as an int, so converting
     * between the two needs a parse.
     */
    private String countdown;
    private String echo;
    private List<AppointmentListItem> appointmentListItems;

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public List<AppointmentListItem> getAppointmentListItems() {
        return appointmentListItems;
    }

    public void setAppointmentListItems(List<AppointmentListItem> appointmentListItems) {
        this.appointmentListItems = appointmentListItems;
    }

    public static class AppointmentListItem implements Serializable {
        private int helpStatus;
        private int itemTime;
        private String itemTitle;
        private int splitStatus;
        private int itemId;
        /**
         * itemLeadTime is a String while itemTime and itemFirstTime are ints, so any arithmetic
         * with it needs a parse first.
         */
        private String itemLeadTime;
        private int itemType;
        /**
         * moduleUsemum, moduleMaximum, oldModuleNum, newModuleNum and moudleNum are plain ints,
         * each set on its own. No setter checks one against another, so any limit between them is
         * up to callers.
         */
        private int moduleUsemum;
        private int moduleMaximum;
        private int itemFirstTime;
        private int moduleNumStatus;//1老项目特殊,0新项目不存在特殊
        private int oldModuleNum;
        private int oldModuleShow;
        private int newModuleNum;
        private int isSelectTeach;//老数数据显示
        private int OldMoudleNumUse;//老数据有效
        private String itemListTitle;
        private int iscanCancel;//是否能取消报名 0不能，1能


        /**
         * The accessors isDELShowTitle and setDELShowTitle expose this field as the JavaBeans
         * property DELShowTitle, just as isShowTitle and isChoose map to showTitle and choose.
         */
        private boolean isDELShowTitle;

        private int firstTrain;//1首训，0非首训

        private boolean isShowTitle;
        /**
         * The element type comes from AppointmentTimeBean. Serializing an AppointmentListItem also
         * serializes this list, which succeeds only if both the list class and that element type
         * are serializable.
         */
        private List<AppointmentTimeBean.EqTimeListItem> IntegrationTime;
        private boolean isChoose;
        private int moudleNum;//模块选择的数量
        /**
         * A long while the other time fields here are ints. Assigning an int to it widens, but
         * storing it back into an int needs a cast.
         */
        private long chooseTime;
        public int getIscanCancel() {
            return iscanCancel;
        }

        public void setIscanCancel(int iscanCancel) {
            this.iscanCancel = iscanCancel;
        }

        public int getIsSelectTeach() {
            return isSelectTeach;
        }

        public void setIsSelectTeach(int isSelectTeach) {
            this.isSelectTeach = isSelectTeach;
        }

        public int getOldMoudleNumUse() {
            return OldMoudleNumUse;
        }

        /**
         * The field name starts with a capital letter. The parameter differs from it in case and
         * does not shadow it, so the assignment works without this, and setIntegrationTime relies
         * on the same thing.
         */
        public void setOldMoudleNumUse(int oldMoudleNumUse) {
            OldMoudleNumUse = oldMoudleNumUse;
        }

        public int getNewModuleNum() {
            return newModuleNum;
        }

        public void setNewModuleNum(int newModuleNum) {
            this.newModuleNum = newModuleNum;
        }

        public int getOldModuleShow() {
            return oldModuleShow;
        }

        public void setOldModuleShow(int oldModuleShow) {
            this.oldModuleShow = oldModuleShow;
        }

        public int getOldModuleNum() {
            return oldModuleNum;
        }

        public void setOldModuleNum(int oldModuleNum) {
            this.oldModuleNum = oldModuleNum;
        }

        public int getModuleNumStatus() {
            return moduleNumStatus;
        }

        public void setModuleNumStatus(int moduleNumStatus) {
            this.moduleNumStatus = moduleNumStatus;
        }

        public boolean isDELShowTitle() {
            return isDELShowTitle;
        }

        public void setDELShowTitle(boolean DELShowTitle) {
            isDELShowTitle = DELShowTitle;
        }

        public long getChooseTime() {
            return chooseTime;
        }

        public void setChooseTime(long chooseTime) {
            this.chooseTime = chooseTime;
        }

        /**
         * Returns the stored list, which is null until set, and changes made through it affect
         * this item.
         */
        public List<AppointmentTimeBean.EqTimeListItem> getIntegrationTime() {
            return IntegrationTime;
        }

        public void setIntegrationTime(List<AppointmentTimeBean.EqTimeListItem> integrationTime) {
            IntegrationTime = integrationTime;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public int getMoudleNum() {
            return moudleNum;
        }

        public void setMoudleNum(int moudleNum) {
            this.moudleNum = moudleNum;
        }

        public boolean isShowTitle() {
            return isShowTitle;
        }

        public void setShowTitle(boolean showTitle) {
            isShowTitle = showTitle;
        }

        public String getItemListTitle() {
            return itemListTitle;
        }

        public void setItemListTitle(String itemListTitle) {
            this.itemListTitle = itemListTitle;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemLeadTime() {
            return itemLeadTime;
        }

        public void setItemLeadTime(String itemLeadTime) {
            this.itemLeadTime = itemLeadTime;
        }

        public int getItemFirstTime() {
            return itemFirstTime;
        }

        public void setItemFirstTime(int itemFirstTime) {
            this.itemFirstTime = itemFirstTime;
        }

        public int getItemTime() {
            return itemTime;
        }

        public void setItemTime(int itemTime) {
            this.itemTime = itemTime;
        }

        public int getModuleMaximum() {
            return moduleMaximum;
        }

        public void setModuleMaximum(int moduleMaximum) {
            this.moduleMaximum = moduleMaximum;
        }

        public int getModuleUsemum() {
            return moduleUsemum;
        }

        public void setModuleUsemum(int moduleUsemum) {
            this.moduleUsemum = moduleUsemum;
        }

        public int getSplitStatus() {
            return splitStatus;
        }

        public void setSplitStatus(int splitStatus) {
            this.splitStatus = splitStatus;
        }

        public int getHelpStatus() {
            return helpStatus;
        }

        public void setHelpStatus(int helpStatus) {
            this.helpStatus = helpStatus;
        }

        public int getFirstTrain() {
            return firstTrain;
        }

        public void setFirstTrain(int firstTrain) {
            this.firstTrain = firstTrain;
        }
    }
}
