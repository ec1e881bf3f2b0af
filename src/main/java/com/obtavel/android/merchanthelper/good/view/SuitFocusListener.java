package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

 class SuitFocusListener implements View.OnFocusChangeListener
{
     final EditDetailListener detailListener;

     SuitFocusListener(EditDetailListener editdetaillistener)
    {
        detailListener = editdetaillistener;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if (flag)
            MobclickAgent.onEvent(detailListener.activity, "editcommodity");
    }
}
