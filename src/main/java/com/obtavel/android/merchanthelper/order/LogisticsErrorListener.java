/*
 * Error callback for the logistics request: it records a "viewlogistics" analytics event with the
 * value "fail" and then sets the activity's data status view to the error state.
 */
package com.obtavel.android.merchanthelper.order;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class LogisticsErrorListener implements Response.ErrorListener {
	final LogisticsActivity activity;

	LogisticsErrorListener(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		MobclickAgent.onEvent(activity, "viewlogistics", "fail");
		activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
	}
	
}
