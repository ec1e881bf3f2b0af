/*
 * Handles the logistics response and records its outcome as a "viewlogistics" analytics event.
 * Flag "1" parses info into the activity's logistics and calls updateView. Another flag shows
 * NO_DATA with the server's msg, and any exception shows the error state.
 */
package com.obtavel.android.merchanthelper.order;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.order.model.Logistics;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

class LogisticsLoadListener implements Response.Listener<JSONObject> {
	final LogisticsActivity activity;

	LogisticsLoadListener(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String flag = response.getString("flag");
			if (flag.equals("1")) {
				// Success is recorded before parsing, so a bad info string records success first
				// and then fail from the catch.
				MobclickAgent.onEvent(activity, "viewlogistics", "success");
				activity.logistics = JsonUtil.parseObject(response.getString("info"), Logistics.class);
				activity.updateView();
			} else {
				MobclickAgent.onEvent(activity, "viewlogistics", "fail");
				activity.dataStatusView.setStatus(DataStatusView.Status.NO_DATA);
				activity.dataStatusView.setErrorText(response.getString("msg"));
			}
		} catch (Exception e) {
			MobclickAgent.onEvent(activity, "viewlogistics", "fail");
			activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
		}
	}

}
