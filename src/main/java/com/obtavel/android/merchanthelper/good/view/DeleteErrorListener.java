/*
 * Reports a failed load of the deleted-goods list on GoodDeleteListFragment, choosing its reaction
 * from the fragment's page counter.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class DeleteErrorListener
    implements Response.ErrorListener
{

    final GoodDeleteListFragment fragment;

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Page 1 means no rows have loaded yet, so the error status is shown in place of the list;
        // on later pages the loaded rows stay and only the loading state is closed.
        if(fragment.page == 1)
        {
            fragment.statusView.setVisibility(View.VISIBLE);
            fragment.statusView.setStatus(DataStatusView.Status.ERROR);
            return;
        } else
        {
            fragment.onLoadFinished();
            return;
        }
    }

    DeleteErrorListener(GoodDeleteListFragment fragment)
    {
        this.fragment = fragment;
    }
}
