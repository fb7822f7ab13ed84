/*
 * Plain holder for one case study report's data, with no logic beyond getters and setters. It
 * holds the subject, role and case titles, the result score, score and total score as strings, a
 * comment, a list of teacher names, and two lists of subject-title and result-score pairs. Four of
 * the string fields start as "" and the others start as null. itemType is an int that starts at 0
 * until it is set.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class CaseStudyReportBean {
    private String examSubjectTitle;
    /**
     * Kept as a String rather than a number, so callers that need arithmetic have to parse it and
     * deal with null or non-numeric values themselves.
     */
    private String resultScore;
    private String hospitalCaseRoleTitle;

    public List<String> getTeacherString() {
        return teacherString;
    }

    public void setTeacherString(List<String> teacherString) {
        this.teacherString = teacherString;
    }

    /**
     * Package-private with no initializer, so the getter returns null until the setter runs; the
     * setter stores the caller's list itself, not a copy.
     */
    List<String> teacherString;
    private String score;
    private String comment;

    public String getExamSubjectTitle() {
        return examSubjectTitle;
    }

    public void setExamSubjectTitle(String examSubjectTitle) {
        this.examSubjectTitle = examSubjectTitle;
    }

    public String getResultScore() {
        return resultScore;
    }

    public void setResultScore(String resultScore) {
        this.resultScore = resultScore;
    }

    /**
     * Both lists stay null until their setters are called, so code that iterates them has to check
     * for null first.
     */
    private List<ChildList1> childList1List;
    private List<ChildList2> childList2List;
    /**
     * Unlike the other string fields, these four default to "", so their getters return an empty
     * string rather than null when nothing was set.
     */
    String totalScore = "";
    String hospitalCaseTitle = "";
    String commentStatus = "";
    String commentAdminName = "";

    /**
     * Static nested class, so instances can be created without an outer CaseStudyReportBean; it
     * holds one subject title and its result score.
     */
    public static class ChildList1 {
        private String examSubjectTitle;

        public String getExamSubjectTitle() {
            return examSubjectTitle;
        }

        public void setExamSubjectTitle(String examSubjectTitle) {
            this.examSubjectTitle = examSubjectTitle;
        }

        public String getResultScore() {
            return resultScore;
        }

        public void setResultScore(String resultScore) {
            this.resultScore = resultScore;
        }

        private String resultScore;

    }

    /**
     * Has the same two fields as ChildList1, but it is a separate type, so a List<ChildList1>
     * cannot be passed where a List<ChildList2> is expected.
     */
    public static class ChildList2 {
        private String examSubjectTitle;

        public String getExamSubjectTitle() {
            return examSubjectTitle;
        }

        public void setExamSubjectTitle(String examSubjectTitle) {
            this.examSubjectTitle = examSubjectTitle;
        }

        public String getResultScore() {
            return resultScore;
        }

        public void setResultScore(String resultScore) {
            this.resultScore = resultScore;
        }

        private String resultScore;

    }

    public List<ChildList1> getChildList1List() {
        return childList1List;
    }

    public void setChildList1List(List<ChildList1> childList1List) {
        this.childList1List = childList1List;
    }

    public List<ChildList2> getChildList2List() {
        return childList2List;
    }

    public void setChildList2List(List<ChildList2> childList2List) {
        this.childList2List = childList2List;
    }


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
     * An int, so it reads 0 when never set, never null.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
