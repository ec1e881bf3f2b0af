package com.obtavel.android.merchanthelper.good.model;

import java.util.List;

/**
 * 货品详情
 */
public class DetailInfo {
	private String goodsName;
	private String goodsPrice;
	// 最低价
	private String mixGoodsPrice;
	// "1"有套装，价格不可改
	private String isSuit;
	private List<SuitInfo> suitInfo;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getMixGoodsPrice() {
		return mixGoodsPrice;
	}

	public void setMixGoodsPrice(String mixGoodsPrice) {
		this.mixGoodsPrice = mixGoodsPrice;
	}

	public String getIsSuit() {
		return isSuit;
	}

	public void setIsSuit(String isSuit) {
		this.isSuit = isSuit;
	}

	public List<SuitInfo> getSuitInfo() {
		return suitInfo;
	}

	public void setSuitInfo(List<SuitInfo> suitInfo) {
		this.suitInfo = suitInfo;
	}
}
