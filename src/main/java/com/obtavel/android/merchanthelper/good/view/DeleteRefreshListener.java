/*
 * Connects the pull-to-refresh list of GoodDeleteListFragment to its paged loader.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.widget.ListView;

import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshBase;

class DeleteRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{

    final GoodDeleteListFragment fragment;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Pulling down restarts at page 1 so the next response clears the list; pulling up keeps
        // the counter, which the response handler already advanced, and so fetches the next page.
        fragment.page = 1;
        fragment.loadGoods();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.loadGoods();
    }

    DeleteRefreshListener(GoodDeleteListFragment fragment)
    {
        this.fragment = fragment;
    }
}
