/*
 * Runs after GoodMainFragment resumes to attach its pager adapter, check the tab for the
 * remembered page and hide the status view.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;
import android.widget.RadioButton;

class SetAdapterRunnable
    implements Runnable
{

    final GoodMainFragment fragment;

    @Override
    public void run()
    {
        // The adapter is created and attached only on the first resume; later resumes reuse it,
        // and a missing tab is simply skipped.
        if(fragment.pagerAdapter == null)
        {
            fragment.pagerAdapter = fragment.new GoodPagerAdapter();
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
        }
        RadioButton radioButton = (RadioButton)fragment.tabGroup.findViewWithTag(fragment.currentPage);
        if(radioButton != null)
            radioButton.setChecked(true);
        fragment.statusView.setVisibility(View.GONE);
    }

    SetAdapterRunnable(GoodMainFragment fragment)
    {
        this.fragment = fragment;
    }
}
