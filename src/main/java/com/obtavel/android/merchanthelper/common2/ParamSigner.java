/*
 * Builds signed request parameters for server calls from a query-style string of key=value pairs.
 * Both methods sort the pairs, join them with the app key and, in most cases, the app secret from
 * UserPrefs, then hash the result with HashUtil and upper-case it as ZSAutoToken. The sorted key
 * names joined by ^ become ZSAutoParams. One method returns a query string and the other a map.
 * UserPrefs is read through MApplication.getInstance, so the application must already be created.
 */
package com.obtavel.android.merchanthelper.common2;

import android.text.TextUtils;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 给服务器接口签名
 * 
 */
public class ParamSigner {

	/**
	 * 获取带签名的参数
	 * 
	 * @param params
	 *            未签名的参数 规则：键值对形式，如userName=name&userPassword=123&userId=11111
	 * @param ZSAppModule
	 *            模块名称
	 * @param ZSFixedParams
	 *            固定参数 必须去除参数前后的空格
	 */
	public static String buildSignedQuery(String params, String ZSAppModule,
			String ZSFixedParams) {
		if (TextUtils.isEmpty(params) || TextUtils.isEmpty(ZSAppModule)) {
			return null;
		}
		params = params.trim();
		ZSAppModule = ZSAppModule.trim();
		String appKey = "YOUR_APP_KEY";
		// Each piece must contain '=', because a piece without it makes substring(0, -1) throw.
		// Sorting is by the whole key=value string, so the token comes out the same whatever order
		// the caller used.
		String[] strs = params.split("&");
		Arrays.sort(strs);
		StringBuffer sbForTokenSignMethod = new StringBuffer();
		StringBuffer sbSignedPara = new StringBuffer();
		String splitCh = "&";
		for (int i = 0; i < strs.length; i++) {
			sbForTokenSignMethod.append(strs[i]);
			sbSignedPara.append(strs[i].substring(0,
					strs[i].indexOf(("="))));
			if (i < strs.length - 1) {
				sbForTokenSignMethod.append(splitCh);
				sbSignedPara.append("^");
			}
		}

		sbForTokenSignMethod.append(splitCh)
				.append("ZSAppKey=" + appKey + "&")
				.append(UserPrefs.getAppSecret(MApplication.getInstance()));

		// Example: b=2&a=1 sorts to a=1, b=2, so the hashed input is
		// a=1&b=2&ZSAppKey=<appKey>&<secret> and ZSAutoParams is a^b.
		String ZSAutoToken = HashUtil.hash(
				sbForTokenSignMethod.toString()).toUpperCase();

		String ZSAutoParams = sbSignedPara.toString();

		String signedParams = "?ZSAppModule=" + ZSAppModule + "&ZSAppKey="
				+ appKey + "&ZSAutoToken=" + ZSAutoToken + "&ZSAutoParams="
				+ ZSAutoParams;

		if (!TextUtils.isEmpty(ZSFixedParams)) {
			ZSFixedParams = ZSFixedParams.trim();
			signedParams = signedParams + "&ZSFixedParams=" + ZSFixedParams;
		}

		// The trimmed params are appended in the caller's original order, not the sorted one.
		return signedParams + "&" + params;
	}

	/**
	 * 获取带签名的参数
	 * 
	 * @param params
	 *            未签名的参数 规则：键值对形式，如userName=name&userPassword=123&userId=11111
	 * @param ZSAppModule
	 *            模块名称
	 * @param ZSFixedParams
	 *            固定参数 必须去除参数前后的空格
	 */
	public static Map<String, String> buildSignedParams(String params,
			String ZSAppModule, String ZSFixedParams) {
		if (TextUtils.isEmpty(params) || TextUtils.isEmpty(ZSAppModule)) {
			return null;
		}
		Map<String, String> signedParams = new HashMap<String, String>();
		params = params.trim();
		ZSAppModule = ZSAppModule.trim();
		String appKey = "YOUR_APP_KEY";
		String[] strs = params.split("&");
		Arrays.sort(strs);
		StringBuffer sbForTokenSignMethod = new StringBuffer();
		StringBuffer sbSignedPara = new StringBuffer();
		String splitCh = "&";
		for (int i = 0; i < strs.length; i++) {
			sbForTokenSignMethod.append(strs[i]);
			sbSignedPara.append(strs[i].substring(0,
					strs[i].indexOf(("="))));
			if (i < strs.length - 1) {
				sbForTokenSignMethod.append(splitCh);
				sbSignedPara.append("^");
			}
			// A repeated key keeps the value from the later pair in sorted order.
			signedParams.put(
					strs[i].substring(0, strs[i].indexOf(("="))),
					strs[i].substring(strs[i].indexOf(("=")) + 1, strs[i]
							.length()));
		}

		String tokenString = sbForTokenSignMethod.toString();
		// 同时含password和userId时，签名不拼接用户密钥
		if (tokenString.contains("password") && tokenString.contains("userId")) {
			sbForTokenSignMethod.append(splitCh).append(
					"ZSAppKey=" + appKey);
		} else {
			sbForTokenSignMethod
					.append(splitCh)
					.append("ZSAppKey=" + appKey + "&")
					.append(UserPrefs.getAppSecret(MApplication.getInstance()));
		}
		String ZSAutoToken = HashUtil.hash(
				sbForTokenSignMethod.toString()).toUpperCase();
		String ZSAutoParams = sbSignedPara.toString();

		signedParams.put("ZSAppModule", ZSAppModule);
		signedParams.put("ZSAppKey", appKey);
		signedParams.put("ZSAutoToken", ZSAutoToken);
		signedParams.put("ZSAutoParams", ZSAutoParams);

		if (!TextUtils.isEmpty(ZSFixedParams)) {
			signedParams.put("ZSFixedParams", ZSFixedParams);
		}

		return signedParams;
	}

}
