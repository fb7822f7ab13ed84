/*
 * Holds a flat label with a sub-type ID and title, the same data as ChooseLabel.ItemLabel under
 * different field names. The two classes are unrelated types, so converting one to the other is a
 * field-by-field copy.
 */
package com.dalvenex.mists.learner.bean;

/**
 * 标签
 */

public class LabelBean {
    private String featureSunTypeId;//课程小型类型ID
    private String featureSunTypeTitle;//课程小型类型Title

    public String getFeatureSunTypeId() {
        return featureSunTypeId;
    }

    public void setFeatureSunTypeId(String featureSunTypeId) {
        this.featureSunTypeId = featureSunTypeId;
    }

    public String getFeatureSunTypeTitle() {
        return featureSunTypeTitle;
    }

    public void setFeatureSunTypeTitle(String featureSunTypeTitle) {
        this.featureSunTypeTitle = featureSunTypeTitle;
    }
}
