/*
 * Shows a fixed delete-error toast on the fragment's activity when a request fails. The error
 * object is never read, so every failure shows the same text.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

/**
 * 删除商品出错的监听器
 *
 */
class GoodListDeleteErrorListener implements Response.ErrorListener {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListDeleteErrorListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, "删除错误");
    }
}
