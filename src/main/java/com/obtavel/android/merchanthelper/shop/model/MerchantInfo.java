/*
 * Bean for the shop header data: picture, name, credit level, page address and two flags. isZPlus
 * and isFreeze are Strings whose comments treat "1" as set, so callers compare text rather than
 * booleans; under that reading, null or any other value means unset. Setters store values
 * unchecked.
 */
package com.obtavel.android.merchanthelper.shop.model;

/**
 * 商铺信息
 */
public class MerchantInfo {
	private String shopPic;
	private String name;
	// "1"显示Z+标志
	private String isZPlus;
	// 信用等级
	private String credit;
	// "1"店铺已冻结
	private String isFreeze;
	private String shopUrl;

	public String getShopPic() {
		return shopPic;
	}

	public void setShopPic(String shopPic) {
		this.shopPic = shopPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsZPlus() {
		return isZPlus;
	}

	public void setIsZPlus(String isZPlus) {
		this.isZPlus = isZPlus;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getIsFreeze() {
		return isFreeze;
	}

	public void setIsFreeze(String isFreeze) {
		this.isFreeze = isFreeze;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}
}
