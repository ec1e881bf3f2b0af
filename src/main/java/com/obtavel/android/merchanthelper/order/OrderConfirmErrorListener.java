/*
 * Shows a failure toast when a confirm or cancel request for an order fails at the network level,
 * then closes the loading dialog. The confirm flag given at construction chooses the message.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class OrderConfirmErrorListener implements Response.ErrorListener {

    final OrderDetailsActivity activity;

    /**
     * True for a confirm request and false for a cancel; it only picks which failure message is
     * shown.
     */
    final boolean confirm;

    OrderConfirmErrorListener(OrderDetailsActivity activity, boolean confirm) {
        this.activity = activity;
        this.confirm = confirm;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (confirm) {
            ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                    activity.getString(R.string.my_order_confirm_ok_fail));
        } else {
            ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                    activity.getString(R.string.my_order_confirm_cancel_fail));
        }
        activity.dismissLoadingDialog();
    }

}
