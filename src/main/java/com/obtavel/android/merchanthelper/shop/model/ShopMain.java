/*
 * Groups the figures for a shop's main screen, order, sales, visitor and refresh counts as
 * strings, with a nested MerchantInfo object, all set and read through plain accessors.
 */
package com.obtavel.android.merchanthelper.shop.model;

public class ShopMain {

	/**
	 * 待确认订单数量
	 */
	private String orderNumber;
	/**
	 * The two weekly values have no descriptive comments; like the rest they are held as text, so
	 * sums or comparisons need parsing first.
	 */
	private String weekOrderNumber;
	private String weekSaleMoney;
	/**
	 * 昨访客数
	 */
	private String vistorNumber;
	/**
	 * 可刷新次数
	 */
	private String refreshNumber;
	/**
	 * 商铺信息
	 */
	private MerchantInfo merchantInfo;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getWeekOrderNumber() {
		return weekOrderNumber;
	}

	public void setWeekOrderNumber(String weekOrderNumber) {
		this.weekOrderNumber = weekOrderNumber;
	}

	public String getWeekSaleMoney() {
		return weekSaleMoney;
	}

	public void setWeekSaleMoney(String weekSaleMoney) {
		this.weekSaleMoney = weekSaleMoney;
	}

	public String getVistorNumber() {
		return vistorNumber;
	}

	public void setVistorNumber(String vistorNumber) {
		this.vistorNumber = vistorNumber;
	}

	public String getRefreshNumber() {
		return refreshNumber;
	}

	public void setRefreshNumber(String refreshNumber) {
		this.refreshNumber = refreshNumber;
	}

	/**
	 * Returns the stored reference itself, which is null until setMerchantInfo runs.
	 */
	public MerchantInfo getMerchantInfo() {
		return merchantInfo;
	}

	public void setMerchantInfo(MerchantInfo merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

}
