/*
 * Handles the shop refresh reply. A "1" flag with info is parsed into a refresh info item and
 * passed to the fragment's showRefreshResult with the value 2. A missing or other flag, or any
 * exception, toasts a data error. The loading dialog is then closed and the refreshing flag
 * cleared.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.RefreshInfoItem;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONObject;

class ShopRefreshResponseListener implements Response.Listener<JSONObject> {

	final ShopMainFragment fragment;

	ShopRefreshResponseListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.has("flag")) {
				if (response.getString("flag").equals("1")) {
					// A "1" flag with no info shows nothing, but the cleanup below still runs.
					if (response.has("info")) {
						RefreshInfoItem refreshItem = JsonUtil.parseObject(
								response.getString("info"),
								RefreshInfoItem.class);
						fragment.showRefreshResult(refreshItem, 2);
					}
				} else {
					ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
							fragment.getString(R.string.log_in_data_error));
				}
			} else {
				ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
						fragment.getString(R.string.log_in_data_error));
			}
		} catch (Exception e) {
			// The failure is told as the other failures are, and the cleanup below still runs.
			e.printStackTrace();
			ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
					fragment.getString(R.string.log_in_data_error));
		}
		// The catch takes any Exception, including one thrown inside showRefreshResult, so this
		// step is reached on every path.
		if (null != fragment.loadingDialog
				&& fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		fragment.refreshing = false;
	}
}
