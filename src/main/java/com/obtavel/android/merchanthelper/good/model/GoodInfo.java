/*
 * Bean holding two values kept as strings, totalPage and refreshNumber, and a list of GoodItem;
 * each field is null until its setter runs.
 */
package com.obtavel.android.merchanthelper.good.model;

import java.util.List;

public class GoodInfo {
	private String totalPage;
	private String refreshNumber;
	private List<GoodItem> goodsInfo;
	
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public String getRefreshNumber() {
		return refreshNumber;
	}
	public void setRefreshNumber(String refreshNumber) {
		this.refreshNumber = refreshNumber;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<GoodItem> getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(List<GoodItem> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	
}
