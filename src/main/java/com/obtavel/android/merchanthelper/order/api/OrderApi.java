/*
 * Builds the request URLs for the order endpoints. Each method appends to the fixed host the query
 * string from ParamSigner.buildSignedQuery, which is given the user id, one server method name and
 * the token. The methods therefore differ only in that method name.
 */
package com.obtavel.android.merchanthelper.order.api;

import com.obtavel.android.merchanthelper.common2.ParamSigner;

public class OrderApi {

    /**
     * Shared base for every URL below. It ends in a slash, and the signed query is appended to it
     * with no separator added.
     */
    private static final String URL_HOST = "https://api.shop.example/shop_api/";

    /**
     * Order-list endpoint; uid and token are passed to the signer unchanged, as in every method
     * here.
     */
    public static String getOrderListUrl(String uid, String token) {
        return URL_HOST
                + ParamSigner.buildSignedQuery(uid, "ForApp.Order.Order.getOrderList", token);
    }

    /**
     * 确认收货
     */
    public static String getConfirmDeliveryUrl(String uid, String token) {
        return URL_HOST + ParamSigner.buildSignedQuery(uid,
                "ForApp.Order.Order.confirmDeliveryOrder", token);
    }

    public static String getSendWaitPayMessageUrl(String uid, String token) {
        return URL_HOST + ParamSigner.buildSignedQuery(uid,
                "ForApp.Order.Order.sendWaitPayMessage", token);
    }

    public static String getOrderDetailUrl(String uid, String token) {
        return URL_HOST + ParamSigner.buildSignedQuery(uid,
                "ForApp.Order.Order.getOrderDetail", token);
    }

    public static String getOrderLogisticsUrl(String uid, String token) {
        return URL_HOST + ParamSigner.buildSignedQuery(uid,
                "ForApp.Order.Order.getOrderLogistics", token);
    }

    public static String getShippingInfoUrl(String uid, String token) {
        return URL_HOST + ParamSigner.buildSignedQuery(uid,
                "ForApp.Order.Order.getShippingInfo", token);
    }

    public static String getComplainInfoUrl(String uid, String token) {
        return URL_HOST + ParamSigner.buildSignedQuery(uid,
                "ForApp.Order.Order.getComplainInfo", token);
    }

}
