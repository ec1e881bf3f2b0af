/*
 * Handles the server reply for an operation on one good in the deleted-goods list. On success it
 * reloads the fragment's list from the first page, puts the list into its loading state and
 * broadcasts the good; otherwise it toasts the server's message. The fragment and the good are
 * kept from construction, so each listener instance serves one request.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.Intent;
import android.os.Bundle;

import com.obtavel.android.merchanthelper.good.model.GoodItem;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除或恢复完成的监听器
 *
 */
class GoodDeleteResponseListener implements Response.Listener<JSONObject> {
    /**
     * 商品类型的Fragment
     */
    final GoodDeleteListFragment fragment;
    /**
     * 待删除或恢复的商品
     */
    final GoodItem item;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     * @param item 待删除或恢复的商品
     */
    GoodDeleteResponseListener(GoodDeleteListFragment fragment, GoodItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponse(JSONObject response) {
        //判断执行是否成功，成功则从第一页重新加载商品列表，并发送携带该商品的广播
        //不成功则提示返回的错误信息
        if (response.has("flag")) {
            // A reply without flag is ignored entirely: there is no reload, no toast and no
            // broadcast.
            try {
                if (response.getString("flag").equals("1")) {
                    // Resetting page before loadGoods makes the reload start again from the first
                    // page.
                    fragment.page = 1;
                    fragment.loadGoods();
                    fragment.statusView.setStatus(DataStatusView.Status.LOADING);
                    Intent intent = new Intent();
                    intent.setAction("com.obtavel.android.merchanthelper.good.broadcast");
                    // The extra flag 1 tags broadcasts sent from here; the list-side refresh
                    // listener sends 2 under the same action.
                    intent.putExtra("flag", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("good_info", item);
                    intent.putExtras(bundle);
                    fragment.getActivity().sendBroadcast(intent);
                } else {
                    // getString throws JSONException when msg is absent, and the catch below only
                    // logs it, so no toast appears then.
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
