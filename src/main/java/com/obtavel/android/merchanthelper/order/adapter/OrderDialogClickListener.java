/*
 * Handles the merchant's choice in the confirmation dialog. It closes the dialog and shows the
 * loading dialog, then calls confirmOrder with true for the ok button or false for the cancel
 * button, logging the choice to MobclickAgent. Cancel therefore sends a decline with isAccept "0";
 * it does more than close the dialog.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.view.MyDialog;

class OrderDialogClickListener implements MyDialog.DialogOnclickListener {

    final OrderButtonClickListener buttonListener;

    OrderDialogClickListener(OrderButtonClickListener o) {
        buttonListener = o;
    }

    @Override
    public void onClick(int id) {
        buttonListener.adapter.dialog.dismiss();
        // Shown before the request so it covers the whole round trip; the confirm response and
        // error listeners hide it.
        if (buttonListener.adapter.loadingDialog != null) {
            buttonListener.adapter.loadingDialog.show();
        }

        switch (id) {
            case R.id.my_dialog_ok:
                buttonListener.adapter.confirmOrder(true, buttonListener.order);

                MobclickAgent.onEvent(buttonListener.adapter.context, "myorder_confirmorder", "yes");

                break;
            case R.id.my_dialog_cancel:
                buttonListener.adapter.confirmOrder(false, buttonListener.order);

                MobclickAgent.onEvent(buttonListener.adapter.context, "myorder_confirmorder", "no");

                break;
        }
    }
}
