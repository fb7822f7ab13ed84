package com.dalvenex.mists.learner.bean;

/**
 * Row of UserChooseListAdapter; the adapter shows fixed rows and reads nothing from it.
 */
public class UserChooseListBean {
}
