/*
 * Error listener for the version check; onErrorResponse has an empty body, so a failure changes no
 * state.
 */
package com.obtavel.android.merchanthelper.ui;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;

/**
 * 版本检查失败时不提示
 */
class UpdateErrorCallback implements Response.ErrorListener {

	UpdateErrorCallback(MainActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
