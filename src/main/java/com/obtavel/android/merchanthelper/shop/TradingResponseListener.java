/*
 * Volley success callback for a TradingTagFragment request. A reply whose flag is "1" and that
 * carries info is parsed into a TradingAnalysis, stored on the fragment and then bound. Every
 * other reply sets the status view to ERROR.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.TradingAnalysis;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

class TradingResponseListener implements Response.Listener<JSONObject> {

    final TradingTagFragment fragment;

    TradingResponseListener(TradingTagFragment f) {
        fragment = f;
    }

    @Override
    public void onResponse(JSONObject rsp) {
        try {
            if (rsp.has("flag")) {
                // getString converts a numeric flag to text, so both 1 and "1" pass; "0" or any
                // other value falls to the error branch.
                if (rsp.getString("flag").equals("1")) {
                    // A "1" flag without "info" shows the error, so a tap can retry.
                    if (rsp.has("info")) {
                        fragment.analysis = JsonUtil.parseObject(
                                rsp.getString("info"), TradingAnalysis.class);
                        fragment.bindData();
                    } else {
                        fragment.statusView.setStatus(DataStatusView.Status.ERROR);
                    }
                } else {
                    fragment.statusView.setStatus(DataStatusView.Status.ERROR);
                }
            } else {
                fragment.statusView.setStatus(DataStatusView.Status.ERROR);
            }
        } catch (Exception e) {
            fragment.statusView.setStatus(DataStatusView.Status.ERROR);
        }
    }
}
