/*
 * Holds one video's cover address, duration, height, width and play address as plain fields with
 * accessors.
 */
package com.dalvenex.mists.learner.bean;

public class VideoInfo {

	/**
	 * Field names start with a capital letter, but the accessors yield property names such as
	 * coverURL and duration, so a mapper reading fields and one reading accessors use different
	 * keys.
	 */
	private String CoverURL;
	private String Duration;
	private int Height;
	private int Width;
	private String aliPlayUrl;

	public String getAliPlayUrl() {
		return aliPlayUrl;
	}

	public void setAliPlayUrl(String aliPlayUrl) {
		this.aliPlayUrl = aliPlayUrl;
	}

    public String getCoverURL() {
        return CoverURL;
    }

    public void setCoverURL(String coverURL) {
        CoverURL = coverURL;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
