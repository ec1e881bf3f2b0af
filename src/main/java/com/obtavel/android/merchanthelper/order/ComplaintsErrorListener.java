/*
 * Volley error callback for the complaints request: whatever the error is, it only switches the
 * activity's shared data status view to the error state.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class ComplaintsErrorListener implements Response.ErrorListener {
	final ComplaintsActivity activity;

	ComplaintsErrorListener(ComplaintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
	}
}
