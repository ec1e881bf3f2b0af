/*
 * Bean for one suit holding its id, name, price and mix price as unparsed strings, each null until
 * set. EditGoodActivity reads getSuitId from each entry when it builds the suitInfo array it sends
 * with a price update.
 */
package com.obtavel.android.merchanthelper.good.model;

/**
 * 货品套装
 */
public class SuitInfo {
	private String suitId;
	private String suitPrice;
	private String suitName;
	private String mixSuitPrice;
	
	public String getSuitId() {
		return suitId;
	}
	public String getSuitPrice() {
		return suitPrice;
	}
	public String getSuitName() {
		return suitName;
	}
	public void setSuitId(String suitId) {
		this.suitId = suitId;
	}
	public void setSuitPrice(String suitPrice) {
		this.suitPrice = suitPrice;
	}
	public void setSuitName(String suitName) {
		this.suitName = suitName;
	}
	public String getMixSuitPrice() {
		return mixSuitPrice;
	}
	public void setMixSuitPrice(String mixSuitPrice) {
		this.mixSuitPrice = mixSuitPrice;
	}
	
	
}
