/*
 * Applies the server's answer to an order confirm or cancel on the details screen. On a flag of
 * "1", a confirm moves the order to status "3" with the shipped image and the deliver button text.
 * A cancel moves it to "6", shows the closed image and hides the action and driver buttons, and in
 * both cases a broadcast then tells list screens to reload. Any other flag shows the server's msg,
 * a missing flag or bad JSON shows the confirm- or cancel-specific failure text, and the loading
 * dialog is closed on every path.
 */
package com.obtavel.android.merchanthelper.order;

import android.content.Intent;
import android.view.View;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderConfirmListener implements Response.Listener<JSONObject> {

    final OrderDetailsActivity activity;

    final boolean confirm;

    /**
     * The status sent in the broadcast's orderStatus extra. The caller passes it in; it is not
     * taken from the order details updated here.
     */
    final String orderStatus;

    OrderConfirmListener(OrderDetailsActivity activity, boolean confirm, String orderStatus) {
        this.activity = activity;
        this.confirm = confirm;
        this.orderStatus = orderStatus;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.has("flag")) {
                if (response.getString("flag").equals("1")) {
                    if (confirm) {
                        ToastUtil.show(activity, ToastUtil.Status.REFRESH_SUCCESS,
                                activity.getString(R.string.my_order_confirm_ok));
                        activity.statusImage.setBackgroundResource(R.drawable.my_order_shipped);
                        activity.actionButton.setText(activity.getString(R.string.my_order_deliver));
                        activity.orderDetails.setOrderStatus("3");
                    } else {
                        ToastUtil.show(activity, ToastUtil.Status.REFRESH_SUCCESS,
                                activity.getString(R.string.my_order_confirm_cancel));
                        activity.statusImage.setBackgroundResource(R.drawable.my_order_close);
                        activity.orderDetails.setOrderStatus("6");
                        activity.actionButton.setVisibility(View.GONE);
                        activity.buttonDriverIcon.setVisibility(View.GONE);
                    }
                    // The action string must match the filter a receiver was registered with.
                    // MyOrderFragmentStatusReceiver reads orderStatus and confirm from this
                    // intent, so a confirm sent with orderStatus "1" reloads lists filtered on
                    // "0", "1" or "3".
                    Intent intent = new Intent();
                    intent.setAction("com.obtavel.android.merchanthelper.order.update");
                    intent.putExtra("orderStatus", orderStatus);
                    intent.putExtra("confirm", confirm);
                    activity.sendBroadcast(intent);
                } else {
                    ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                            response.getString("msg"));
                }
            } else {
                if (confirm) {
                    ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                            activity.getString(R.string.my_order_confirm_ok_fail));
                } else {
                    ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                            activity.getString(R.string.my_order_confirm_cancel_fail));
                }
            }
        } catch (JSONException e) {
            if (confirm) {
                ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                        activity.getString(R.string.my_order_confirm_ok_fail));
            } else {
                ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                        activity.getString(R.string.my_order_confirm_cancel_fail));
            }
        }
        activity.dismissLoadingDialog();
    }

}
