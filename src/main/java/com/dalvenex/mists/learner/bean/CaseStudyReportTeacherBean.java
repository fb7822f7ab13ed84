/*
 * Plain holder for a teacher-side case study report, with no logic beyond getters and setters.
 * Alongside the report-level fields (id, type, exam and evaluation ids, scores, comment, titles,
 * teacher names), it holds three lists of subject entries. Each entry class, ChildList1,
 * ChildList2 and ChildList3, has the same six string fields: id, examSubjectTitle, score,
 * suggestScore, matchingDegree and hospitalExamSubjectLinkId. The three are still distinct types,
 * so their lists cannot be swapped for one another. Every list and most strings are null until
 * set; totalScore, hospitalCaseTitle, commentStatus and commentAdminName start as "", and itemType
 * starts at 0.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class CaseStudyReportTeacherBean {
    /**
     * Stored as a String and null until setId is called; nothing here checks its format.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after its getter and setter, which is legal in Java because field order does not
     * affect access from methods.
     */
    private String type;

    public String getSuggestScore() {
        return suggestScore;
    }

    public void setSuggestScore(String suggestScore) {
        this.suggestScore = suggestScore;
    }

    public String getMatchingDegree() {
        return matchingDegree;
    }

    public void setMatchingDegree(String matchingDegree) {
        this.matchingDegree = matchingDegree;
    }

    /**
     * Both report-level values are strings like every score in this class, so any numeric use
     * needs parsing with a null check.
     */
    private String suggestScore;
    private String matchingDegree;

    public List<ChildList2> getChildList2List() {
        return childList2List;
    }

    public void setChildList2List(List<ChildList2> childList2List) {
        this.childList2List = childList2List;
    }

    public List<ChildList3> getChildList3List() {
        return childList3List;
    }

    public void setChildList3List(List<ChildList3> childList3List) {
        this.childList3List = childList3List;
    }

    /**
     * The setters store the list references they receive, so later changes by the caller to those
     * lists show through these getters.
     */
    private List<ChildList2> childList2List;
    private List<ChildList3> childList3List;


    public String getHospitalExamId() {
        return hospitalExamId;
    }

    public void setHospitalExamId(String hospitalExamId) {
        this.hospitalExamId = hospitalExamId;
    }

    public String getUserCaseEvaluationtId() {
        return userCaseEvaluationtId;
    }

    public void setUserCaseEvaluationtId(String userCaseEvaluationtId) {
        this.userCaseEvaluationtId = userCaseEvaluationtId;
    }

    private String hospitalExamId;
    /**
     * The field keeps the spelling userCaseEvaluationtId, and its getter and setter match it, so
     * any code that maps fields by name has to use this exact form.
     */
    private String userCaseEvaluationtId;


    public List<String> getTeacherString() {
        return teacherString;
    }

    public void setTeacherString(List<String> teacherString) {
        this.teacherString = teacherString;
    }

    /**
     * Package-private and null until setTeacherString is called, unlike the four string fields
     * below that default to "".
     */
    List<String> teacherString;

    private String examSubjectTitle;
    private String hospitalCaseRoleTitle;
    /**
     * score, comment and the title fields above default to null, while the strings declared after
     * childList1List start as "".
     */
    private String score;
    private String comment;

    public String getExamSubjectTitle() {
        return examSubjectTitle;
    }

    public void setExamSubjectTitle(String examSubjectTitle) {
        this.examSubjectTitle = examSubjectTitle;
    }


    /**
     * Null until setChildList1List is called; callers that iterate it have to check for null, as
     * they do for childList2List and childList3List.
     */
    private List<ChildList1> childList1List;

    /**
     * Initialised to "", so these four getters return an empty string instead of null when the
     * value was never set.
     */
    String totalScore = "";
    String hospitalCaseTitle = "";
    String commentStatus = "";
    String commentAdminName = "";

    /**
     * Static nested class, so instances exist without an outer CaseStudyReportTeacherBean; it
     * holds one subject's id, title, score, suggested score, matching degree and
     * hospitalExamSubjectLinkId, all as nullable strings.
     */
    public static class ChildList1 {
        private String id;
        private String examSubjectTitle;
        private String score;
        private String suggestScore;
        private String matchingDegree;
        /**
         * Carried per subject entry, in addition to the entry's own id.
         */
        private String hospitalExamSubjectLinkId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExamSubjectTitle() {
            return examSubjectTitle;
        }

        public void setExamSubjectTitle(String examSubjectTitle) {
            this.examSubjectTitle = examSubjectTitle;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSuggestScore() {
            return suggestScore;
        }

        public void setSuggestScore(String suggestScore) {
            this.suggestScore = suggestScore;
        }

        public String getMatchingDegree() {
            return matchingDegree;
        }

        public void setMatchingDegree(String matchingDegree) {
            this.matchingDegree = matchingDegree;
        }

        public String getHospitalExamSubjectLinkId() {
            return hospitalExamSubjectLinkId;
        }

        public void setHospitalExamSubjectLinkId(String hospitalExamSubjectLinkId) {
            this.hospitalExamSubjectLinkId = hospitalExamSubjectLinkId;
        }
    }

    /**
     * Same six fields as ChildList1, but a separate type, so a List<ChildList1> cannot be assigned
     * where a List<ChildList2> is expected.
     */
    public static class ChildList2 {
        private String id;

        private String examSubjectTitle;
        private String score;
        private String suggestScore;
        private String matchingDegree;
        private String hospitalExamSubjectLinkId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExamSubjectTitle() {
            return examSubjectTitle;
        }

        public void setExamSubjectTitle(String examSubjectTitle) {
            this.examSubjectTitle = examSubjectTitle;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSuggestScore() {
            return suggestScore;
        }

        public void setSuggestScore(String suggestScore) {
            this.suggestScore = suggestScore;
        }

        public String getMatchingDegree() {
            return matchingDegree;
        }

        public void setMatchingDegree(String matchingDegree) {
            this.matchingDegree = matchingDegree;
        }

        public String getHospitalExamSubjectLinkId() {
            return hospitalExamSubjectLinkId;
        }

        public void setHospitalExamSubjectLinkId(String hospitalExamSubjectLinkId) {
            this.hospitalExamSubjectLinkId = hospitalExamSubjectLinkId;
        }

    }

    /**
     * Same six fields as ChildList1 and ChildList2, with score, suggestScore, matchingDegree and
     * hospitalExamSubjectLinkId declared after their accessors; declaration order has no effect on
     * how the accessors behave.
     */
    public static class ChildList3 {
        private String id;
        private String examSubjectTitle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSuggestScore() {
            return suggestScore;
        }

        public void setSuggestScore(String suggestScore) {
            this.suggestScore = suggestScore;
        }

        public String getMatchingDegree() {
            return matchingDegree;
        }

        public void setMatchingDegree(String matchingDegree) {
            this.matchingDegree = matchingDegree;
        }


        /**
         * Like every field in these entry classes, these start as null and have no default value.
         */
        private String score;
        private String suggestScore;
        private String matchingDegree;
        private String hospitalExamSubjectLinkId;

        public String getExamSubjectTitle() {
            return examSubjectTitle;
        }

        public void setExamSubjectTitle(String examSubjectTitle) {
            this.examSubjectTitle = examSubjectTitle;
        }


        public String getHospitalExamSubjectLinkId() {
            return hospitalExamSubjectLinkId;
        }

        public void setHospitalExamSubjectLinkId(String hospitalExamSubjectLinkId) {
            this.hospitalExamSubjectLinkId = hospitalExamSubjectLinkId;
        }
    }

    public List<ChildList1> getChildList1List() {
        return childList1List;
    }

    public void setChildList1List(List<ChildList1> childList1List) {
        this.childList1List = childList1List;
    }

    /**
     * Returns "" rather than null until setTotalScore is called, because of the field initialiser;
     * passing null to the setter makes it return null from then on.
     */
    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getHospitalCaseTitle() {
        return hospitalCaseTitle;
    }

    public void setHospitalCaseTitle(String hospitalCaseTitle) {
        this.hospitalCaseTitle = hospitalCaseTitle;
    }

    /**
     * commentStatus is a String here, so comparisons against it have to be string comparisons, not
     * numeric ones.
     */
    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getCommentAdminName() {
        return commentAdminName;
    }

    public void setCommentAdminName(String commentAdminName) {
        this.commentAdminName = commentAdminName;
    }

    /**
     * An int, so it reads 0 until setItemType is called and is never null.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Report-level score, kept separately from the per-entry scores in the three child lists and
     * from totalScore; nothing in this class computes one from the others.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHospitalCaseRoleTitle() {
        return hospitalCaseRoleTitle;
    }

    public void setHospitalCaseRoleTitle(String hospitalCaseRoleTitle) {
        this.hospitalCaseRoleTitle = hospitalCaseRoleTitle;
    }

    /**
     * Null until setComment is called, unlike commentStatus and commentAdminName, which start as
     * "".
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
