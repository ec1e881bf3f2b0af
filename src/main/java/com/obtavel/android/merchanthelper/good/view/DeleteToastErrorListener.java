/*
 * Shows a fixed error toast when a delete request from GoodDeleteListFragment fails at the network
 * level; the list, page counter and status view are left as they were.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class DeleteToastErrorListener
    implements Response.ErrorListener
{

    final GoodDeleteListFragment fragment;

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, "\u5220\u9664\u9519\u8BEF");
    }

    DeleteToastErrorListener(GoodDeleteListFragment fragment)
    {
        this.fragment = fragment;
    }
}
