package com.obtavel.android.merchanthelper.personal.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtavel.android.merchanthelper.common2.DesCipher;
import com.obtavel.android.merchanthelper.personal.model.UserInfo;

/**
 * 登录用户信息和发货偏好，保存在SharedPreferences
 */
public class UserPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	private static void save(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * 登录成功后保存，密码DES加密
	 */
	public static void saveUserInfo(Context context, UserInfo userInfo) {
		String passWord = null;
		try {
			passWord = DesCipher.encrypt(userInfo.getPassWord());
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs(context).edit().putString("merchantId", userInfo.getMerchantId())
				.putString("appSecret", userInfo.getAppSecret())
				.putString("shopName", userInfo.getShopName())
				.putString("shopPic", userInfo.getImg())
				.putString("userName", userInfo.getUserName())
				.putString("passWord", passWord).commit();
	}

	/**
	 * 退出登录
	 */
	public static void clearUserInfo(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static boolean isLoggedIn(Context context) {
		return !TextUtils.isEmpty(getMerchantId(context));
	}

	public static String getMerchantId(Context context) {
		return prefs(context).getString("merchantId", null);
	}

	public static String getAppSecret(Context context) {
		return prefs(context).getString("appSecret", null);
	}

	public static String getShopName(Context context) {
		return prefs(context).getString("shopName", null);
	}

	public static String getShopPic(Context context) {
		return prefs(context).getString("shopPic", null);
	}

	public static void saveShopPic(Context context, String shopPic) {
		save(context, "shopPic", shopPic);
	}

	/**
	 * 发货方式："1"快递(默认)，"2"同城
	 */
	public static String getLogistics(Context context) {
		return prefs(context).getString("logistics", "1");
	}

	public static void saveLogistics(Context context, String logistics) {
		save(context, "logistics", logistics);
	}

	public static String getExpress(Context context) {
		return prefs(context).getString("express", null);
	}

	public static void saveExpress(Context context, String express) {
		save(context, "express", express);
	}

	public static String getExpressId(Context context) {
		return prefs(context).getString("expressId", null);
	}

	public static void saveExpressId(Context context, String expressId) {
		save(context, "expressId", expressId);
	}
}
