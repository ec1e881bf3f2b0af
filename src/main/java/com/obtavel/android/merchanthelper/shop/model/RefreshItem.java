/*
 * Carries the outcome of a refresh, a flag and a message, together with the same three count and
 * time strings that RefreshInfoItem holds, through plain getters and setters.
 */
package com.obtavel.android.merchanthelper.shop.model;

/**
 * Every value, the isRefresh flag included, is a String that starts null; callers decide what text
 * counts as true and must handle null.
 */
public class RefreshItem {

	/**
	 * 刷新状态
	 */
	private String isRefresh;
	/**
	 * 刷新信息
	 */
	private String refreshMsg;
	/**
	 * 全部刷新次数
	 */
	private String allTimes;
	/**
	 * 剩余可刷新次数
	 */
	private String canRefreshTimes;
	/**
	 * 已占有的刷新排列时间
	 */
	private String useRefreshTime;

	public String getIsRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(String isRefresh) {
		this.isRefresh = isRefresh;
	}

	public String getRefreshMsg() {
		return refreshMsg;
	}

	public void setRefreshMsg(String refreshMsg) {
		this.refreshMsg = refreshMsg;
	}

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

	public String getUseRefreshTime() {
		return useRefreshTime;
	}

	public void setUseRefreshTime(String useRefreshTime) {
		this.useRefreshTime = useRefreshTime;
	}

}
