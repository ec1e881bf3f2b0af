package com.obtavel.android.merchanthelper.personal.api;

import com.obtavel.android.merchanthelper.common2.ParamSigner;

public class ApiUrl {
	private static final String HOST="http://api.shop.example/";
	private static final String SIM="shop_api/";

	/**
	 * 获取版本信息
	 */
	public static String getVersionInfoUrl(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.System.Version.getVersionInfo", appSecret);
	}
}
