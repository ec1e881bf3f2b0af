/*
 * Runs on the timer's own thread. It raises the activity's checked count one step every 30 ms
 * until it reaches the scan percent, and posts messages so the handler updates the views.
 */
package com.obtavel.android.merchanthelper.shop;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class HealthCheckTimerTask extends TimerTask {

    int position = 1;
    final HealthCheckActivity activity;

    HealthCheckTimerTask(HealthCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.checkedCount < activity.scanPercent) {
            activity.checkedCount++;
            // Every perItemDelay steps it posts one item message and then moves to the next
            // position. With perItemDelay 20, counts 20, 40 and 60 post positions 1, 2 and 3. A
            // delay of 0 posts none.
            if (activity.perItemDelay != 0 && activity.checkedCount == activity.perItemDelay * position) {
                Message item = new Message();
                item.what = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                item.setData(bundle);
                activity.handler.sendMessage(item);
                position++;
            }
            activity.progressBar.setProgress(activity.checkedCount);
            activity.handler.sendEmptyMessage(1);
            try {
                // The pause sets the pace: a score of 90 takes at least 2.7 s to count up.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}
