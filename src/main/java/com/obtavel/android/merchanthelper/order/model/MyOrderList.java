package com.obtavel.android.merchanthelper.order.model;

/**
 * 订单列表中的一个订单
 */
public class MyOrderList {
	private String orderSn;
	// "0"无投诉
	private String hasComplain;
	// "1".."6"
	private String orderStatus;
	private String addTime;
	private String snapshotPicUrl;
	private String detailGoodsName;
	// "1"货到付款，"2"在线支付
	private String orderPayType;
	// "0"电脑，"1"手机
	private String isWap;
	private String userName;
	private String subOrderNumber;
	private String orderPrice;

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getHasComplain() {
		return hasComplain;
	}

	public void setHasComplain(String hasComplain) {
		this.hasComplain = hasComplain;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getSnapshotPicUrl() {
		return snapshotPicUrl;
	}

	public void setSnapshotPicUrl(String snapshotPicUrl) {
		this.snapshotPicUrl = snapshotPicUrl;
	}

	public String getDetailGoodsName() {
		return detailGoodsName;
	}

	public void setDetailGoodsName(String detailGoodsName) {
		this.detailGoodsName = detailGoodsName;
	}

	public String getOrderPayType() {
		return orderPayType;
	}

	public void setOrderPayType(String orderPayType) {
		this.orderPayType = orderPayType;
	}

	public String getIsWap() {
		return isWap;
	}

	public void setIsWap(String isWap) {
		this.isWap = isWap;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSubOrderNumber() {
		return subOrderNumber;
	}

	public void setSubOrderNumber(String subOrderNumber) {
		this.subOrderNumber = subOrderNumber;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
}
