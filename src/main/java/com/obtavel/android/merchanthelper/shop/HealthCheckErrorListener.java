/*
 * Turns a failed health-check request into the error state on the activity's status view. It
 * writes straight into that activity's fields, so it only works with that activity.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class HealthCheckErrorListener implements Response.ErrorListener {

    final HealthCheckActivity activity;

    HealthCheckErrorListener(HealthCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.statusView.setStatus(DataStatusView.Status.ERROR);
    }

}
