/*
 * Reacts to a network failure of an EditGoodActivity request by showing the error status view and
 * recording the "editcommodity_savefail" event with label "network", next to the "price" and
 * "times" labels used for server-side failures.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class EditErrorListener
    implements Response.ErrorListener
{

    final EditGoodActivity activity;

    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.dataStatusView.setVisibility(View.VISIBLE);
        activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
        MobclickAgent.onEvent(activity, "editcommodity_savefail", "network");
    }

    EditErrorListener(EditGoodActivity activity)
    {
        this.activity = activity;
    }
}
