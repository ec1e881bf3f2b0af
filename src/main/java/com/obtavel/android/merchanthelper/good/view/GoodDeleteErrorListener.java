/*
 * Shows a fixed error toast on the fragment's activity when a request fails. The error object is
 * never read, so every failure gives the same text, whichever operation was sent.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

/**
 * 删除或恢复商品出错的监听器
 *
 */
class GoodDeleteErrorListener implements Response.ErrorListener {
    /**
     * 商品类型的Fragment
     */
    final GoodDeleteListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodDeleteErrorListener(GoodDeleteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, "恢复错误");
    }
}
