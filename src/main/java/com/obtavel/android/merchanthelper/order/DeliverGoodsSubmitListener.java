/*
 * Parses the raw string reply to the deliver-goods submit. On flag "1" it toasts success,
 * broadcasts the order update and finishes the activity. Otherwise it toasts the server's msg, and
 * any exception shows the generic failure toast. The finally block dismisses the loading dialog in
 * every case.
 */
package com.obtavel.android.merchanthelper.order;

import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONObject;

class DeliverGoodsSubmitListener implements Response.Listener<String> {
	final DeliverGoodsActivity activity;

	DeliverGoodsSubmitListener(DeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		JSONObject object;
		try {
			object = new JSONObject(response);
			String flag = object.getString("flag");
			if (flag.equals("1")) {
				ToastUtil.show(activity, ToastUtil.Status.REFRESH_SUCCESS, activity.getString(R.string.deliver_goods_success));
				Intent intent = new Intent();
				// OrderDetailsActivity registers its receiver for this same action, so an open
				// details screen receives it along with orderStatus "3".
				intent.setAction("com.obtavel.android.merchanthelper.order.update");
				intent.putExtra("orderStatus", "3");
				activity.sendBroadcast(intent);
				activity.finish();
			} else {
				ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR, object.getString("msg"));
			}
		} catch (Exception e) {
			ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR, activity.getString(R.string.deliver_goods_fail));
		} finally {
			activity.loadingDialog.dismiss();
		}
	}
}
