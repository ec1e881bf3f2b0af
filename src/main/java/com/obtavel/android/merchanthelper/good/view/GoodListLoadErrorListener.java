/*
 * Clears the fragment's refreshing flag when a request fails, and does nothing else, so the error
 * itself is ignored.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;

/**
 * 请求出错时重置刷新状态的监听器
 *
 */
class GoodListLoadErrorListener implements Response.ErrorListener {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListLoadErrorListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without this reset the flag would stay set after the failed request.
        fragment.refreshing = false;
    }
}
