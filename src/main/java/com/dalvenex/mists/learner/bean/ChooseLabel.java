/*
 * Holds a two-level label picker: a course feature type with its ID and title, plus a list of
 * ItemLabel children that hold sub-types under the same field names. There are plain accessors
 * only, with no validation or lookup.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

/**
 * 选择标签
 */

public class ChooseLabel {
    private String featureTypeId;//课程特征类型Id
    private String featureTypeTitle;//课程特征类型标题
    /**
     * Null until set and kept by reference; an empty list and a null list are different states the
     * caller has to tell apart.
     */
    private List<ItemLabel> itemLabelList;//标签

    public String getFeatureTypeId() {
        return featureTypeId;
    }

    public void setFeatureTypeId(String featureTypeId) {
        this.featureTypeId = featureTypeId;
    }

    public String getFeatureTypeTitle() {
        return featureTypeTitle;
    }

    public void setFeatureTypeTitle(String featureTypeTitle) {
        this.featureTypeTitle = featureTypeTitle;
    }

    public List<ItemLabel> getItemLabelList() {
        return itemLabelList;
    }

    public void setItemLabelList(List<ItemLabel> itemLabelList) {
        this.itemLabelList = itemLabelList;
    }

    /**
     * A static nested class with no link back to its parent, so a sub-type's parent type is known
     * only from which ChooseLabel list contains it.
     */
    public static class ItemLabel {
        private String featureTypeId;//课程特征子类型ID
        private String featureTypeTitle;//课程特征子类型标题

        public String getFeatureTypeId() {
            return featureTypeId;
        }

        public void setFeatureTypeId(String featureTypeId) {
            this.featureTypeId = featureTypeId;
        }

        public String getFeatureTypeTitle() {
            return featureTypeTitle;
        }

        public void setFeatureTypeTitle(String featureTypeTitle) {
            this.featureTypeTitle = featureTypeTitle;
        }
    }
}
