package com.obtavel.android.merchanthelper.order.adapter;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.view.MyDialog;

/**
 * Handles the buttons of the shared confirm dialog for one order. Both buttons send a request to
 * the server.
 */
class OrderDialogClickListener implements MyDialog.DialogOnclickListener {

    final OrderButtonClickListener outer;

    OrderDialogClickListener(OrderButtonClickListener o) {
        outer = o;
    }

    @Override
    public void onClick(int id) {
        // Loading is shown before the request is sent. The confirm response and error listeners
        // hide it again.
        outer.adapter.dialog.dismiss();
        if (outer.adapter.loadingDialog != null) {
            outer.adapter.loadingDialog.show();
        }

        switch (id) {
            case R.id.my_dialog_ok:
                outer.adapter.confirmOrder(true, outer.order);

                MobclickAgent.onEvent(outer.adapter.context, "myorder_confirmorder", "yes");

                break;
            // Cancel still calls the server, with isAccept "0". It does not just close the dialog.
            case R.id.my_dialog_cancel:
                outer.adapter.confirmOrder(false, outer.order);

                MobclickAgent.onEvent(outer.adapter.context, "myorder_confirmorder", "no");

                break;
        }
    }
}
