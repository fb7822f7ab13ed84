/*
 * Holds one group of library items: an exam subject type id and title, an integer item type, and a
 * list of nested item records. At both levels the accessors only read or assign a field. Nothing
 * is validated, copied or derived. The nested record type is an inner class, not a static one. So
 * each record can only exist through an outer instance, and it keeps a hidden reference to the
 * group object that created it.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class TLibraryBean {
    private String examSubjectTypeId;
    private String examSubjectTypeTitle;
    /**
     * itemType is an int, so it reads 0 until set. No range is checked, so any int value is kept.
     */
    private int itemType;

    /**
     * This field stays null until the setter runs, and the getter then returns null, so callers
     * that iterate the list must check for null first.
     */
    private List<GLibraryBean3> libraryBean3List;

    public List<GLibraryBean3> getLibraryBean3List() {
        return libraryBean3List;
    }

    /**
     * The caller's list reference is stored directly, not a copy. Later adds or removes on that
     * list are seen both by the caller and through this object.
     */
    public void setLibraryBean3List(List<GLibraryBean3> libraryBean3List) {
        this.libraryBean3List = libraryBean3List;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    /**
     * Because this is a non-static inner class, its constructor implicitly takes the enclosing
     * TLibraryBean. So there is no true no-argument constructor, and new instances must be built
     * as outer.new GLibraryBean3() on an existing group object.
     */
    public class GLibraryBean3 {
        /**
         * All nineteen fields of this class are Strings and start as null. Each getter returns
         * null until its matching setter has been called.
         */
        private String examAnswerFileSuffix;
        private String examSubjectAliPlayUrl;
        private String examSubjectAnswer;
        private String examSubjectAnswerAliPlayUrl;
        /**
         * The subject and answer fields come in parallel sets: file title, file type, file suffix,
         * video id, video cover URL and play URL. No method here keeps the two sets consistent, so
         * each one must be filled separately.
         */
        private String examSubjectAnswerFileTitle;
        private String examSubjectAnswerFileType;
        private String examSubjectAnswerVideoCoverURL;
        private String examSubjectAnswerVideoId;
        private String examSubjectFileSuffix;
        private String examSubjectFileTitle;
        private String examSubjectFileType;
        private String examSubjectKeyWord;
        private String examSubjectTitle;
        private String examSubjectVideoCoverURL;
        private String examSubjectVideoId;
        private String id;
        /**
         * The two isSet fields are held as strings rather than booleans. Any text passes through
         * unchanged, and callers must compare the text themselves to read the flag.
         */
        private String isSetExamSubjectAnswerFile;
        private String isSetExamSubjectFile;

        /**
         * addType is read and written on its own. Nothing here ties it to the file, video or
         * answer fields.
         */
        private String addType;

        public String getAddType() {
            return addType;
        }

        public void setAddType(String addType) {
            this.addType = addType;
        }

        public String getExamAnswerFileSuffix() {
            return examAnswerFileSuffix;
        }

        public void setExamAnswerFileSuffix(String examAnswerFileSuffix) {
            this.examAnswerFileSuffix = examAnswerFileSuffix;
        }

        public String getExamSubjectAliPlayUrl() {
            return examSubjectAliPlayUrl;
        }

        public void setExamSubjectAliPlayUrl(String examSubjectAliPlayUrl) {
            this.examSubjectAliPlayUrl = examSubjectAliPlayUrl;
        }

        public String getExamSubjectAnswer() {
            return examSubjectAnswer;
        }

        public void setExamSubjectAnswer(String examSubjectAnswer) {
            this.examSubjectAnswer = examSubjectAnswer;
        }

        public String getExamSubjectAnswerAliPlayUrl() {
            return examSubjectAnswerAliPlayUrl;
        }

        public void setExamSubjectAnswerAliPlayUrl(String examSubjectAnswerAliPlayUrl) {
            this.examSubjectAnswerAliPlayUrl = examSubjectAnswerAliPlayUrl;
        }

        public String getExamSubjectAnswerFileTitle() {
            return examSubjectAnswerFileTitle;
        }

        public void setExamSubjectAnswerFileTitle(String examSubjectAnswerFileTitle) {
            this.examSubjectAnswerFileTitle = examSubjectAnswerFileTitle;
        }

        public String getExamSubjectAnswerFileType() {
            return examSubjectAnswerFileType;
        }

        public void setExamSubjectAnswerFileType(String examSubjectAnswerFileType) {
            this.examSubjectAnswerFileType = examSubjectAnswerFileType;
        }

        public String getExamSubjectAnswerVideoCoverURL() {
            return examSubjectAnswerVideoCoverURL;
        }

        public void setExamSubjectAnswerVideoCoverURL(String examSubjectAnswerVideoCoverURL) {
            this.examSubjectAnswerVideoCoverURL = examSubjectAnswerVideoCoverURL;
        }

        public String getExamSubjectAnswerVideoId() {
            return examSubjectAnswerVideoId;
        }

        public void setExamSubjectAnswerVideoId(String examSubjectAnswerVideoId) {
            this.examSubjectAnswerVideoId = examSubjectAnswerVideoId;
        }

        public String getExamSubjectFileSuffix() {
            return examSubjectFileSuffix;
        }

        public void setExamSubjectFileSuffix(String examSubjectFileSuffix) {
            this.examSubjectFileSuffix = examSubjectFileSuffix;
        }

        public String getExamSubjectFileTitle() {
            return examSubjectFileTitle;
        }

        public void setExamSubjectFileTitle(String examSubjectFileTitle) {
            this.examSubjectFileTitle = examSubjectFileTitle;
        }

        public String getExamSubjectFileType() {
            return examSubjectFileType;
        }

        public void setExamSubjectFileType(String examSubjectFileType) {
            this.examSubjectFileType = examSubjectFileType;
        }

        public String getExamSubjectKeyWord() {
            return examSubjectKeyWord;
        }

        public void setExamSubjectKeyWord(String examSubjectKeyWord) {
            this.examSubjectKeyWord = examSubjectKeyWord;
        }

        public String getExamSubjectTitle() {
            return examSubjectTitle;
        }

        public void setExamSubjectTitle(String examSubjectTitle) {
            this.examSubjectTitle = examSubjectTitle;
        }

        public String getExamSubjectVideoCoverURL() {
            return examSubjectVideoCoverURL;
        }

        public void setExamSubjectVideoCoverURL(String examSubjectVideoCoverURL) {
            this.examSubjectVideoCoverURL = examSubjectVideoCoverURL;
        }

        public String getExamSubjectVideoId() {
            return examSubjectVideoId;
        }

        public void setExamSubjectVideoId(String examSubjectVideoId) {
            this.examSubjectVideoId = examSubjectVideoId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsSetExamSubjectAnswerFile() {
            return isSetExamSubjectAnswerFile;
        }

        public void setIsSetExamSubjectAnswerFile(String isSetExamSubjectAnswerFile) {
            this.isSetExamSubjectAnswerFile = isSetExamSubjectAnswerFile;
        }

        public String getIsSetExamSubjectFile() {
            return isSetExamSubjectFile;
        }

        public void setIsSetExamSubjectFile(String isSetExamSubjectFile) {
            this.isSetExamSubjectFile = isSetExamSubjectFile;
        }
    }
}
