/*
 * Handles the server reply for an operation on one good in the goods list. On success it reloads
 * the list from the first page, shows the loading state and broadcasts the good tagged with flag
 * 2; otherwise it toasts the server's message. The fragment and the good are kept from
 * construction, so each listener instance serves one request.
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
 * 商品操作完成的监听器
 *
 */
class GoodRefreshResponseListener implements Response.Listener<JSONObject> {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;
    /**
     * 被操作的商品
     */
    final GoodItem item;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     * @param item 被操作的商品
     */
    GoodRefreshResponseListener(GoodListFragment fragment, GoodItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponse(JSONObject response) {
        //判断执行是否成功，成功则从第一页重新加载商品列表，并发送携带该商品的广播
        //不成功则提示返回的错误信息
        if (response.has("flag")) {
            // A reply without flag is ignored, so the list stays as it was.
            try {
                if (response.getString("flag").equals("1")) {
                    // page is reset before loadGoods so the response listener clears the list and
                    // refills it from page 1.
                    fragment.page = 1;
                    fragment.loadGoods();
                    fragment.statusView.setStatus(DataStatusView.Status.LOADING);
                    Intent intent = new Intent();
                    intent.setAction("com.obtavel.android.merchanthelper.good.broadcast");
                    // Flag 2 tags broadcasts sent from here; the deleted-list listener sends 1
                    // under the same action.
                    intent.putExtra("flag", 2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("good_info", item);
                    intent.putExtras(bundle);
                    fragment.getActivity().sendBroadcast(intent);
                } else {
                    // A missing msg makes getString throw, and the catch only logs it, so no toast
                    // is shown.
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
