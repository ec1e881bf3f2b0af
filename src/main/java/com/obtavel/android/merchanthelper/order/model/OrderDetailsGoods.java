/*
 * Describes one ordered item entirely as strings: the picture and web snapshot URLs, the name,
 * quantity, total price, colour and version. Quantity and price stay text, so nothing here parses
 * or checks them. GoodRandView puts each value into a formatted label, swaps a size token in the
 * picture URL, and opens the snapshot URL when the row is tapped.
 */
package com.obtavel.android.merchanthelper.order.model;

public class OrderDetailsGoods {
	// 商品图片地址
	private String snapshotPicUrl;
	// 商品名称
	private String detailGoodsName;
	// 购买数量
	private String detailGoodsNumber;
	// 商品总价
	private String detailGoodsTotalTradePrice;
	// 商品颜色
	private String snapshotSuitColor;
	// 商品版本
	private String snapshotSuitName;
	// 商品快照wap页url
	private String wapSnapshotUrl;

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

	public String getDetailGoodsNumber() {
		return detailGoodsNumber;
	}

	public void setDetailGoodsNumber(String detailGoodsNumber) {
		this.detailGoodsNumber = detailGoodsNumber;
	}

	public String getDetailGoodsTotalTradePrice() {
		return detailGoodsTotalTradePrice;
	}

	public void setDetailGoodsTotalTradePrice(String detailGoodsTotalTradePrice) {
		this.detailGoodsTotalTradePrice = detailGoodsTotalTradePrice;
	}

	public String getSnapshotSuitColor() {
		return snapshotSuitColor;
	}

	public void setSnapshotSuitColor(String snapshotSuitColor) {
		this.snapshotSuitColor = snapshotSuitColor;
	}

	public String getSnapshotSuitName() {
		return snapshotSuitName;
	}

	public void setSnapshotSuitName(String snapshotSuitName) {
		this.snapshotSuitName = snapshotSuitName;
	}

	/**
	 * Passed as the "url" extra to MyWebActivity when this item's row in GoodRandView is tapped.
	 */
	public String getWapSnapshotUrl() {
		return wapSnapshotUrl;
	}

	public void setWapSnapshotUrl(String wapSnapshotUrl) {
		this.wapSnapshotUrl = wapSnapshotUrl;
	}
}
