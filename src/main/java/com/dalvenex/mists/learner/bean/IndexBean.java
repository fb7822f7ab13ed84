/*
 * Plain data holder with one getter and setter per field and no logic of its own. Fields never set
 * keep Java defaults: null for the strings and lists and 0 for the ints. Readers must therefore
 * handle null lists, and they cannot tell an unset int from a real 0. The setters keep the
 * references they are given, so a list passed in stays shared with the caller. The nested banner
 * and courseware classes are reached through bannerBeanList and keJianList.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

/**
 * One row of the home and news lists; itemType tells which part of it the row shows
 * (banner, section title, news, courseware, appointment, survey).
 */
public class IndexBean {
    /**
     * No row kinds are defined in this class; a bean whose type was never set reads 0.
     */
    private int itemType;
    private String itemTitle;
    private int newsId;
    private String newsTitle;
    private String newsImportant;
    /**
     * Times here (createtime, appointmentTime, helpStartTime) are kept as the strings given;
     * nothing in this class parses or formats them.
     */
    private String createtime;
    private String urls;
    /**
     * A count that reads 0 both before it is set and for a real zero.
     */
    private int viewnum;
    /**
     * null, not an empty list, until setImgList is called.
     */
    private List<String> imgList;
    /**
     * Same rule as imgList: null until set, and iterating it unset throws NullPointerException.
     */
    private List<BannerBean> bannerBeanList;
    private List<KeJian> keJianList;
    private String appointmentTime;
    private int appointmentType;
    private String helpStartTime;
    private String trainItemTitle;
    /**
     * An int stored as given; no values are checked here.
     */
    private int surveyStatus;
    private String surveyUrls;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsImportant() {
        return newsImportant;
    }

    public void setNewsImportant(String newsImportant) {
        this.newsImportant = newsImportant;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public int getViewnum() {
        return viewnum;
    }

    public void setViewnum(int viewnum) {
        this.viewnum = viewnum;
    }

    /**
     * Returns the held list itself, so changes made through it alter this bean.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    public void setBannerBeanList(List<BannerBean> bannerBeanList) {
        this.bannerBeanList = bannerBeanList;
    }

    public List<KeJian> getKeJianList() {
        return keJianList;
    }

    public void setKeJianList(List<KeJian> keJianList) {
        this.keJianList = keJianList;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getHelpStartTime() {
        return helpStartTime;
    }

    public void setHelpStartTime(String helpStartTime) {
        this.helpStartTime = helpStartTime;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public int getSurveyStatus() {
        return surveyStatus;
    }

    public void setSurveyStatus(int surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    public String getSurveyUrls() {
        return surveyUrls;
    }

    public void setSurveyUrls(String surveyUrls) {
        this.surveyUrls = surveyUrls;
    }


    /**
     * One banner slide: its image, the link it opens and what a share of it shows.
     */
    public static class BannerBean {
        /**
         * An int with no values defined here; it reads 0 when unset.
         */
        private int type;
        /**
         * The image and share fields are plain strings stored as given; null or empty values pass
         * through unchanged.
         */
        private String img;
        private String urls;
        private String shareImg;
        private String shareTitle;
        private String shareImportant;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrls() {
            return urls;
        }

        public void setUrls(String urls) {
            this.urls = urls;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareImportant() {
            return shareImportant;
        }

        public void setShareImportant(String shareImportant) {
            this.shareImportant = shareImportant;
        }
    }

    /**
     * One courseware tile of the home screen (also used by the score pages for a title/score pair: img, channelId).
     */
    public static class KeJian {
        /**
         * The id is a String here, while IndexBean's newsId is an int.
         */
        private String coursewareId;
        private String coursewaTtitle;
        private String coursewarImg;
        /**
         * An int with no values defined here; it reads 0 when unset.
         */
        private int departType;
        /**
         * img and channelId are independent of the courseware fields; a bean filled through only
         * one set leaves the other set null.
         */
        private String img;
        private String channelId;

        public String getCoursewareId() {
            return coursewareId;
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

        public int getDepartType() {
            return departType;
        }

        public void setDepartType(int departType) {
            this.departType = departType;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }
}
