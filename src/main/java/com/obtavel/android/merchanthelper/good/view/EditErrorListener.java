package com.obtavel.android.merchanthelper.good.view;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class EditErrorListener
    implements Response.ErrorListener
{

    final EditGoodActivity activity;

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.dataStatusView.setVisibility(0);
        activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
        MobclickAgent.onEvent(activity, "editcommodity_savefail", "network");
    }

    EditErrorListener(EditGoodActivity editgoodactivity)
    {
        activity = editgoodactivity;
    }
}
