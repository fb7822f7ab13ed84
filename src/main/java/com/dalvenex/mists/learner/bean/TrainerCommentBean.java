/*
 * Holds one trainer comment entry as plain fields with getters and setters: a reply part (flag,
 * text, time, stage type, item title), a comment part (trainer name, time, level, text, hide-name
 * flag) and a list of comment strings. No method checks or converts its input.
 */
package com.dalvenex.mists.learner.bean;

import java.util.List;

public class TrainerCommentBean {

	/**
	 * This flag and isHideName are ints, not booleans, so any int a caller sets is kept and read
	 * back unchanged; a bean never set holds 0 in both.
	 */
	private int isReply;
	private String replyContent;
	/**
	 * Times here and in commentTime are plain strings, stored without parsing or any format check.
	 */
	private String replyTime;
	private int teachingStageType;
	private String trainItemTitle;


	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public int getTeachingStageType() {
		return teachingStageType;
	}

	public void setTeachingStageType(int teachingStageType) {
		this.teachingStageType = teachingStageType;
	}

	public String getTrainItemTitle() {
		return trainItemTitle;
	}

	public void setTrainItemTitle(String trainItemTitle) {
		this.trainItemTitle = trainItemTitle;
	}

	private String trainerName;
	private String commentTime;
	private int applyOrderCommentLevel;
	private String applyOrderComment;
	private int isHideName;

	public String getTrainerName() {
		return trainerName;
	}

	public void setTrainerName(String trainerNamem) {
		this.trainerName = trainerNamem;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public int getApplyOrderCommentLevel() {
		return applyOrderCommentLevel;
	}

	public void setApplyOrderCommentLevel(int applyOrderCommentLevel) {
		this.applyOrderCommentLevel = applyOrderCommentLevel;
	}

	public String getApplyOrderComment() {
		return applyOrderComment;
	}

	public void setApplyOrderComment(String applyOrderComment) {
		this.applyOrderComment = applyOrderComment;
	}

	public int getIsHideName() {
		return isHideName;
	}

	public void setIsHideName(int isHideName) {
		this.isHideName = isHideName;
	}

	/**
	 * The setter keeps the caller's list itself, not a copy, so later changes to that list show
	 * through the getter; it stays null until set.
	 */
	private List<String> applyOrderCommentList;

	public List<String> getApplyOrderCommentList() {
		return applyOrderCommentList;
	}

	public void setApplyOrderCommentList(List<String> applyOrderCommentList) {
		this.applyOrderCommentList = applyOrderCommentList;
	}

}
