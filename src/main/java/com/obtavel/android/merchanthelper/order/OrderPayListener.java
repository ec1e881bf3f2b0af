/*
 * Shows the result of a pay request. A flag of "1" gives the pay-success toast, any other flag the
 * server's msg, and a missing flag or bad JSON the my_order_pay_cancel text. Unlike the confirm
 * listener, it changes no order state and sends no broadcast; it only shows a toast and closes the
 * loading dialog.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayListener implements Response.Listener<JSONObject> {

    final OrderDetailsActivity activity;

    OrderPayListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.has("flag")) {
                if (response.getString("flag").equals("1")) {
                    ToastUtil.show(activity, ToastUtil.Status.REFRESH_SUCCESS,
                            activity.getString(R.string.my_order_pay_ok));
                } else {
                    // If msg is absent, getString throws, and the catch shows the
                    // my_order_pay_cancel text instead.
                    ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                            response.getString("msg"));
                }
            } else {
                ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                        activity.getString(R.string.my_order_pay_cancel));
            }
        } catch (JSONException e) {
            ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                    activity.getString(R.string.my_order_pay_cancel));
        }
        activity.dismissLoadingDialog();
    }

}
