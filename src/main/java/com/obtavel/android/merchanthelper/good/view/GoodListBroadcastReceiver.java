/*
 * Copies the number string carried in a received broadcast into the list fragment's refresh count
 * text.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 商品列表broadcastReceiver，显示广播中携带的已刷新商品数量
 *
 */
class GoodListBroadcastReceiver extends BroadcastReceiver {
    /**
     * 商品类型的Fragment
     */
    final GoodListFragment fragment;

    /**
     * 留下对fragment的引用，以操作其内容
     * @param fragment 要操作的fragment
     */
    GoodListBroadcastReceiver(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sender must put a number string in the extras; if the key is absent, getString
        // yields null and the text is cleared.
        fragment.refreshNumberText.setText(intent.getExtras().getString("number"));
    }
}
