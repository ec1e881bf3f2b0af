package com.obtavel.android.merchanthelper.good.view;

import android.widget.RadioButton;

class SetAdapterRunnable
    implements Runnable
{

    final GoodMainFragment fragment;

    @Override
    public void run()
    {
        if(fragment.pagerAdapter == null)
        {
            fragment.pagerAdapter = fragment.new PagerAdapter2();
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
        }
        RadioButton radiobutton = (RadioButton)fragment.tabGroup.findViewWithTag(Integer.valueOf(fragment.currentPage));
        if(radiobutton != null)
            radiobutton.setChecked(true);
        fragment.statusView.setVisibility(8);
    }

    SetAdapterRunnable(GoodMainFragment goodmainfragment)
    {
        fragment = goodmainfragment;
    }
}
