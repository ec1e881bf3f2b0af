/*
 * Applies the progress messages posted by the health-check timer task to the activity's views. It
 * runs on the thread whose looper this handler was created on.
 */
package com.obtavel.android.merchanthelper.shop;

import android.os.Handler;
import android.os.Message;

class HealthCheckHandler extends Handler {

    final HealthCheckActivity activity;

    HealthCheckHandler(HealthCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 shows the running count. Message 2 carries a 1-based position: it adds item
        // position minus one and shows the position as the title, so position 3 adds item 2 and
        // shows "3".
        switch (msg.what) {
            case 1:
                activity.branchView.setText(String.valueOf(activity.checkedCount));
                break;
            case 2:
                activity.addItem(msg.getData().getInt("position") - 1);
                activity.showTitle(String.valueOf(msg.getData().getInt("position")));
                break;
        }
    }
}
