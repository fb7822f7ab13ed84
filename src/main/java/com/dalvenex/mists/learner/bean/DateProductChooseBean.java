/*
 * Pairs an int cell type with a list of DateTimeListBean, so one list can mix date cells and
 * package-booking cells.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

/**
 *日期 套餐预约
 */

public class DateProductChooseBean {
    /**
     * Defaults to 0, so a bean whose type is never set is treated as a date cell.
     */
    private int ItemType;//单元格类型  0 日期格子   1套餐预约
    private List<DateTimeListBean> dateTimeListBeans;

    public List<DateTimeListBean> getDateTimeListBeans() {
        return dateTimeListBeans;
    }

    public void setDateTimeListBeans(List<DateTimeListBean> dateTimeListBeans) {
        this.dateTimeListBeans = dateTimeListBeans;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }
}
