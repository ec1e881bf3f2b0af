/*
 * Parses a successful order-details reply into an OrderDetails object held on the activity and
 * asks the activity to display it. A flag other than "1", or a JSON failure, puts the status view
 * into its error state.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.order.model.OrderDetails;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailsLoadListener implements Response.Listener<JSONObject> {

    final OrderDetailsActivity activity;

    OrderDetailsLoadListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("flag").equals("1")) {
                // With flag "1" but no info key, nothing is parsed and no status is set, so the
                // screen stays as it was.
                if (response.has("info")) {
                    activity.orderDetails = JsonUtil.parseObject(
                            response.getString("info"), OrderDetails.class);
                    activity.showOrderDetails();
                }
            } else {
                activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

}
