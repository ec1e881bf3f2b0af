/*
 * When the refresh-info request fails, closes the fragment's loading dialog if it is showing,
 * toasts a generic data error and clears the refreshing flag.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

/**
 * 获取刷新商品相关信息出错的监听器
 *
 */
class GoodListErrorDialogListener implements Response.ErrorListener {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListErrorDialogListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
        // refreshing is cleared here just as in the success listener, so it does not stay set once
        // the request has ended.
        fragment.refreshing = false;
    }
}
