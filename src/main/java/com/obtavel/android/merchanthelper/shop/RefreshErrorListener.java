/*
 * On a failed refresh request, stops the refresh icon's animation and clears the fragment's
 * refreshing flag, just as the success path does.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;

class RefreshErrorListener implements Response.ErrorListener {
	final ShopMainFragment fragment;

	RefreshErrorListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.refreshImage.clearAnimation();
		fragment.refreshing = false;
	}

}
