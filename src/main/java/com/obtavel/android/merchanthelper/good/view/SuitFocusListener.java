/*
 * Records the same "editcommodity" analytics event as EditFocusListener when a suit price edit
 * gains focus, reaching the activity through the EditDetailListener that created it.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

 class SuitFocusListener implements View.OnFocusChangeListener
{
     final EditDetailListener detailListener;

     SuitFocusListener(EditDetailListener detailListener)
    {
        this.detailListener = detailListener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            MobclickAgent.onEvent(detailListener.activity, "editcommodity");
    }
}
