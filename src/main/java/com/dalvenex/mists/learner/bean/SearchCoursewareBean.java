/*
 * Holds one courseware search result: a few int flags, the courseware's text fields, and a list of
 * nested FeatureList entries. Each getter returns its field exactly as the matching setter stored
 * it. Nothing is computed or checked, so fields keep their defaults (0 for ints, null for Strings
 * and the list) until they are set.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class SearchCoursewareBean {
    /**
     * These three ints are declared on one line and all default to 0, so an unset flag reads the
     * same as one explicitly set to 0.
     */
    private int coursewareIspayd,type,paydCourseIsFree;
    private String coursewaTtitle;
    /**
     * featureCount and total are Strings, not numbers, so any arithmetic or comparison needs
     * parsing first; a null or non-numeric value makes Integer.parseInt throw.
     */
    private String featureCount;
    private String total;
    private String coursewareId;
    private String coursewarImg;
    private String coursewarDuration;
    private String coursewarTag;
    /**
     * Stays null until setFeatureLists is called, so callers must handle null as well as an empty
     * list; the getter hands back the stored list itself.
     */
    private List<FeatureList> featureLists;

    public int getCoursewareIspayd() {
        return coursewareIspayd;
    }

    public void setCoursewareIspayd(int coursewareIspayd) {
        this.coursewareIspayd = coursewareIspayd;
    }

    public int getPaydCourseIsFree() {
        return paydCourseIsFree;
    }

    public void setPaydCourseIsFree(int paydCourseIsFree) {
        this.paydCourseIsFree = paydCourseIsFree;
    }

    public List<FeatureList> getFeatureLists() {
        return featureLists;
    }

    public void setFeatureLists(List<FeatureList> featureLists) {
        this.featureLists = featureLists;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getFeatureCount() {
        return featureCount;
    }

    public void setFeatureCount(String featureCount) {
        this.featureCount = featureCount;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewaTtitle() {
        return coursewaTtitle;
    }

    public void setCoursewaTtitle(String coursewaTtitle) {
        this.coursewaTtitle = coursewaTtitle;
    }

    public String getCoursewarImg() {
        return coursewarImg;
    }

    public void setCoursewarImg(String coursewarImg) {
        this.coursewarImg = coursewarImg;
    }

    public String getCoursewarDuration() {
        return coursewarDuration;
    }

    public void setCoursewarDuration(String coursewarDuration) {
        this.coursewarDuration = coursewarDuration;
    }

    public String getCoursewarTag() {
        return coursewarTag;
    }

    public void setCoursewarTag(String coursewarTag) {
        this.coursewarTag = coursewarTag;
    }

    /**
     * Declared static so it can be built without an enclosing SearchCoursewareBean, as a
     * reflection-based mapper filling featureLists needs.
     */
    public static class FeatureList{
        private String featureId;
        private String featureTitle;
        private String featureType;
        private String featureImg;
        /**
         * A String like every other field here, so a video count has to be parsed before it can be
         * used as a number.
         */
        private String featureVideoNum;
        private String featureTag;

        public String getFeatureId() {
            return featureId;
        }

        public void setFeatureId(String featureId) {
            this.featureId = featureId;
        }

        public String getFeatureTitle() {
            return featureTitle;
        }

        public void setFeatureTitle(String featureTitle) {
            this.featureTitle = featureTitle;
        }

        public String getFeatureType() {
            return featureType;
        }

        public void setFeatureType(String featureType) {
            this.featureType = featureType;
        }

        public String getFeatureImg() {
            return featureImg;
        }

        public void setFeatureImg(String featureImg) {
            this.featureImg = featureImg;
        }

        public String getFeatureVideoNum() {
            return featureVideoNum;
        }

        public void setFeatureVideoNum(String featureVideoNum) {
            this.featureVideoNum = featureVideoNum;
        }

        public String getFeatureTag() {
            return featureTag;
        }

        public void setFeatureTag(String featureTag) {
            this.featureTag = featureTag;
        }
    }
}
