/*
 * Builds shop API request URLs. Each method appends, to the same shop_api base, the query that
 * ParamSigner.buildSignedQuery makes from an id, a dotted server method name and the token, so the
 * methods differ only in that name.
 */
package com.obtavel.android.merchanthelper.shop.api;

import com.obtavel.android.merchanthelper.common2.ParamSigner;

public class ShopUrls {
	public static String getIndexInfoUrl(String uid,String token){ 
		return "https://api.merchant.example/shop_api/"+ParamSigner.buildSignedQuery(uid, "ForApp.Merchant.Index.getIndexInfo", token); 
	}
	public static String getRefreshUrl(String uid,String token){ 
		return "https://api.merchant.example/shop_api/"+ParamSigner.buildSignedQuery(uid, "ForApp.Merchant.OneKeyRefreshPrice.isRefresh", token); 
	}
	public static String getRefreshInfoUrl(String uid,String token){ 
		return "https://api.merchant.example/shop_api/"+ParamSigner.buildSignedQuery(uid, "ForApp.Merchant.OneKeyRefreshPrice.getRefreshInfo", token); 
	}
	public static String getHealthReportUrl(String uid,String token){ 
		return "https://api.merchant.example/shop_api/"+ParamSigner.buildSignedQuery(uid, "ForApp.Merchant.HealthReport.getHealthReportInfo", token); 
	}
	/**
	 * The visitor and trade URLs take a bid as the id where the other four take a uid; the
	 * arguments are passed on in the same order.
	 */
	public static String getVisitorInfoUrl(String bid,String token){ 
		return "https://api.merchant.example/shop_api/"+ParamSigner.buildSignedQuery(bid, "ForApp.Merchant.Analysis.getVisitorInfo", token); 
	}
	public static String getTradeInfoUrl(String bid,String token){ 
		return "https://api.merchant.example/shop_api/"+ParamSigner.buildSignedQuery(bid, "ForApp.Merchant.Analysis.getTradeInfo", token); 
	}
}
