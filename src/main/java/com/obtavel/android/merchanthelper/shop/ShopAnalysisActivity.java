/*
 * Hosts the shop analysis pages: one radio-button tab for each entry of a string array, and a
 * ViewPager whose adapter gets the same count, so tab index and page index match. Checking a tab
 * moves the pager without animation, and selecting a page checks its tab, keeping the two in step.
 * The loop ends because checking a button that is already checked fires no listener. The starting
 * tab comes from the "position" extra.
 */
package com.obtavel.android.merchanthelper.shop;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common.CommonConfig;
import com.obtavel.android.merchanthelper.shop.adapter.ShopPagerAdapter;
import com.obtavel.android.merchanthelper.ui.BaseActivity;

public class ShopAnalysisActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backButton;
    private ViewPager viewPager;
    private RadioGroup tagGroup;

    private ShopPagerAdapter adapter;
    private int selectedIndex;

    private String[] tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_analysis);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, and selectedIndex is already 0 without
            // extras, so callers that omit "position" open the first tab.
            selectedIndex = bundle.getInt("position");
        }

        initViews();
        setupTabs();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.shop_analysis_back);
        backButton.setOnClickListener(this);

        tagGroup = (RadioGroup) findViewById(R.id.shop_analysis_tag);
        viewPager = (ViewPager) findViewById(R.id.shop_analysis_viewpager);
        viewPager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void setupTabs() {
        tags = getResources().getStringArray(R.array.shop_analysis_tags);

        // Clears the group so it holds only the tabs built below.
        tagGroup.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        RadioButton tabRadioButton;
        for (int index = 0; index < tags.length; index++) {
            String tagName = tags[index];
            tabRadioButton = (RadioButton) layoutInflater.inflate(R.layout.good_main_class_item, tagGroup, false);
            tabRadioButton.setText(tagName);
            // The boxed index is the tag. findViewWithTag compares tags with equals, so the same
            // int looked up later finds this button, and onCheckedChanged unboxes it back to the
            // page index.
            tabRadioButton.setTag(index);
            tabRadioButton.setOnCheckedChangeListener(this);
            // Each tab is a third of the screen width, using integer division; a width of 1080
            // pixels gives 360 per tab.
            tabRadioButton.setLayoutParams(new ViewGroup.LayoutParams(CommonConfig.screenWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            tabRadioButton.setSingleLine();
            tabRadioButton.setGravity(Gravity.CENTER);

            tagGroup.addView(tabRadioButton);
        }

        adapter = new ShopPagerAdapter(this, tags.length, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The adapter is set before this tab is checked, because checking it calls
        // onCheckedChanged, which moves the pager. If selectedIndex matches no tag, no tab is
        // checked and the pager stays on page 0.
        RadioButton defaultTab = (RadioButton) tagGroup.findViewWithTag(selectedIndex);
        if (defaultTab != null) {
            defaultTab.setChecked(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPageSelected(int index) {
        RadioButton tab = (RadioButton) tagGroup.findViewWithTag(index);
        tab.setChecked(true);
        selectedIndex = index;
        // Only pages 0 and 1 send an analytics event; other indexes just update the tab and
        // selectedIndex.
        switch (index) {
            case 0:
                MobclickAgent.onEvent(this, "shopanalysis", "visitor");
                break;
            case 1:
                MobclickAgent.onEvent(this, "shopanalysis", "trade");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking the previous button also calls this method; only the newly checked button
        // moves the pager.
        if (isChecked) {
            int tabIndex = (Integer) button.getTag();
            viewPager.setCurrentItem(tabIndex, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_analysis_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
