/*
 * Connects the pull-to-refresh list to the fragment's paging. Pulling down reloads from the first
 * page, and pulling up fetches whatever page the fragment's page counter holds next.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.widget.ListView;

import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshBase;

/**
 * 下拉刷新或上拉加载更多的监听器
 *
 */
class GoodListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListRefreshListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉刷新重新从第一页加载
        fragment.page = 1;
        // page is set to 1 before loadGoods, so the response listener clears the old items and
        // rebuilds the list.
        fragment.loadGoods();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //上拉加载更多获取下一页
        fragment.loadGoods();
    }
}
