/*
 * Handles the health-check reply. On flag "1" with info, it stores the score and item list in the
 * activity and sets the status view: success for a full score, hidden otherwise. It then starts
 * item scheduling at 0. Any other flag shows the server message as an error, and any exception
 * shows the error state.
 */
package com.obtavel.android.merchanthelper.shop;

import android.view.View;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.HealthCheck;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

class HealthCheckResponseListener implements Response.Listener<JSONObject> {

    final HealthCheckActivity activity;

    HealthCheckResponseListener(HealthCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A reply with no "flag" makes getString throw, which ends in the catch as an error.
            if (response.getString("flag").equals("1")) {
                if (response.has("info")) {
                    // The info value is read as text and parsed again into an object.
                    JSONObject infoObj = new JSONObject(response.getString("info"));
                    // A non-numeric healthScore throws NumberFormatException, which the catch
                    // shows as an error.
                    activity.scanPercent = Integer.parseInt(infoObj.getString("healthScore"));
                    if (infoObj.has("healthInfo")) {
                        // Without healthInfo, checkItems keeps whatever it held before.
                        activity.checkItems = JsonUtil.parseArray(infoObj.getString("healthInfo"),
                                HealthCheck.class);
                    }
                    // Only exactly 100 shows the success state; a score of 99 hides the status
                    // view and starts the title at "0".
                    if (activity.scanPercent == 100) {
                        activity.statusView.setStatus(DataStatusView.Status.CHECK_SUCCESS);
                    } else {
                        activity.statusView.setVisibility(View.GONE);
                        activity.showTitle("0");
                    }
                    // Scheduling runs after either branch. A flag "1" reply without info changes
                    // nothing at all.
                    activity.scheduleItems(0);
                }
            } else {

                activity.statusView.setStatus(DataStatusView.Status.ERROR);
                activity.statusView.setErrorText(response.getString("msg"));
            }
        } catch (Exception e) {
            activity.statusView.setStatus(DataStatusView.Status.ERROR);
        }

    }

}
