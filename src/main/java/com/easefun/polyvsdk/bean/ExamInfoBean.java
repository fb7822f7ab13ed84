/*
 * Holds one record's fields: titles, score and time strings, several int codes, trainer and
 * comment text, and a list of SpotlList entries. Its getters and setters store and return values
 * unchanged, with no checks. SpotlList entries also carry view state: the isClick and isPlay
 * flags, which XiangMu2RecyclerAdapter reads to style each row and sets when a row is tapped.
 */
package com.easefun.polyvsdk.bean;

import java.util.List;

public class ExamInfoBean {

	/**
	 * examTtitle and examScpre keep these spellings in their accessors, getExamTtitle and
	 * getExamScpre.
	 */
	private String examTtitle;
	private String examScpre;
	/**
	 * The int codes here, such as examtype, isExamItem, trainItemStatus, itemType,
	 * isCommentTrainer and cutScoreType, default to 0 when never set; this class gives no meaning
	 * to their values.
	 */
	private int examtype;
	private String timeGroup;
	/**
	 * avgTime is a float, realTime a String and realTrainTime an int, so the three time values
	 * each need different handling.
	 */
	private float avgTime;
	private String optionTitle;
	private String realTime;
	private String levelTitle;
	/**
	 * Null until setSpotlLists is called; the getter hands back the same list, so any adapter
	 * built on it changes these entries' flags in place.
	 */
	private List<SpotlList> spotlLists;
	private String urls;
	private String trainItemTitle;
	private int isExamItem;
	private int trainItemStatus;
	private String trainStageTitle;
	private String appointmentDate;
	private String equipment;
	private int realTrainTime;
	private String trainerName;
	private String comment;
	private int itemType;
	/**
	 * allScore is text like examScpre, not a number.
	 */
	private String allScore;
	private String content;
	private int isCommentTrainer;
	private int cutScoreType;



	public int getIsCommentTrainer() {
		return isCommentTrainer;
	}

	public void setIsCommentTrainer(int isCommentTrainer) {
		this.isCommentTrainer = isCommentTrainer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAllScore() {
		return allScore;
	}

	public void setAllScore(String allScore) {
		this.allScore = allScore;
	}

	public String getExamTtitle() {
		return examTtitle;
	}

	public int getCutScoreType() {
		return cutScoreType;
	}

	public void setCutScoreType(int cutScoreType) {
		this.cutScoreType = cutScoreType;
	}

	public void setExamTtitle(String examTtitle) {
		this.examTtitle = examTtitle;
	}

	public String getExamScpre() {
		return examScpre;
	}

	public void setExamScpre(String examScpre) {
		this.examScpre = examScpre;
	}

	public int getExamtype() {
		return examtype;
	}

	public void setExamtype(int examtype) {
		this.examtype = examtype;
	}

	public String getTimeGroup() {
		return timeGroup;
	}

	public void setTimeGroup(String timeGroup) {
		this.timeGroup = timeGroup;
	}

	public float getAvgTime() {
		return avgTime;
	}

	public void setAvgTime(float avgTime) {
		this.avgTime = avgTime;
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}

	public String getRealTime() {
		return realTime;
	}

	public void setRealTime(String realTime) {
		this.realTime = realTime;
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	public List<SpotlList> getSpotlLists() {
		return spotlLists;
	}

	public void setSpotlLists(List<SpotlList> spotlLists) {
		this.spotlLists = spotlLists;
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getTrainItemTitle() {
		return trainItemTitle;
	}

	public void setTrainItemTitle(String trainItemTitle) {
		this.trainItemTitle = trainItemTitle;
	}

	public int getIsExamItem() {
		return isExamItem;
	}

	public void setIsExamItem(int isExamItem) {
		this.isExamItem = isExamItem;
	}

	public int getTrainItemStatus() {
		return trainItemStatus;
	}

	public void setTrainItemStatus(int trainItemStatus) {
		this.trainItemStatus = trainItemStatus;
	}

	public String getTrainStageTitle() {
		return trainStageTitle;
	}

	public void setTrainStageTitle(String trainStageTitle) {
		this.trainStageTitle = trainStageTitle;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public int getRealTrainTime() {
		return realTrainTime;
	}

	public void setRealTrainTime(int realTrainTime) {
		this.realTrainTime = realTrainTime;
	}

	public String getTrainerName() {
		return trainerName;
	}

	public void setTrainerName(String trainerName) {
		this.trainerName = trainerName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * A static nested type, so entries can be built on their own, for example when filling the
	 * adapter's list.
	 */
	public static class SpotlList {
		/**
		 * spotTime is shown as text in each adapter row, while spotTimeSecond is the int passed to
		 * setOnClick when the row is tapped.
		 */
		private String spotTime;
		private String spotRemarks;
		private int spotTimeSecond;
		/**
		 * pos is public and also has getPos and setPos, so it can be changed either way; the
		 * adapter uses the bind position, not this field.
		 */
		public int pos;
		/**
		 * Both flags start false, so a new entry is drawn in the grey style with the grey icon
		 * until setClick(true) is called.
		 */
		private boolean isClick;
		private boolean isPlay;

		public boolean isPlay() {
			return isPlay;
		}

		/**
		 * Follows the JavaBean boolean naming; the adapter calls setPlay(true) right after
		 * reporting a tap.
		 */
		public void setPlay(boolean play) {
			isPlay = play;
		}

		public boolean isClick() {
			return isClick;
		}

		public void setClick(boolean click) {
			isClick = click;
		}

		public int getSpotTimeSecond() {
			return spotTimeSecond;
		}

		public void setSpotTimeSecond(int spotTimeSecond) {
			this.spotTimeSecond = spotTimeSecond;
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}

		public String getSpotTime() {
			return spotTime;
		}

		public void setSpotTime(String spotTime) {
			this.spotTime = spotTime;
		}

		public String getSpotRemarks() {
			return spotRemarks;
		}

		public void setSpotRemarks(String spotRemarks) {
			this.spotRemarks = spotRemarks;
		}
	}

}
