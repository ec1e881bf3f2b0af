/*
 * Holds a month of trading figures as strings, among them the sales total with its Tongbi value
 * and trend flag, paid and placed order counts, visitors and the two ZhuanHua values, plus a list
 * of GoodRandItem rows; each is stored and returned unchanged.
 */
package com.obtavel.android.merchanthelper.shop.model;

import java.util.List;

public class TradingAnalysis {

	/**
	 * 月销售总额
	 */
	private String payMoney;
	/**
	 * 销售总额同比
	 */
	private String payTongbi;
	/**
	 * 销售总额走势
	 */
	private String payIsUp;
	/**
	 * 月成交订单数
	 */
	private String payOrderNumber;
	private String payZhuanHua;
	/**
	 * 月成交访客数
	 */
	private String uvNumber;
	/**
	 * 月成交访客数转化率
	 */
	private String orderZhuanHua;
	/**
	 * 月下单订单数
	 */
	private String orderNumber;
	/**
	 * 子商品数据
	 */
	private List<GoodRandItem> goodsInfo;

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getPayTongbi() {
		return payTongbi;
	}

	public void setPayTongbi(String payTongbi) {
		this.payTongbi = payTongbi;
	}

	public String getPayIsUp() {
		return payIsUp;
	}

	public void setPayIsUp(String payIsUp) {
		this.payIsUp = payIsUp;
	}

	public String getUvNumber() {
		return uvNumber;
	}

	public void setUvNumber(String uvNumber) {
		this.uvNumber = uvNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderZhuanHua() {
		return orderZhuanHua;
	}

	public void setOrderZhuanHua(String orderZhuanHua) {
		this.orderZhuanHua = orderZhuanHua;
	}

	public String getPayOrderNumber() {
		return payOrderNumber;
	}

	public void setPayOrderNumber(String payOrderNumber) {
		this.payOrderNumber = payOrderNumber;
	}

	public String getPayZhuanHua() {
		return payZhuanHua;
	}

	public void setPayZhuanHua(String payZhuanHua) {
		this.payZhuanHua = payZhuanHua;
	}

	/**
	 * Returns the very list that was set, not a copy, so changes made through either reference
	 * show in both; it is null until setGoodsInfo runs.
	 */
	public List<GoodRandItem> getGoodsInfo() {
		return goodsInfo;
	}

	/**
	 * The element type matches what GoodRandView.bindGoods takes, and that method draws nothing
	 * when given null.
	 */
	public void setGoodsInfo(List<GoodRandItem> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

}
