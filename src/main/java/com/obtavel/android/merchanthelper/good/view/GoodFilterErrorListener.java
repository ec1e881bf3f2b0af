/*
 * Shows the activity's status view in its error state when the category request fails; the error
 * object is not read.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

/**
 * 获取分类失败的监听器
 *
 */
class GoodFilterErrorListener implements Response.ErrorListener {
    /**
     * 商品筛选栏目
     */
    final GoodFilterActivity activity;

    /**
     * 留下对activity的引用，以操作其内容
     * @param activity 要操作的activity
     */
    GoodFilterErrorListener(GoodFilterActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取失败则显示错误
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The view is made visible first, since a successful load sets it to GONE.
        activity.statusView.setVisibility(View.VISIBLE);
        activity.statusView.setStatus(DataStatusView.Status.ERROR);
    }
}
