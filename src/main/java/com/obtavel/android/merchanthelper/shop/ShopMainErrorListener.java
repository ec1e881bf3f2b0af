/*
 * When the shop data request fails, shows the error state on the shop fragment's status view and
 * leaves any data already bound on screen as it is.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class ShopMainErrorListener implements Response.ErrorListener {

	final ShopMainFragment fragment;

	ShopMainErrorListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.statusView.setStatus(DataStatusView.Status.ERROR);
	}
}
