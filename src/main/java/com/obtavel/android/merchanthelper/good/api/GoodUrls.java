package com.obtavel.android.merchanthelper.good.api;

import com.obtavel.android.merchanthelper.common2.ParamSigner;

public class GoodUrls {
	/**
	 * HOST and SIM are joined with no separator, so both must keep their trailing slashes for the
	 * path to stay valid.
	 */
	private static final String HOST="http://api.shop.example/";
	private static final String SIM="shop_api/";
	
	/**
	 * 获取货品列表
	 */
	public static String getGoodsList(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.GoodsList.getGoodsList", appSecret);
	}
	
	/**
	 * 获取分类下的子分类
	 */
	public static String getSubInfo(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.SubInfo.getSubInfo", appSecret);
	}
	
	/**
	 * 获取货品详情
	 */
	public static String getGoodsDetail(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.GoodsDetail.getGoodsDetail", appSecret);
	}
	
	/**
	 * 修改货品价格
	 */
	public static String updateGoodsPrice(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.GoodsDetail.updateGoodsPrice", appSecret);
	}
	
	/**
	 * 挂起
	 */
	public static String cancelGoods(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.UpdateGoods.cancelGoods", appSecret);
	}
	
	/**
	 * 删除
	 */
	public static String deleteGoods(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.UpdateGoods.deleteGoods", appSecret);
	}
	
	/**
	 * 还原
	 */
	public static String restoreGoods(String params,String appSecret){
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Goods.UpdateGoods.restoreGoods", appSecret);
	}
	
	/**
	 * 上传头像
	 */
	public static String uploadHeadImg(String params,String appSecret){
		// Unlike the other methods, this one names a Merchant method rather than a Goods one.
		return HOST+SIM+ParamSigner.buildSignedQuery(params, "ForApp.Merchant.MerchantHeadImg.uploadHeadImg", appSecret);
	}
}
