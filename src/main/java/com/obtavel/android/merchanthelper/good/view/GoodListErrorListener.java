/*
 * Handles a failed goods-list request, and reacts differently for a first-page load and for a load
 * of a later page.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

/**
 * 载入商品出错的监听器
 *
 */
class GoodListErrorListener implements Response.ErrorListener {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListErrorListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // page stays 1 until a successful first load advances it. A failed first page shows the
        // error screen, while a failed later page only calls onLoadComplete and keeps the items
        // already shown.
        if (fragment.page == 1) {
            fragment.statusView.setVisibility(View.VISIBLE);
            fragment.statusView.setStatus(DataStatusView.Status.ERROR);
        } else {
            fragment.onLoadComplete();
        }
    }
}
