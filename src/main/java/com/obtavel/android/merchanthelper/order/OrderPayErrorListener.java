/*
 * Handles a network failure of the pay request by closing the loading dialog and showing the
 * my_order_pay_cancel text. Here the dialog closes before the toast, while OrderPayListener shows
 * its toast first.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class OrderPayErrorListener implements Response.ErrorListener {

    final OrderDetailsActivity activity;

    OrderPayErrorListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoadingDialog();
        ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                activity.getString(R.string.my_order_pay_cancel));
    }
}
