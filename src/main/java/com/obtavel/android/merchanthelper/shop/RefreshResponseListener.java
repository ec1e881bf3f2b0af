/*
 * Handles the reply to a refresh request and toasts its outcome. A "1" flag's info is parsed into
 * a refresh item. When that item reports a refresh, the remaining-refresh label is updated and the
 * count is broadcast under the action good_update_remaining. Every path, including a caught
 * JSONException, ends by clearing the refreshing flag and stopping the animation.
 */
package com.obtavel.android.merchanthelper.shop;

import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.RefreshItem;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshResponseListener implements Response.Listener<JSONObject> {

	final ShopMainFragment fragment;

	RefreshResponseListener(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// A reply without a flag is treated as bad data, not as a server message.
			if (response.has("flag")) {
				if (response.getString("flag").equals("1")) {
					RefreshItem refreshItem = JsonUtil.parseObject(
							response.getString("info"), RefreshItem.class);
					// Parsing that yields no item is reported as a data error.
					if (null == refreshItem) {
						ToastUtil
								.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
										fragment.getString(R.string.log_in_data_error));
					} else {
						// "1" means the refresh happened, and "0" shows the server's own message
						// in the success style. Any other value shows nothing.
						if (refreshItem.getIsRefresh().equals("1")) {
							ToastUtil
									.show(fragment.getActivity(),
											ToastUtil.Status.REFRESH_SUCCESS,
											fragment.getString(R.string.shop_main_dialog_refrensh_success));
							fragment.refreshRemainingView
									.setText(String
											.format(fragment
													.getString(R.string.shop_main_refresh_remaining),
													refreshItem
															.getCanRefreshTimes()));
							// Receivers registered for this action get the same remaining count
							// under the key "number".
							Intent intent = new Intent();
							intent.setAction("good_update_remaining");
							intent.putExtra("number",
									refreshItem.getCanRefreshTimes());
							fragment.getActivity().sendBroadcast(intent);
						} else if (refreshItem.getIsRefresh().equals("0")) {
							ToastUtil.show(fragment.getActivity(),
									ToastUtil.Status.REFRESH_SUCCESS,
									refreshItem.getRefreshMsg());
						}
					}
				} else {
					ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
							response.getString("msg"));
				}

			} else {
				ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR,
						fragment.getString(R.string.log_in_data_error));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This cleanup sits after the try so that success, every reported failure and a logged
		// JSONException all reach it.
		fragment.refreshing = false;
		fragment.refreshImage.clearAnimation();

	}
}
