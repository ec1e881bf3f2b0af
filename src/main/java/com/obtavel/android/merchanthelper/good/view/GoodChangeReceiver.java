/*
 * Routes the goods-change broadcast registered by GoodMainFragment to the matching pager page,
 * using the integer "flag" extra and the serialized "good_info" item.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtavel.android.merchanthelper.good.model.GoodItem;

class GoodChangeReceiver extends BroadcastReceiver
{
    final GoodMainFragment fragment;

    GoodChangeReceiver(GoodMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Flag 1 goes to the list at position 0 and flag 2 to the deleted list at position 1;
        // other values are ignored, and a page the adapter has not created yet has no map entry
        // and is skipped.
        int flag = intent.getExtras().getInt("flag");
        GoodItem item = (GoodItem)intent.getSerializableExtra("good_info");
        if(flag == 1)
        {
            GoodListFragment listFragment = (GoodListFragment)fragment.fragments.get(0);
            if(listFragment != null)
                listFragment.onGoodUpdated(item);
        } else
        if(flag == 2)
        {
            GoodDeleteListFragment deleteListFragment = (GoodDeleteListFragment)fragment.fragments.get(1);
            if(deleteListFragment != null)
                deleteListFragment.refresh(item);
        }
    }
}
