/*
 * Bean for one goods entry in the business analysis: its name, picture address and page address.
 * All are Strings that stay null until set, and the setters apply no checks.
 */
package com.obtavel.android.merchanthelper.shop.model;

/**
 * 经营分析中的货品
 */
public class GoodRandItem {
	private String goodsName;
	private String picUrl;
	private String goodsUrl;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}
}
