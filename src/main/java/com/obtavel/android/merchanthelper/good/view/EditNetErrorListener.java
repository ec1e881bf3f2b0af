/*
 * Shows the net_error string as an error toast through the application context when an
 * EditGoodActivity request fails; unlike EditErrorListener it leaves the status view alone and
 * records no event.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class EditNetErrorListener
    implements Response.ErrorListener
{

    final EditGoodActivity activity;

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtil.show(activity.getApplicationContext(), ToastUtil.Status.LOG_ERROR, activity.getResources().getString(R.string.net_error));
    }

    EditNetErrorListener(EditGoodActivity activity)
    {
        this.activity = activity;
    }
}
