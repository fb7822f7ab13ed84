/*
 * Models a ranking entry as a three-level tree: a user's training centre, name and avatar, then a
 * list of CurriculumList, each holding its ID, status, title and a list of TrainItem. Each level
 * is a plain bean whose lists are null until set and are kept by reference. Walking the tree
 * therefore needs a null check at the root list and again at each curriculum's trainItems.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class RankingBean {
    private String trainCenterTitle;//培训中心
    private String trueName;//用户名
    private String userImg;//用户头像
    /**
     * Null until set; edits made through the returned list change this bean.
     */
    private List<CurriculumList> curriculumLists;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getTrainCenterTitle() {
        return trainCenterTitle;
    }

    public void setTrainCenterTitle(String trainCenterTitle) {
        this.trainCenterTitle = trainCenterTitle;
    }

    public List<CurriculumList> getCurriculumLists() {
        return curriculumLists;
    }

    public void setCurriculumLists(List<CurriculumList> curriculumLists) {
        this.curriculumLists = curriculumLists;
    }

    /**
     * One curriculum under a ranked user, with no link back to the RankingBean that lists it.
     */
    public static class CurriculumList {
        private String curriculumId;
        /**
         * Defaults to 0, so a curriculum whose status is never set reads as not assigned.
         */
        private int curriculumStatus;//课程状态 0没分配 1分配了
        /**
         * Returned exactly as set; nothing here fills in a placeholder when there is no title.
         */
        private String curriculumTitle;//有附加条件 否则为无
        /**
         * Null until set, separately for each curriculum, so one curriculum having items says
         * nothing about another.
         */
        private List<TrainItem> trainItems;//课程项目

        public int getCurriculumStatus() {
            return curriculumStatus;
        }

        public void setCurriculumStatus(int curriculumStatus) {
            this.curriculumStatus = curriculumStatus;
        }

        public String getCurriculumTitle() {
            return curriculumTitle;
        }

        public void setCurriculumTitle(String curriculumTitle) {
            this.curriculumTitle = curriculumTitle;
        }

        public String getCurriculumId() {
            return curriculumId;
        }

        public void setCurriculumId(String curriculumId) {
            this.curriculumId = curriculumId;
        }

        public List<TrainItem> getTrainItems() {
            return trainItems;
        }

        public void setTrainItems(List<TrainItem> trainItems) {
            this.trainItems = trainItems;
        }
    }

    /**
     * One training item under a curriculum, with an ID, status and title; it holds no reference to
     * its curriculum.
     */
    public static class TrainItem {
        private String trainItemId;
        /**
         * A raw int with no values defined or checked here; an unset status reads 0.
         */
        private int trainItemStatus;
        private String trainItemTitle;

        public int getTrainItemStatus() {
            return trainItemStatus;
        }

        public void setTrainItemStatus(int trainItemStatus) {
            this.trainItemStatus = trainItemStatus;
        }

        public String getTrainItemId() {
            return trainItemId;
        }

        public void setTrainItemId(String trainItemId) {
            this.trainItemId = trainItemId;
        }

        public String getTrainItemTitle() {
            return trainItemTitle;
        }

        public void setTrainItemTitle(String trainItemTitle) {
            this.trainItemTitle = trainItemTitle;
        }
    }
}
