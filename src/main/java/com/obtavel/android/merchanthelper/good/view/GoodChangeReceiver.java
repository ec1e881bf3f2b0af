package com.obtavel.android.merchanthelper.good.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtavel.android.merchanthelper.good.model.GoodItem;

class GoodChangeReceiver extends BroadcastReceiver
{
    final GoodMainFragment fragment;

    GoodChangeReceiver(GoodMainFragment goodmainfragment)
    {
        fragment = goodmainfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int i = intent.getExtras().getInt("flag");
        GoodItem gooditem = (GoodItem)intent.getSerializableExtra("good_info");
        if(i == 1)
        {
            GoodListFragment goodlistfragment = (GoodListFragment)fragment.fragments.get(Integer.valueOf(0));
            if(goodlistfragment != null)
                goodlistfragment.onGoodUpdated(gooditem);
        } else
        if(i == 2)
        {
            GoodDeleteListFragment gooddeletelistfragment = (GoodDeleteListFragment)fragment.fragments.get(Integer.valueOf(1));
            if(gooddeletelistfragment != null)
                gooddeletelistfragment.refresh(gooditem);
        }
    }
}
