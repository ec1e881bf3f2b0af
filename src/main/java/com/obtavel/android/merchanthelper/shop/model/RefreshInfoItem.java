/*
 * Holds one shop's refresh counts, refresh state and refresh times as plain strings, each reached
 * through its own getter and setter; nothing here parses, checks or derives a value.
 */
package com.obtavel.android.merchanthelper.shop.model;

/**
 * Fields stay null until set, and counts arrive as text, so code that compares or adds them must
 * parse the strings and cope with null or non-numeric values.
 */
public class RefreshInfoItem {

	/**
	 * 全部刷新次数
	 */
	private String allTimes;
	/**
	 * 剩余可刷新次数
	 */
	private String canRefreshTimes;
	/**
	 * 刷新状态
	 */
	private String refreshState;
	/**
	 * 最后一次刷新时间
	 */
	private String lastRefreshTime;
	/**
	 * 已占有的刷新排列时间
	 */
	private String useRefreshTime;

	public String getAllTimes() {
		return allTimes;
	}

	public void setAllTimes(String allTimes) {
		this.allTimes = allTimes;
	}

	public String getCanRefreshTimes() {
		return canRefreshTimes;
	}

	public void setCanRefreshTimes(String canRefreshTimes) {
		this.canRefreshTimes = canRefreshTimes;
	}

	public String getRefreshState() {
		return refreshState;
	}

	public void setRefreshState(String refreshState) {
		this.refreshState = refreshState;
	}

	public String getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(String lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public String getUseRefreshTime() {
		return useRefreshTime;
	}

	public void setUseRefreshTime(String useRefreshTime) {
		this.useRefreshTime = useRefreshTime;
	}

}
