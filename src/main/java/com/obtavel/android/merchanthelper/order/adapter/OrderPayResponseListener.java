/*
 * Handles the pay-reminder reply. A "flag" of "1" shows the success toast, and any other flag
 * shows the server's "msg" text. A missing flag, or a JSONException while reading, shows the
 * my_order_pay_cancel toast. The loading dialog that payOrder showed is then hidden after each of
 * these outcomes.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayResponseListener implements Response.Listener<JSONObject> {

    final MyOrderAdapter adapter;

    OrderPayResponseListener(MyOrderAdapter a) {
        adapter = a;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.has("flag")) {
                if (response.getString("flag").equals("1")) {
                    ToastUtil.show(
                            adapter.context, ToastUtil.Status.REFRESH_SUCCESS,
                            adapter.context.getString(R.string.my_order_pay_ok));
                } else {
                    // A missing "msg" throws JSONException here, which falls through to the
                    // generic cancel toast below.
                    ToastUtil.show(
                            adapter.context, ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            } else {
                ToastUtil.show(adapter.context,
                        ToastUtil.Status.LOG_ERROR,
                        adapter.context.getString(R.string.my_order_pay_cancel));
            }
        } catch (JSONException e) {
            ToastUtil.show(adapter.context,
                    ToastUtil.Status.LOG_ERROR,
                    adapter.context.getString(R.string.my_order_pay_cancel));
        }

        adapter.dismissLoading();
    }
}
