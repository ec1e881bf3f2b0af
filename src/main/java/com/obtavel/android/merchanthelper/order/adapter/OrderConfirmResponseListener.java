/*
 * Handles the confirm-delivery reply. A "flag" equal to "1" shows a success toast for accept or
 * decline and broadcasts an order-update intent. Any other flag shows the server's "msg" text. A
 * missing flag, or a JSONException from reading the reply, shows the generic accept or decline
 * failure toast. After each of these outcomes the adapter's loading dialog is hidden.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.order.model.MyOrderList;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderConfirmResponseListener implements Response.Listener<JSONObject> {

    final MyOrderAdapter adapter;
    final boolean accept;
    final MyOrderList order;

    OrderConfirmResponseListener(MyOrderAdapter a, boolean ok, MyOrderList o) {
        adapter = a;
        accept = ok;
        order = o;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Three outcomes: flag "1" succeeds, another flag shows the server text, and no flag
            // falls back to the local failure message.
            if (response.has("flag")) {
                if (response.getString("flag").equals("1")) {
                    if (accept) {
                        ToastUtil.show(adapter.context, ToastUtil.Status.REFRESH_SUCCESS,
                                adapter.context.getString(R.string.my_order_confirm_ok));
                    } else {
                        ToastUtil.show(adapter.context, ToastUtil.Status.REFRESH_SUCCESS,
                                adapter.context.getString(R.string.my_order_confirm_cancel));
                    }

                    // Receivers registered for this action get the status the order had when
                    // tapped, since this object is not updated, plus whether it was accepted.
                    Intent intent = new Intent();
                    intent.setAction("com.obtavel.android.merchanthelper.order.update");
                    intent.putExtra("orderStatus", order.getOrderStatus());
                    intent.putExtra("confirm", accept);
                    adapter.context.sendBroadcast(intent);
                } else {
                    // If "msg" is missing, getString throws JSONException and the catch block
                    // shows the generic failure toast instead.
                    ToastUtil.show(adapter.context,
                            ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            } else {
                if (accept) {
                    ToastUtil.show(
                            adapter.context, ToastUtil.Status.LOG_ERROR,
                            adapter.context.getString(R.string.my_order_confirm_ok_fail));
                } else {
                    ToastUtil.show(
                            adapter.context, ToastUtil.Status.LOG_ERROR,
                            adapter.context.getString(R.string.my_order_confirm_cancel_fail));
                }
            }
        } catch (JSONException e) {
            if (accept) {
                ToastUtil.show(adapter.context,
                        ToastUtil.Status.LOG_ERROR,
                        adapter.context.getString(R.string.my_order_confirm_ok_fail));
            } else {
                ToastUtil.show(adapter.context,
                        ToastUtil.Status.LOG_ERROR,
                        adapter.context.getString(R.string.my_order_confirm_cancel_fail));
            }
        }

        // Placed after the try/catch so each handled outcome, including a JSONException, hides the
        // loading dialog.
        adapter.dismissLoading();
    }
}
