/*
 * Holds data for one courseware record: string fields for the courseware itself, four teacher
 * strings, a department type, a view time, a second image string and a list of ItemCourseware
 * entries. It is a plain holder of getter/setter pairs with no logic, so each setter stores the
 * value as given and each getter returns it unchanged. Fields never set keep Java defaults: null
 * for strings and the list, 0 for ints and 0.0 for the float.
 */
package com.easefun.polyvsdk.bean;

import java.util.List;

public class CoursewareInfoBean {

	/**
	 * All five courseware fields are Strings, including the view number and the pay field, so
	 * callers compare or parse text rather than numbers.
	 */
	private String coursewareId;
	private String coursewareTitle;
	private String coursewareImg;
	private String coursewareViewNum;
	private String coursewareIspayd;

	/**
	 * The teacher fields start with a capital letter, so their setters assign without this, since
	 * each parameter name differs only in case.
	 */
	private String TeacherImg;
	private String TeacherName;
	private String TeacherWork;
	private String TeacherHospital;
	/**
	 * An int that defaults to 0 when never set; this class gives no meaning to its values.
	 */
	private int departType;

	/**
	 * Null until setItemCoursewareArrayList is called; the getter returns the stored list itself,
	 * so changes made through it reach this bean.
	 */
	private List<ItemCourseware> itemCoursewareArrayList;

	/**
	 * viewTime is an int and coursewareinfoImg a String; neither is checked or converted here.
	 */
	private int viewTime;
	private String coursewareinfoImg;

	public String getCoursewareinfoImg() {
		return coursewareinfoImg;
	}

	public void setCoursewareinfoImg(String coursewareinfoImg) {
		this.coursewareinfoImg = coursewareinfoImg;
	}

	public int getDepartType() {
		return departType;
	}

	public void setDepartType(int departType) {
		this.departType = departType;
	}

	public int getViewTime() {
		return viewTime;
	}

	public void setViewTime(int viewTime) {
		this.viewTime = viewTime;
	}

	public String getCoursewareId() {
		return coursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	public String getCoursewareTitle() {
		return coursewareTitle;
	}

	public void setCoursewareTitle(String coursewareTitle) {
		this.coursewareTitle = coursewareTitle;
	}

	public String getCoursewareImg() {
		return coursewareImg;
	}

	public void setCoursewareImg(String coursewareImg) {
		this.coursewareImg = coursewareImg;
	}

	public String getCoursewareViewNum() {
		return coursewareViewNum;
	}

	public void setCoursewareViewNum(String coursewareViewNum) {
		this.coursewareViewNum = coursewareViewNum;
	}

	public String getCoursewareIspayd() {
		return coursewareIspayd;
	}

	public void setCoursewareIspayd(String coursewareIspayd) {
		this.coursewareIspayd = coursewareIspayd;
	}

	public String getTeacherImg() {
		return TeacherImg;
	}

	public void setTeacherImg(String teacherImg) {
		TeacherImg = teacherImg;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getTeacherWork() {
		return TeacherWork;
	}

	public void setTeacherWork(String teacherWork) {
		TeacherWork = teacherWork;
	}

	public String getTeacherHospital() {
		return TeacherHospital;
	}

	public void setTeacherHospital(String teacherHospital) {
		TeacherHospital = teacherHospital;
	}

	/**
	 * Returns the same list reference that was set, or null if none was.
	 */
	public List<ItemCourseware> getItemCoursewareArrayList() {
		return itemCoursewareArrayList;
	}

	public void setItemCoursewareArrayList(List<ItemCourseware> itemCoursewareArrayList) {
		this.itemCoursewareArrayList = itemCoursewareArrayList;
	}

	/**
	 * A static nested type, so entries can be created without an outer CoursewareInfoBean.
	 */
	public static class ItemCourseware {
		private String coursewareMenuId;
		/**
		 * The Ttitle spelling carries into getCoursewareMenuTtitle and setCoursewareMenuTtitle, so
		 * anything matching by accessor or field name must use it.
		 */
		private String coursewareMenuTtitle;
		private String coursewareMenuType;
		private String coursewareMenuIspass;
		private String coursewareMenuTag;
		private String coursewareMenuVideoId;
		/**
		 * The only float in this data; it defaults to 0.0 when never set.
		 */
		private float coursewareMenuVideoRate;
		/**
		 * coursewareStep is text, while coursewareTimes is an int that defaults to 0.
		 */
		private String coursewareStep;
		private int coursewareTimes;

		public int getCoursewareTimes() {
			return coursewareTimes;
		}

		public void setCoursewareTimes(int coursewareTimes) {
			this.coursewareTimes = coursewareTimes;
		}

		public String getCoursewareStep() {
			return coursewareStep;
		}

		public void setCoursewareStep(String coursewareStep) {
			this.coursewareStep = coursewareStep;
		}

		public float getCoursewareMenuVideoRate() {
			return coursewareMenuVideoRate;
		}

		public void setCoursewareMenuVideoRate(float coursewareMenuVideoRate) {
			this.coursewareMenuVideoRate = coursewareMenuVideoRate;
		}

		public String getCoursewareMenuVideoId() {
			return coursewareMenuVideoId;
		}

		public void setCoursewareMenuVideoId(String coursewareMenuVideoId) {
			this.coursewareMenuVideoId = coursewareMenuVideoId;
		}

		public String getCoursewareMenuId() {
			return coursewareMenuId;
		}

		public void setCoursewareMenuId(String coursewareMenuId) {
			this.coursewareMenuId = coursewareMenuId;
		}

		public String getCoursewareMenuTtitle() {
			return coursewareMenuTtitle;
		}

		public void setCoursewareMenuTtitle(String coursewareMenuTtitle) {
			this.coursewareMenuTtitle = coursewareMenuTtitle;
		}

		public String getCoursewareMenuType() {
			return coursewareMenuType;
		}

		public void setCoursewareMenuType(String coursewareMenuType) {
			this.coursewareMenuType = coursewareMenuType;
		}

		public String getCoursewareMenuIspass() {
			return coursewareMenuIspass;
		}

		public void setCoursewareMenuIspass(String coursewareMenuIspass) {
			this.coursewareMenuIspass = coursewareMenuIspass;
		}

		public String getCoursewareMenuTag() {
			return coursewareMenuTag;
		}

		public void setCoursewareMenuTag(String coursewareMenuTag) {
			this.coursewareMenuTag = coursewareMenuTag;
		}
	}

}
