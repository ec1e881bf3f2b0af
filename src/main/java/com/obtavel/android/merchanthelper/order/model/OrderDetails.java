package com.obtavel.android.merchanthelper.order.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetails {
	private String isComplain;
	private String orderStatus;
	private String orderSn;
	private String orderPrice;
	// 运费
	private String freightPrice;
	private String orderPayType;
	private String addTime;
	private String payTime;
	private String sendTime;
	// 商家备注
	private String merchantNote;
	// 买家留言
	private String userNote;
	private List<OrderDetailsGoods> goodsInfo;
	// 收件人
	private AddresseeInfo addresseeInfo;

	public String getIsComplain() {
		return isComplain;
	}

	public void setIsComplain(String isComplain) {
		this.isComplain = isComplain;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
	}

	public String getOrderPayType() {
		return orderPayType;
	}

	public void setOrderPayType(String orderPayType) {
		this.orderPayType = orderPayType;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getMerchantNote() {
		return merchantNote;
	}

	public void setMerchantNote(String merchantNote) {
		this.merchantNote = merchantNote;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public List<OrderDetailsGoods> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<OrderDetailsGoods> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public AddresseeInfo getAddresseeInfo() {
		return addresseeInfo;
	}

	public void setAddresseeInfo(AddresseeInfo addresseeInfo) {
		this.addresseeInfo = addresseeInfo;
	}
}
