/*
 * Plain data holder for a merchant's account: merchantId, appSecret, shopName and img come from
 * the login response, while userName and passWord are filled in on the client. Each field is a
 * String that stays null until its setter runs, and the getters and setters store and return
 * references with no checks or conversion.
 */
package com.obtavel.android.merchanthelper.personal.model;

/**
 * 登录返回的商户信息，userName和passWord由客户端填写
 */
public class UserInfo {
	private String merchantId;
	private String appSecret;
	private String shopName;
	// 店铺头像地址
	private String img;
	private String userName;
	private String passWord;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
