/*
 * Pairs an int cell type with a list of DateTimeListBean, the same shape as DateProductChooseBean,
 * but as a separate type with no shared parent, so a list typed for one cannot hold the other.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class OrderListBean {
    /**
     * An unset type reads 0, which selects the date cell case.
     */
    private int itemType;//单元格类型 0 日期格子 1 套餐预约
    private List<DateTimeListBean> dateTimeListBeans;

    public List<DateTimeListBean> getDateTimeListBeans() {
        return dateTimeListBeans;
    }

    public void setDateTimeListBeans(List<DateTimeListBean> dateTimeListBeans) {
        this.dateTimeListBeans = dateTimeListBeans;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
