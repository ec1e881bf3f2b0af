/*
 * Parses a successful shop reply's info into the fragment's shop data, binds it and hides the
 * status view. A missing or non-"1" flag shows the error state instead.
 */
package com.obtavel.android.merchanthelper.shop;

import android.view.View;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.ShopMain;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

class ShopMainResponseListener implements Response.Listener<JSONObject> {

	final ShopMainFragment fragment;

	ShopMainResponseListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.has("flag")) {
				if (response.getString("flag").equals("1")) {
					// A "1" flag without info changes nothing, so the status view keeps its
					// current state.
					if (response.has("info")) {
						fragment.shopData = JsonUtil.parseObject(
								response.getString("info"), ShopMain.class);
						fragment.bindShopData();
						fragment.statusView.setVisibility(View.GONE);
					}
				} else {
					fragment.statusView.setStatus(DataStatusView.Status.ERROR);
				}
			} else {
				fragment.statusView.setStatus(DataStatusView.Status.ERROR);
			}

		} catch (JSONException e) {
			// A JSONException is only logged, and the status view is left unchanged.
			e.printStackTrace();
		}
	}
}
