/*
 * Records an "editcommodity" analytics event each time a watched view of EditGoodActivity gains
 * focus; losing focus records nothing.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EditFocusListener implements View.OnFocusChangeListener
{
    final EditGoodActivity activity;

    EditFocusListener(EditGoodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            MobclickAgent.onEvent(activity, "editcommodity");
    }
}
