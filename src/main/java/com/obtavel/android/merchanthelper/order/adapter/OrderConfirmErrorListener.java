/*
 * Handles a failed confirm-delivery request: it shows the failure toast that matches whether the
 * merchant accepted or declined, then hides the loading dialog that OrderDialogClickListener
 * showed before the request.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class OrderConfirmErrorListener implements Response.ErrorListener {

    final MyOrderAdapter adapter;
    /**
     * Mirrors the ok flag passed to confirmOrder, so the message names the choice that failed.
     */
    final boolean accept;

    OrderConfirmErrorListener(MyOrderAdapter a, boolean ok) {
        adapter = a;
        accept = ok;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (accept) {
            ToastUtil.show(adapter.context,
                    ToastUtil.Status.LOG_ERROR,
                    adapter.context.getString(R.string.my_order_confirm_ok_fail));
        } else {
            ToastUtil.show(adapter.context,
                    ToastUtil.Status.LOG_ERROR,
                    adapter.context.getString(R.string.my_order_confirm_cancel_fail));
        }

        adapter.dismissLoading();

    }
}
