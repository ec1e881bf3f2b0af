/*
 * Holds a month of visitor figures, uv and pv counts each with a Tongbi value and a trend flag,
 * plus a list of GoodRandItem rows, all as plain accessor pairs.
 */
package com.obtavel.android.merchanthelper.shop.model;

import java.util.List;

public class VisitorAnalysis {

	/**
	 * 月访客数
	 */
	private String uvNumber;
	/**
	 * 月访客数同比
	 */
	private String uvTongbi;
	/**
	 * 访客数走势
	 */
	private String uvIsUp;
	/**
	 * pvNumber has no descriptive comment; like the uv count it is text, so any arithmetic on it
	 * needs parsing first.
	 */
	private String pvNumber;
	/**
	 * pv同比
	 */
	private String pvTongbi;
	/**
	 * pv 走势
	 */
	private String pvIsUp;
	/**
	 * The setter keeps the caller's list reference itself, so later edits to that list show here.
	 */
	private List<GoodRandItem> goodsInfo;

	public String getUvNumber() {
		return uvNumber;
	}

	public void setUvNumber(String uvNumber) {
		this.uvNumber = uvNumber;
	}

	public String getUvTongbi() {
		return uvTongbi;
	}

	public void setUvTongbi(String uvTongbi) {
		this.uvTongbi = uvTongbi;
	}

	public String getUvIsUp() {
		return uvIsUp;
	}

	public void setUvIsUp(String uvIsUp) {
		this.uvIsUp = uvIsUp;
	}

	public String getPvNumber() {
		return pvNumber;
	}

	public void setPvNumber(String pvNumber) {
		this.pvNumber = pvNumber;
	}

	public String getPvTongbi() {
		return pvTongbi;
	}

	public void setPvTongbi(String pvTongbi) {
		this.pvTongbi = pvTongbi;
	}

	public String getPvIsUp() {
		return pvIsUp;
	}

	public void setPvIsUp(String pvIsUp) {
		this.pvIsUp = pvIsUp;
	}

	public List<GoodRandItem> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodRandItem> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

}
