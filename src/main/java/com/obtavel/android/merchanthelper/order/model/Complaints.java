package com.obtavel.android.merchanthelper.order.model;

/**
 * 一条投诉
 */
public class Complaints {
	private String addTime;
	private String content;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
