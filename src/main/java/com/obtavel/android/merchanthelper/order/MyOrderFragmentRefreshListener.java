/*
 * Connects the list's pull gestures to loading: pull-down does nothing, and pull-up starts an
 * ordinary order load.
 */
package com.obtavel.android.merchanthelper.order;

import android.widget.ListView;

import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshBase;

class MyOrderFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyOrderFragment fragment;

    MyOrderFragmentRefreshListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Cleared before loading so that MyOrderFragmentErrorListener treats a failure here as a
        // normal page load, not as a broadcast reload.
        fragment.reloading = false;
        fragment.loadOrders();
    }
}
