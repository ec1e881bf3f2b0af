/*
 * Holds one delivery's data as plain fields with getters and setters: the express records and the
 * goods rows as lists, the recipient as one string, and whether local logistics is supported as a
 * string rather than a boolean. Nothing is validated or copied, so the lists are stored and
 * returned exactly as given.
 */
package com.obtavel.android.merchanthelper.order.model;

import java.util.List;

public class DeliverGoods {
	// 发货过程物流信息
	private List<ExpressInfo> expressInfo;
	// 发货商品详细信息
	private List<OrderDetailsGoods> goodsInfo;
	// 收件人信息
	private String addresseeStr;
	// 是否支持同城物流
	private String isSupportLocalLogistics;

	public String getAddresseeStr() {
		return addresseeStr;
	}

	public void setAddresseeStr(String addresseeStr) {
		this.addresseeStr = addresseeStr;
	}

	public String getIsSupportLocalLogistics() {
		return isSupportLocalLogistics;
	}

	public void setIsSupportLocalLogistics(String isSupportLocalLogistics) {
		this.isSupportLocalLogistics = isSupportLocalLogistics;
	}

	public List<OrderDetailsGoods> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<OrderDetailsGoods> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public List<ExpressInfo> getExpressInfo() {
		return expressInfo;
	}

	public void setExpressInfo(List<ExpressInfo> expressInfo) {
		this.expressInfo = expressInfo;
	}
}
