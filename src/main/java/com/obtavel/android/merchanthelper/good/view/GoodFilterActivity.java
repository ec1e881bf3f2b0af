/*
 * Shows the merchant's goods categories as an expandable list, one group per CategoryInfo and one
 * child per entry in its getManuInfo list. onCreate sets up the views, requests the category data
 * through ApiClient and then attaches listeners. The response, error, group-click and child-click
 * listener objects are each given this activity. Through it they can reach categories, listView,
 * statusView and the public selection fields categoryId, manuId, selectedName and selected. The
 * back arrow and the Back key both close the page with the reverse of the slide animation used on
 * entry.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.good.api.GoodUrls;
import com.obtavel.android.merchanthelper.good.model.CategoryInfo;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import java.util.List;

/**
 * Description:商品分类筛选页面
 */
public class GoodFilterActivity extends BaseActivity {
    /**
     * Application context, used for reading the merchant id and for building list row views.
     */
    private Context context;
    private TextView titleView;
    private ImageView backView;
    ExpandableListView listView;
    /**
     * Category data is held here; nothing in this class assigns it, and CategoryAdapter keeps its
     * own reference passed to its constructor.
     */
    List<CategoryInfo> categories;
    DataStatusView statusView;

    public String categoryId;
    public String manuId;

    public String selectedName;

    public boolean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_category_pop_window);

        // The slide-in from the right here matches the slide-out to the right played when the page
        // is closed.
        overridePendingTransition(R.anim.renew_in_from_right, R.anim.renew_out_to_left);
        this.context = getApplicationContext();

        initViews();
        loadCategories();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backView = (ImageView) findViewById(R.id.back);
        listView = (ExpandableListView) findViewById(R.id.good_filter_list_view);
        statusView = (DataStatusView) findViewById(R.id.data_status);
        // A null group indicator removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);
        titleView.setText(getString(R.string.good_option_category));
    }

    final void loadCategories() {
        String url = GoodUrls.getSubInfo("merchantId=" + UserPrefs.getMerchantId(context), null);
        // The request is keyed only by the merchant id; loadCategories is also called again by the
        // retry tap on the status view.
        ApiClient.request(url, new GoodFilterResponseListener(this), new GoodFilterErrorListener(this));
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.renew_in_from_left, R.anim.renew_out_to_right);
            }
        });

        listView.setOnChildClickListener(new GoodFilterChildClickListener(this));
        listView.setOnGroupClickListener(new GoodFilterGroupClickListener(this));
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying is allowed only from the error state; the status view is made visible
                // again and switched to loading before any response can arrive.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    loadCategories();
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setStatus(DataStatusView.Status.LOADING);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed here; other keys, such as volume, keep their default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();
                overridePendingTransition(R.anim.renew_in_from_left, R.anim.renew_out_to_right);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter over the given category list; a null list gives zero groups and null from getGroup
     * and getChild.
     */
    class CategoryAdapter extends BaseExpandableListAdapter {
        private List<CategoryInfo> categories = null;

        CategoryAdapter(List<CategoryInfo> categories) {
            this.categories = categories;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Example: (1, 2) returns the third manu entry of the second category.
            return categories == null ? null : categories.get(groupPosition).getManuInfo().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child and group id is 0, which is acceptable only because hasStableIds returns
            // false.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            GoodMenuItem view;
            if (convertView == null) {
                view = new GoodMenuItem(context);
                // Each row is its own tag, so the recycle branch casts the tag straight back to
                // the row type.
                view.setTag(view);
            } else {
                view = (GoodMenuItem) convertView.getTag();
            }
            view.setData(categories.get(groupPosition).getManuInfo().get(childPosition));
            // The background color is applied on every bind, so recycled child rows always show
            // it.
            view.setBackgroundColor(context.getResources().getColor(R.color.good_menu_filter_bg_color));
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null manu list counts as zero children; categories itself is not checked here,
            // which relies on no group positions existing while getGroupCount returns 0.
            return categories.get(groupPosition).getManuInfo() == null ? 0 : categories.get(groupPosition).getManuInfo()
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return categories == null ? null : categories.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GoodCategoryItem view;
            if (convertView == null) {
                view = new GoodCategoryItem(context);
                view.setTag(view);
            } else {
                view = (GoodCategoryItem) convertView.getTag();
            }
            CategoryInfo cat = categories.get(groupPosition);
            view.bind(cat, isExpanded);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true keeps child rows enabled so taps reach the child click listener set
            // in bindListeners.
            return true;
        }
    }

}
