package com.obtavel.android.merchanthelper.order.model;

import java.util.List;

/**
 * 物流信息
 */
public class Logistics {
	// "1"快递，"2"同城
	private String shippingType;
	private String expressName;
	private String expressNo;
	private String deliveryMan;
	private String mobile;
	// 物流记录，最新的在前
	private List<LogisticsInfo> logisticsInfo;

	public String getShippingType() {
		return shippingType;
	}

	public void setShippingType(String shippingType) {
		this.shippingType = shippingType;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getDeliveryMan() {
		return deliveryMan;
	}

	public void setDeliveryMan(String deliveryMan) {
		this.deliveryMan = deliveryMan;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<LogisticsInfo> getLogisticsInfo() {
		return logisticsInfo;
	}

	public void setLogisticsInfo(List<LogisticsInfo> logisticsInfo) {
		this.logisticsInfo = logisticsInfo;
	}
}
