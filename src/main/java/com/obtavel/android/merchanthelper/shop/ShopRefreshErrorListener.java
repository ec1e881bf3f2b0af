/*
 * On a failed shop refresh request, closes the fragment's loading dialog if one is open, toasts a
 * data error and clears the refreshing flag.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class ShopRefreshErrorListener implements Response.ErrorListener {

	final ShopMainFragment fragment;

	ShopRefreshErrorListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog may never have been created or may already be closed, so both are checked
		// before dismissing it.
		if (null != fragment.loadingDialog
				&& fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
				fragment.getString(R.string.log_in_data_error));
		fragment.refreshing = false;
	}
}
