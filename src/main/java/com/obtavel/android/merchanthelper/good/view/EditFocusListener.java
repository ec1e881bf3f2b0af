package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EditFocusListener implements View.OnFocusChangeListener
{
    final EditGoodActivity activity;

    EditFocusListener(EditGoodActivity editgoodactivity)
    {
        activity = editgoodactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if (flag)
            MobclickAgent.onEvent(activity, "editcommodity");
    }
}
