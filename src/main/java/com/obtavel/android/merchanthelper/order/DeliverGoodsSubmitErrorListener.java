/*
 * Error callback for the deliver-goods submit request: it shows the delivery-failure toast and
 * dismisses the activity's loading dialog, which is dereferenced without a null check.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class DeliverGoodsSubmitErrorListener implements Response.ErrorListener {
	final DeliverGoodsActivity activity;

	DeliverGoodsSubmitErrorListener(DeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR, activity.getString(R.string.deliver_goods_fail));
		activity.loadingDialog.dismiss();
	}

}
