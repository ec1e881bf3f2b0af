/*
 * Switches the details screen's status view to its error state when loading the order details
 * fails at the network level; nothing else is reset or retried.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class OrderDetailsErrorListener implements Response.ErrorListener {

    final OrderDetailsActivity activity;

    OrderDetailsErrorListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
    }

}
