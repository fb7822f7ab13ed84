/*
 * Carries one train item together with its date, timing and choice state in a single flat object.
 * It holds the same-named date-level fields as AppointmentItemBean, the per-item fields of its
 * Prolist, and a list of TimeItem slots. The class and each nested type implement Serializable, so
 * an instance and its timeItemList can go through Java serialization as one graph, provided the
 * List implementation is serializable too. Every member is a plain field with a getter and setter,
 * with no checks or derived values. Any consistency among them, such as between chooseTime and
 * totalTimeLength or among the choice counters, rests with the code that fills them. No field here
 * refers to BaseItem or PopItem.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentItemBeanBack implements Serializable {

    private String dateTitle;
    /**
     * baseTimeLength and popTimeLength are ints here but Strings in AppointmentItemBean. Filling
     * them from a parsed response needs a numeric conversion, which throws NumberFormatException
     * on text that is not a whole number.
     */
    private int baseTimeLength;
    private int popTimeLength;
    private int isChangeEquipment;
    private int appointmentType;
    private int appointmentAfterTime;//预约后可查看时间
    private int examLeastTime;//离考试最少多少时间


    /**
     * These five item fields share their names with AppointmentItemBean.Prolist. Each copies
     * across as is, except appointmentLeastTime, which widens from int to long.
     */
    private int trainItemId;
    private String trainItemTitle;
    private int helpStatus;
    private int splitStatus;
    private long appointmentLeastTime; //免费备课时间


    /**
     * allTime and the two free-time counts are ints, while chooseTime and totalTimeLength are
     * longs. Arithmetic that mixes them is done in long, and storing such a result back into an
     * int field needs an explicit cast.
     */
    private int allTime;//备课时间
    private int baseFreeTime;
    private int popFreeTime;
    private int seekprogress;
    private long chooseTime;//可用考试备课时间
    private long totalTimeLength;//考试项目总时间
    private int modularSum;//可使用模块


    /**
     * countdown is an int here but a String in AppointmentItemNewBean, so moving it between the
     * two beans needs a conversion.
     */
    private int countdown;
    private String typeTitle;
    private int itemType;
    /**
     * isTimeOut and isZhiDao are separate flags, and nothing in this class keeps them consistent
     * with each other or with countdown.
     */
    private boolean isTimeOut;//是否已经超过截止时间
    private boolean isZhiDao;//是否已经到截止时间
    /**
     * The only field in the outer class that uses a nested type. Serializing this bean also
     * serializes each TimeItem in the list, which is why TimeItem implements Serializable.
     */
    private List<TimeItem> timeItemList;


    /**
     * The accessors isFirst and setFirst name the JavaBeans property first, while the field itself
     * is isFirst. Tools that read fields and tools that read accessors therefore see different
     * names, and the same holds for isChongTu, isTimeOut and isZhiDao.
     */
    private boolean isFirst;



    private boolean isChongTu;


    /**
     * Kept as a String, unlike the int ids elsewhere in this class, so comparisons of it need
     * equals rather than ==.
     */
    private String appointmentId;//预约ID
    private int TimeItemChoose;//选择过的项目该次预约ID
    private int itemChooseNum;//选择该时间预约项目数量



    /**
     * allChooseNum, itemChooseNum and residueTimes are independent ints. Their setters store any
     * value, negatives included, with no bound checked against each other.
     */
    private int allChooseNum;//选中历史预约总数量
    private int residueTimes;//剩余可用资源次数





    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getModularSum() {
        return modularSum;
    }

    public void setModularSum(int modularSum) {
        this.modularSum = modularSum;
    }

    public int getResidueTimes() {
        return residueTimes;
    }

    public void setResidueTimes(int residueTimes) {
        this.residueTimes = residueTimes;
    }

    public int getTrainType() {
        return trainType;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

    /**
     * Declared after its accessors, which Java allows because field order only matters for
     * initializers, and this field has none. equipmentType further down is placed the same way.
     */
    private int trainType;//训练类型0，考试类型1

    public int getAppointmentAfterTime() {
        return appointmentAfterTime;
    }

    public void setAppointmentAfterTime(int appointmentAfterTime) {
        this.appointmentAfterTime = appointmentAfterTime;
    }

    public int getExamLeastTime() {
        return examLeastTime;
    }

    public void setExamLeastTime(int examLeastTime) {
        this.examLeastTime = examLeastTime;
    }

    public boolean isChongTu() {
        return isChongTu;
    }

    public void setChongTu(boolean chongTu) {
        isChongTu = chongTu;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getAllChooseNum() {
        return allChooseNum;
    }

    public void setAllChooseNum(int allChooseNum) {
        this.allChooseNum = allChooseNum;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public int getBaseFreeTime() {
        return baseFreeTime;
    }

    public void setBaseFreeTime(int baseFreeTime) {
        this.baseFreeTime = baseFreeTime;
    }

    public int getPopFreeTime() {
        return popFreeTime;
    }

    public void setPopFreeTime(int popFreeTime) {
        this.popFreeTime = popFreeTime;
    }

    public int getSeekprogress() {
        return seekprogress;
    }

    public void setSeekprogress(int seekprogress) {
        this.seekprogress = seekprogress;
    }

    public long getChooseTime() {
        return chooseTime;
    }

    public void setChooseTime(long chooseTime) {
        this.chooseTime = chooseTime;
    }


    public int getTimeItemChoose() {
        return TimeItemChoose;
    }

    /**
     * The field name starts with a capital letter. The parameter timeItemChoose differs from it in
     * case and so does not shadow it, which lets the assignment work without this.
     */
    public void setTimeItemChoose(int timeItemChoose) {
        TimeItemChoose = timeItemChoose;
    }

    public int getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(int equipmentType) {
        this.equipmentType = equipmentType;
    }

    public long getTotalTimeLength() {
        return totalTimeLength;
    }

    public void setTotalTimeLength(long totalTimeLength) {
        this.totalTimeLength = totalTimeLength;
    }

    private int equipmentType;//1虚拟，2真实

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public boolean isZhiDao() {
        return isZhiDao;
    }

    public void setZhiDao(boolean zhiDao) {
        isZhiDao = zhiDao;
    }

    public int getItemChooseNum() {
        return itemChooseNum;
    }

    public void setItemChooseNum(int itemChooseNum) {
        this.itemChooseNum = itemChooseNum;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean. It stays null until
     * setTimeItemList is called.
     */
    public List<TimeItem> getTimeItemList() {
        return timeItemList;
    }

    public void setTimeItemList(List<TimeItem> timeItemList) {
        this.timeItemList = timeItemList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public int getBaseTimeLength() {
        return baseTimeLength;
    }

    public void setBaseTimeLength(int baseTimeLength) {
        this.baseTimeLength = baseTimeLength;
    }

    public int getPopTimeLength() {
        return popTimeLength;
    }

    public void setPopTimeLength(int popTimeLength) {
        this.popTimeLength = popTimeLength;
    }

    public int getIsChangeEquipment() {
        return isChangeEquipment;
    }

    public void setIsChangeEquipment(int isChangeEquipment) {
        this.isChangeEquipment = isChangeEquipment;
    }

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

    public long getAppointmentLeastTime() {
        return appointmentLeastTime;
    }

    public void setAppointmentLeastTime(long appointmentLeastTime) {
        this.appointmentLeastTime = appointmentLeastTime;
    }

    /**
     * One time slot for this item. Start and end are longs, so the int start and end of
     * AppointmentItemBean.timeList widen into them without loss. diffTime is stored as given and
     * is not computed from them here.
     */
    public static class TimeItem implements Serializable {

        private int appointmentTimeId;
        private String timeTitle;
        private String equipmentTitle;
        private long appointmentStartTime;
        private long appointmentEndTime;
        private long diffTime;
        private int timeType;


        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public long getDiffTime() {
            return diffTime;
        }

        public void setDiffTime(long diffTime) {
            this.diffTime = diffTime;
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

        public String getEquipmentTitle() {
            return equipmentTitle;
        }

        public void setEquipmentTitle(String equipmentTitle) {
            this.equipmentTitle = equipmentTitle;
        }

    }


    /**
     * Has the same fields as PopItem. Compared with TimeItem, it has all of TimeItem's fields
     * except diffTime, plus timeConsuming, chooseTimeitem, seekprogress and chooseTime. Because
     * BaseItem and PopItem are distinct classes, one typed list cannot hold both, and neither can
     * be cast to the other despite the match.
     */
    public static class BaseItem implements Serializable {
        private int appointmentTimeId;
        private String timeTitle;
        private long appointmentStartTime;
        private long appointmentEndTime;
        private String equipmentTitle;
        private long timeConsuming;
        private int timeType;
        private int chooseTimeitem;//选中
        private int seekprogress;
        /**
         * A long, matching the outer chooseTime, so copying from the outer bean needs no cast.
         */
        private long chooseTime;


        public long getChooseTime() {
            return chooseTime;
        }

        public void setChooseTime(long chooseTime) {
            this.chooseTime = chooseTime;
        }

        public int getSeekprogress() {
            return seekprogress;
        }

        public void setSeekprogress(int seekprogress) {
            this.seekprogress = seekprogress;
        }

        public int getChooseTimeitem() {
            return chooseTimeitem;
        }

        public void setChooseTimeitem(int chooseTimeitem) {
            this.chooseTimeitem = chooseTimeitem;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public long getTimeConsuming() {
            return timeConsuming;
        }

        public void setTimeConsuming(long timeConsuming) {
            this.timeConsuming = timeConsuming;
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

        public String getEquipmentTitle() {
            return equipmentTitle;
        }

        public void setEquipmentTitle(String equipmentTitle) {
            this.equipmentTitle = equipmentTitle;
        }

    }

    /**
     * Matches BaseItem field for field, and only the notes on its fields differ. Nothing links the
     * two classes, so adding a field to one leaves the other unchanged.
     */
    public static class PopItem implements Serializable {
        private int appointmentTimeId;
        private String timeTitle;
        private long appointmentStartTime;
        private long appointmentEndTime;
        private String equipmentTitle;
        private long timeConsuming;
        private int timeType;//1基础项目
        private int chooseTimeitem;//选中
        private int seekprogress;
        private long chooseTime;

        public long getChooseTime() {
            return chooseTime;
        }

        public void setChooseTime(long chooseTime) {
            this.chooseTime = chooseTime;
        }

        public int getSeekprogress() {
            return seekprogress;
        }

        public void setSeekprogress(int seekprogress) {
            this.seekprogress = seekprogress;
        }
        public int getChooseTimeitem() {
            return chooseTimeitem;
        }

        public void setChooseTimeitem(int chooseTimeitem) {
            this.chooseTimeitem = chooseTimeitem;
        }


        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public long getTimeConsuming() {
            return timeConsuming;
        }

        public void setTimeConsuming(long timeConsuming) {
            this.timeConsuming = timeConsuming;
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

        public String getEquipmentTitle() {
            return equipmentTitle;
        }

        public void setEquipmentTitle(String equipmentTitle) {
            this.equipmentTitle = equipmentTitle;
        }

    }
}
