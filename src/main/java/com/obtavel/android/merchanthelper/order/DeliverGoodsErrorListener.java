/*
 * Volley error callback for loading the deliver-goods data: regardless of the error, it only sets
 * the activity's data status view to the error state.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class DeliverGoodsErrorListener implements Response.ErrorListener {
	final DeliverGoodsActivity activity;

	DeliverGoodsErrorListener(DeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
	}
	
}
