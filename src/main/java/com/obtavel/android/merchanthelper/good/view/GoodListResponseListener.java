/*
 * Applies one page of goods from the server to the list fragment. A reply for page 1 first clears
 * the items. A successful reply with goods appends them, updates totalPages, pageSize and the
 * refresh count, and advances page, so page names the next page to fetch. Failures show the error
 * screen only for page 1, and onLoadComplete is called on the handled paths.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.text.TextUtils;
import android.view.View;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.good.model.GoodInfo;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 载入商品成功的监听器
 *
 */
class GoodListResponseListener implements Response.Listener<JSONObject> {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListResponseListener(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        //第一页的时候说明是重新加载，清空商品列表并记录最近更新时间
        if (fragment.page == 1) {
            // The clear happens before the reply is checked, so a failed page-1 reply also leaves
            // the list empty.
            fragment.goodItems.clear();
            // lastUpdateTime records, in epoch milliseconds, when the list was last rebuilt from
            // page 1.
            fragment.lastUpdateTime = System.currentTimeMillis();
        }
        try {
            if (response.has("flag")) {
                //判断info部分解析出的商品数量，将商品信息，更新的已刷新商品数量以及总页数
                if (response.getString("flag").equals("1")) {
                    if (response.has("info")) {
                        GoodInfo goodInfo = JsonUtil.parseObject(response.getString("info"), GoodInfo.class);
                        if (goodInfo.getGoodsInfo() == null || goodInfo.getGoodsInfo().size() == 0) {
                            // An empty result returns early: page is not advanced. A cleared
                            // first page is shown as empty, and the load still completes.
                            fragment.statusView.setStatus(DataStatusView.Status.NO_DATA);
                            fragment.statusView.setErrorText(fragment.getString(R.string.good_no_data));
                            fragment.adapter.notifyDataSetChanged();
                            fragment.onLoadComplete();
                            return;
                        }
                        // Items are appended, so later pages extend the list, while page 1 starts
                        // from the list just cleared.
                        fragment.goodItems.addAll(goodInfo.getGoodsInfo());
                        fragment.adapter.notifyDataSetChanged();
                        if (fragment.page == 1) {
                            // Only page 1 scrolls back to the top, so appending later pages keeps
                            // the user's position.
                            fragment.listView.setSelection(0);
                        }
                        fragment.refreshListView.setVisibility(View.VISIBLE);
                        fragment.statusView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(goodInfo.getTotalPage())) {
                            // An empty totalPage leaves totalPages unchanged; for example "5" sets
                            // it to 5.
                            fragment.totalPages = Integer.parseInt(goodInfo.getTotalPage());
                        }
                        if (!TextUtils.isEmpty(goodInfo.getRefreshNumber())) {
                            // refreshNumber sets both pageSize and the shown refresh count, and an
                            // empty value leaves both unchanged.
                            fragment.pageSize = Integer.parseInt(goodInfo.getRefreshNumber());
                            fragment.refreshNumberText.setText(goodInfo.getRefreshNumber());
                        }
                        // page advances only after goods were added: a successful page 1 makes the
                        // next pull-up request page 2.
                        fragment.page++;
                    }
                } else {
                    // A later page that fails keeps the items already shown and shows no error
                    // screen.
                    if (fragment.page == 1) {
                        fragment.statusView.setVisibility(View.VISIBLE);
                        fragment.statusView.setStatus(DataStatusView.Status.ERROR);
                    }
                }
            } else {
                if (fragment.page == 1) {
                    fragment.statusView.setVisibility(View.VISIBLE);
                    fragment.statusView.setStatus(DataStatusView.Status.ERROR);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after success, a failure flag, a missing flag or a logged JSONException alike.
        fragment.onLoadComplete();
    }
}
