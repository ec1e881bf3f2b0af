/*
 * Handles the complaints response. A flag of "1" parses the info string into the activity's
 * complaints, attaches a new inner adapter and hides the status view. Any other flag shows the
 * error state with the server's msg. A JSONException, such as a missing flag or info key, logs the
 * trace and falls back to the plain error state.
 */
package com.obtavel.android.merchanthelper.order;

import android.view.View;

import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.order.model.Complaints;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

class ComplaintsLoadListener implements Response.Listener<JSONObject> {
	final ComplaintsActivity activity;
	
	ComplaintsLoadListener(ComplaintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String flag = response.getString("flag");
			if (flag.equals("1")) {
				activity.complaints = JsonUtil.parseArray(response.getString("info"), Complaints.class);
				ComplaintsActivity.ComplaintsAdapter complaintsAdapter = activity.new ComplaintsAdapter();
				activity.complaintsList.setAdapter(complaintsAdapter);
				activity.dataStatusView.setVisibility(View.GONE);
			} else {
				activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
				// msg is read after the status is set, so a missing msg still leaves the error
				// state showing.
				activity.dataStatusView.setErrorText(response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
		}
	}
}
