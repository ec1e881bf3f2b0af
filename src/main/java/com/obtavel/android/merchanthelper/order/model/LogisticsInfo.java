package com.obtavel.android.merchanthelper.order.model;

/**
 * 一条物流记录
 */
public class LogisticsInfo {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
