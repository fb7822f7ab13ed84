/*
 * Holds one submitted report entry: ids for the report and the case, subject, hospital and case
 * titles, a case type, order text, a submit time, a comment status and a name. Every field is a
 * String, including the status. Each accessor reads or writes one field. Since the class is
 * Serializable and holds only Strings, its instances can pass through standard Java serialization.
 */
package com.dalvenex.mists.learner.bean;

import java.io.Serializable;

public class XOrder implements Serializable{
	private String userCaseReportId;//实操考试登记的id
	/**
	 * orders is held as plain text. Nothing here parses it or keeps it in step with the other
	 * fields.
	 */
	private String orders;
	private String hospitalCaseId;
	private String studentSubjectTitle;
	private String hospitalTitle;
	private String hospitalcaseType;
	private String hospitalCaseTitle;
	private String submitTime;
	/**
	 * commentStatus is a String here, while TrainListBean keeps a field of the same name as an
	 * int. Values moved between the two beans must be converted by the caller.
	 */
	private String commentStatus;
	private String trueName;

	public String getUserCaseReportId() {
		return userCaseReportId;
	}

	public void setUserCaseReportId(String userCaseReportId) {
		this.userCaseReportId = userCaseReportId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getOrders() {
		return orders;
	}
	public void setOrders(String orders) {
		this.orders = orders;
	}
	public String getStudentSubjectTitle() {
		return studentSubjectTitle;
	}
	public void setStudentSubjectTitle(String studentSubjectTitle) {
		this.studentSubjectTitle = studentSubjectTitle;
	}
	public String getHospitalTitle() {
		return hospitalTitle;
	}
	public void setHospitalTitle(String hospitalTitle) {
		this.hospitalTitle = hospitalTitle;
	}

	public String getHospitalCaseId() {
		return hospitalCaseId;
	}

	public void setHospitalCaseId(String hospitalCaseId) {
		this.hospitalCaseId = hospitalCaseId;
	}

	public String getHospitalcaseType() {
		return hospitalcaseType;
	}
	public void setHospitalcaseType(String hospitalcaseType) {
		this.hospitalcaseType = hospitalcaseType;
	}
	public String getHospitalCaseTitle() {
		return hospitalCaseTitle;
	}
	public void setHospitalCaseTitle(String hospitalCaseTitle) {
		this.hospitalCaseTitle = hospitalCaseTitle;
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	public String getCommentStatus() {
		return commentStatus;
	}
	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

}
