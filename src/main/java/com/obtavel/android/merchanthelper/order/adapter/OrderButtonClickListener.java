/*
 * Carries out the row action chosen by the same complaint flag and status that getView used to
 * label the button. Each branch logs a MobclickAgent event "myorder_bn_operateorder" with a label
 * naming the action. Status "1" checks the network and then opens the adapter's shared
 * confirmation dialog, handing the choice to OrderDialogClickListener. "2" asks the adapter to
 * send a pay reminder, and "3" opens DeliverGoodsActivity. "4" and "5" open the logistics screen,
 * and an order with a complaint opens ComplaintsActivity. Any other status does nothing.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.order.ComplaintsActivity;
import com.obtavel.android.merchanthelper.order.DeliverGoodsActivity;
import com.obtavel.android.merchanthelper.order.model.MyOrderList;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class OrderButtonClickListener implements View.OnClickListener {

    final MyOrderAdapter adapter;
    /**
     * Captured when the row was bound; OrderDialogClickListener reads both fields through this
     * listener.
     */
    final MyOrderList order;

    OrderButtonClickListener(MyOrderAdapter a, MyOrderList o) {
        adapter = a;
        order = o;
    }

    @Override
    public void onClick(View v) {
        if (order.getHasComplain().equals("0")) {
            switch (order.getOrderStatus()) {
                case "1":
                    // The event is logged before the network check, so taps made while offline are
                    // counted as well.
                    MobclickAgent.onEvent(adapter.context, "myorder_bn_operateorder", "confirmorder");

                    if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
                        ToastUtil.show(adapter.context,
                                ToastUtil.Status.NET, adapter.context.getString(R.string.net_error));
                        return;
                    }
                    // Listener is set after show and replaces any earlier one on the shared
                    // dialog, so the choice always applies to the order tapped last.
                    if (adapter.dialog != null) {
                        adapter.dialog.show();
                        adapter.dialog.setDialogOnclickListener(new OrderDialogClickListener(this));
                    }
                    break;
                case "2":
                    // payOrder shows the loading dialog itself; no network check happens on this
                    // path.
                    adapter.payOrder(order.getOrderSn());

                    MobclickAgent.onEvent(adapter.context, "myorder_bn_operateorder", "urgepayment");

                    break;
                case "3":
                    Intent deliver = new Intent(adapter.context,
                            DeliverGoodsActivity.class);
                    deliver.putExtra("orderSn", order.getOrderSn());
                    adapter.context.startActivity(deliver);

                    MobclickAgent.onEvent(adapter.context, "myorder_bn_operateorder", "delivered");

                    break;
                case "4":
                    adapter.openLogistics(order.getOrderSn());

                    MobclickAgent.onEvent(adapter.context, "myorder_bn_operateorder", "viewlogistics");

                    break;
                case "5":
                    adapter.openLogistics(order.getOrderSn());

                    MobclickAgent.onEvent(adapter.context, "myorder_bn_operateorder", "viewlogistics");

                    break;
            }
        } else {
            Intent complaint = new Intent(adapter.context, ComplaintsActivity.class);
            complaint.putExtra("orderSn", order.getOrderSn());
            adapter.context.startActivity(complaint);

            MobclickAgent.onEvent(adapter.context, "myorder_bn_operateorder", "viewprogress");

        }
    }
}
