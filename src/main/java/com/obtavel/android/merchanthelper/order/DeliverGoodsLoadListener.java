/*
 * Handles the deliver-goods load response. With flag "1" and an info key, it parses info into the
 * activity's deliverGoods and calls updateView. Other flags show NO_DATA with the server's msg.
 * Any exception, including a parse failure, ends in the error state.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.order.model.DeliverGoods;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

class DeliverGoodsLoadListener implements Response.Listener<JSONObject> {
	final DeliverGoodsActivity activity;

	DeliverGoodsLoadListener(DeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String flag = response.getString("flag");
			if (flag.equals("1")) {
				// With flag "1" but no info key nothing is changed, so the status view stays as it
				// was.
				if (response.has("info")) {
					activity.deliverGoods = JsonUtil.parseObject(response.getString("info"), DeliverGoods.class);
					activity.updateView();
				}
			} else {
				activity.dataStatusView.setStatus(DataStatusView.Status.NO_DATA);
				activity.dataStatusView.setErrorText(response.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
		}
	}

}
