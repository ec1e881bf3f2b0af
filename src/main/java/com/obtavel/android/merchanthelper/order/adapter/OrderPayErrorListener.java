/*
 * Handles a failed pay-reminder request: it hides the loading dialog payOrder showed, then shows
 * the my_order_pay_cancel toast.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class OrderPayErrorListener implements Response.ErrorListener {

    final MyOrderAdapter adapter;

    OrderPayErrorListener(MyOrderAdapter a) {
        adapter = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        adapter.dismissLoading();

        ToastUtil.show(adapter.context,
                ToastUtil.Status.LOG_ERROR,
                adapter.context.getString(R.string.my_order_pay_cancel));
    }
}
