/*
 * Updates the details screen when a status "3" change is broadcast. The image and action button
 * switch to the delivered and logistics forms, and the held order details are marked "4". Any
 * other status value is ignored.
 */
package com.obtavel.android.merchanthelper.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtavel.android.merchanthelper.R;

class OrderDetailsStatusReceiver extends BroadcastReceiver {

    final OrderDetailsActivity activity;

    OrderDetailsStatusReceiver(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String changeOrderStatus = intent.getExtras().getString("orderStatus");
        if (changeOrderStatus.equals("3")) {
            activity.statusImage.setBackgroundResource(R.drawable.my_order_delivered);
            activity.actionButton.setText(activity.getString(R.string.my_order_logistics));
            activity.orderDetails.setOrderStatus("4");
        }
    }

}
