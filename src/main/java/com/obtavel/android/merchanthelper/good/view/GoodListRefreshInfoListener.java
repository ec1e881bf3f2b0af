/*
 * Handles the reply to the refresh-info request. A reply with flag "1" and info is parsed and
 * passed to the fragment's showRefreshResult; a missing or different flag shows a data-error
 * toast. Either way, the loading dialog is then closed and refreshing is cleared.
 */
package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.RefreshInfoItem;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONObject;

/**
 * 获取刷新商品相关信息成功的监听器
 *
 */
class GoodListRefreshInfoListener implements Response.Listener<JSONObject> {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListRefreshInfoListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        //显示刷新结果
        try {
            if (response.has("flag")) {
                if (response.getString("flag").equals("1")) {
                    // When flag is "1" but info is missing, nothing is shown, yet the cleanup
                    // below still runs.
                    if (response.has("info")) {
                        RefreshInfoItem refreshInfoItem = JsonUtil.parseObject(response.getString("info"), RefreshInfoItem.class);
                        fragment.showRefreshResult(refreshInfoItem);
                    }
                } else {
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
                }
            } else {
                ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
            }
        } catch (Exception e) {
            // Parse and JSON errors are only logged, and execution continues to the cleanup.
            e.printStackTrace();
        }
        // The cleanup sits outside the try, so it also runs after an exception and the dialog
        // never stays open.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        fragment.refreshing = false;
    }
}
