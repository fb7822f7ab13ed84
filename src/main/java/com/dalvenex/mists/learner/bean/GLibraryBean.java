/*
 * Two-level mutable tree for a library list: each GLibraryBean carries an exam subject type id and
 * title, an itemType, two flags and two child lists, one of GLibraryBean2 entries and one of
 * SourceNewBean items. Each GLibraryBean2 carries its own titles, several display flags and its
 * own SourceNewBean list, so SourceNewBean items can hang either directly under the outer bean or
 * under a nested entry. Lists are stored and returned by reference, so changes made through a
 * getter's list show up in the bean and in any other holder of that same list.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class GLibraryBean {
    private boolean isSearchShow;//是否展示搜素提示
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Null until setLibraryBean3List runs, so callers that iterate must handle null.
     */
    public List<SourceNewBean> getLibraryBean3List() {
        return libraryBean3List;
    }

    public void setLibraryBean3List(List<SourceNewBean> libraryBean3List) {
        this.libraryBean3List = libraryBean3List;
    }

    private List<SourceNewBean> libraryBean3List;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Reads 0 until setItemType runs.
     */
    private int itemType;

    public boolean isSearchShow() {
        return isSearchShow;
    }

    public void setSearchShow(boolean searchShow) {
        this.isSearchShow = searchShow;
    }

    private String examSubjectTypeId;//id
    private String examSubjectTypeTitle;//标题

    public String getExamSubjectTypeId() {
        return examSubjectTypeId;
    }

    public void setExamSubjectTypeId(String examSubjectTypeId) {
        this.examSubjectTypeId = examSubjectTypeId;
    }

    public String getExamSubjectTypeTitle() {
        return examSubjectTypeTitle;
    }

    public void setExamSubjectTypeTitle(String examSubjectTypeTitle) {
        this.examSubjectTypeTitle = examSubjectTypeTitle;
    }

    public List<GLibraryBean2> getLibraryBean2List() {
        return libraryBean2List;
    }

    public void setLibraryBean2List(List<GLibraryBean2> libraryBean2List) {
        this.libraryBean2List = libraryBean2List;
    }

    private List<GLibraryBean2> libraryBean2List;

    /**
     * Static nested class, so it keeps no reference to an outer GLibraryBean and can be created on
     * its own as new GLibraryBean.GLibraryBean2().
     */
    public static class GLibraryBean2 {
        private String firstTitle;//标题
        private boolean isCheckItem;

        public boolean isXuanZe() {
            return isXuanZe;
        }

        public void setXuanZe(boolean xuanZe) {
            isXuanZe = xuanZe;
        }

        /**
         * This flag belongs to the nested entry only; SourceNewBean keeps its own xuanZe flag, and
         * nothing here ties the two together.
         */
        private boolean isXuanZe;


        public boolean isShowTitle() {
            return isShowTitle;
        }

        public void setShowTitle(boolean showTitle) {
            isShowTitle = showTitle;
        }

        private boolean isShowTitle;
        /**
         * The field is named searchShow, unlike the outer bean's isSearchShow, but both classes
         * expose it as isSearchShow()/setSearchShow.
         */
        private boolean searchShow;

        public boolean isSearchShow() {
            return searchShow;
        }

        public void setSearchShow(boolean searchShow) {
            this.searchShow = searchShow;
        }

        private boolean isSM;//是否闪烁

        public boolean isSM() {
            return isSM;
        }

        public void setSM(boolean SM) {
            isSM = SM;
        }

        public String getFirstTitle() {
            return firstTitle;
        }

        public void setFirstTitle(String firstTitle) {
            this.firstTitle = firstTitle;
        }

        public boolean isCheckItem() {
            return isCheckItem;
        }

        public void setCheckItem(boolean checkItem) {
            isCheckItem = checkItem;
        }

        public boolean isS() {
            return isS;
        }

        public void setS(boolean s) {
            isS = s;
        }

        private boolean isS;//是否展开课件

        private String hospitalExamTitle;//标题

        public String getHospitalExamTitle() {
            return hospitalExamTitle;
        }

        public void setHospitalExamTitle(String hospitalExamTitle) {
            this.hospitalExamTitle = hospitalExamTitle;
        }

        public List<SourceNewBean> getLibraryBean3List() {
            return libraryBean3List;
        }

        public void setLibraryBean3List(List<SourceNewBean> libraryBean3List) {
            this.libraryBean3List = libraryBean3List;
        }

        private List<SourceNewBean> libraryBean3List;
    }

}
