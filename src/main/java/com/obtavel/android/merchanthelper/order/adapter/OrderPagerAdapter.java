/*
 * Supplies the order pager with one MyOrderFragment per entry of R.array.my_order_tags_id, each
 * built from that tag's string. The page count comes from the constructor, not from the array.
 * Fragments handed out by instantiateItem or created by getItem are recorded by position in a map.
 * saveState returns no state, so nothing is saved for the pager to restore.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.order.MyOrderFragment;

import java.util.HashMap;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Can differ from tagNames.length; a position at or past the array length makes getItem return
     * null.
     */
    private int pageCount;
    private HashMap<Integer, Fragment> fragments;
    private Context context;
    private String[] tagNames;

    /**
     * @param pageCount 显示几个页面
     */
    public OrderPagerAdapter(Context context, int pageCount, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.pageCount = pageCount;

        fragments = new HashMap<>();

        tagNames = this.context.getResources().getStringArray(R.array.my_order_tags_id);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // FragmentPagerAdapter returns the fragment already held by the FragmentManager if one
        // exists and calls getItem otherwise, so recording here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {

        MyOrderFragment fragment = null;

        // Bounds check against the tag array, since getCount reports pageCount instead of the
        // array length.
        if (position < tagNames.length) {
            fragment = new MyOrderFragment(tagNames[position]);
        }

        if (fragment != null) {
            fragments.put(position, fragment);
        }

        if (fragments.get(position) == null) {
            new Fragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
