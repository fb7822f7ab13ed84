/*
 * Holds one entry's ID, title, type and order number, all as Strings, with plain accessors only.
 */
package com.dalvenex.mists.learner.bean;

/**
 * fri基
 */

public class FrigBean {
    private String frigId;//fri基ID
    private String frigTitle;//fri基标题
    /**
     * Unlike the int itemType used elsewhere, this type is a String, so test it with
     * "0".equals(frigType) rather than ==.
     */
    private String frigType;//fri基类型 0 实操 1 理论
    /**
     * A String, so sorting on it directly is lexical: "10" comes before "2". Parse it to an
     * integer first when numeric order matters.
     */
    private String orderNo;//课程顺序

    public String getFrigId() {
        return frigId;
    }

    public void setFrigId(String frigId) {
        this.frigId = frigId;
    }

    public String getFrigTitle() {
        return frigTitle;
    }

    public void setFrigTitle(String frigTitle) {
        this.frigTitle = frigTitle;
    }

    public String getFrigType() {
        return frigType;
    }

    public void setFrigType(String frigType) {
        this.frigType = frigType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
