/*
 * Reloads the order list from page 1 when a status change is broadcast, but only when the
 * fragment's own status filter is affected. It reads the changed status from the orderStatus extra
 * and, for a status "1" change, the confirm flag. Each matching case saves the current page in
 * previousPage, sets page to 1, loads, and then marks the fragment as reloading.
 */
package com.obtavel.android.merchanthelper.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyOrderFragmentStatusReceiver extends BroadcastReceiver {

    final MyOrderFragment fragment;

    MyOrderFragmentStatusReceiver(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String changeOrderStatus = intent.getExtras()
                .getString("orderStatus");
        // For a status "1" change, filters "0" and "1" always reload. Filter "3" reloads only on a
        // confirm and filter "6" only on a cancel, matching OrderConfirmListener, which moves a
        // confirmed order to "3" and a cancelled one to "6".
        if (changeOrderStatus.equals("1")) {
            boolean orderConfirm = intent.getExtras().getBoolean("confirm");
            if (fragment.orderStatus.equals("0")
                    || fragment.orderStatus.equals("1")) {
                // `previousPage` keeps the page reached, so the error listener can restore it if the
                // reload fails. `reloading` marks this as a broadcast reload.
                fragment.previousPage = fragment.page;
                fragment.page = 1;
                fragment.loadOrders();
                fragment.reloading = true;
            } else if (fragment.orderStatus.equals("3")) {
                if (orderConfirm) {
                    fragment.previousPage = fragment.page;
                    fragment.page = 1;
                    fragment.loadOrders();
                    fragment.reloading = true;
                }
            } else if (fragment.orderStatus.equals("6")) {
                if (!orderConfirm) {
                    fragment.previousPage = fragment.page;
                    fragment.page = 1;
                    fragment.loadOrders();
                    fragment.reloading = true;
                }
            }
        } else if (changeOrderStatus.equals("3")) {
            if (fragment.orderStatus.equals("0")
                    || fragment.orderStatus.equals("3")
                    || fragment.orderStatus.equals("4")) {
                fragment.previousPage = fragment.page;
                fragment.page = 1;
                fragment.loadOrders();
                fragment.reloading = true;
            }
        }
    }

}
