package com.dalvenex.mists.learner.bean;

/**
 * 日期格子里的一项（DateProductChooseBean / OrderListBean 的列表项）
 */

public class DateTimeListBean {
}
