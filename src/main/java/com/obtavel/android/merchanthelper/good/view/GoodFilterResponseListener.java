/*
 * Fills the category filter list from the server reply. When flag is "1" and info is present, the
 * parsed categories get an all-categories row in front, are bound to the list with every group
 * expanded, and the status view is hidden. Any other reply shows the status view in its error
 * state.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.View;

import com.obtavel.android.merchanthelper.good.model.CategoryInfo;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

/**
 * 获取分类成功的监听器
 *
 */
class GoodFilterResponseListener implements Response.Listener<JSONObject> {
    /**
     * 商品筛选栏目
     */
    final GoodFilterActivity activity;

    /**
     * 留下对activity的引用，以操作其内容
     * @param activity 要操作的activity
     */
    GoodFilterResponseListener(GoodFilterActivity activity) {
        this.activity = activity;
    }

    /**
     * 保存类型目录并在ListView里显示
     * 并展开所有的项目
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.has("flag")) {
                if (response.getString("flag").equals("1")) {
                    if (response.has("info")) {
                        // The parsed list replaces activity.categories, which both click listeners
                        // index by group position.
                        activity.categories = JsonUtil.parseArray(response.getString("info"), CategoryInfo.class);
                        //第0项设为全部
                        CategoryInfo categoryInfo = new CategoryInfo();
                        categoryInfo.setName("全部分类");
                        // Inserting at index 0 shifts each server category down by one, which
                        // matches the group listener's rule that position 0 means all categories.
                        activity.categories.add(0, categoryInfo);
                        activity.listView.setAdapter(activity.new CategoryAdapter(activity.categories));
                        //展开所有项目
                        for (int i = 0; i < activity.categories.size(); i++) {
                            // Groups are expanded after setAdapter so each index exists; for three
                            // categories plus the added row, groups 0 to 3 open.
                            activity.listView.expandGroup(i);
                        }
                        activity.statusView.setVisibility(View.GONE);
                    } else {
                        activity.statusView.setVisibility(View.VISIBLE);
                        activity.statusView.setStatus(DataStatusView.Status.ERROR);
                    }
                } else {
                    activity.statusView.setVisibility(View.VISIBLE);
                    activity.statusView.setStatus(DataStatusView.Status.ERROR);
                }
            } else {
                activity.statusView.setVisibility(View.VISIBLE);
                activity.statusView.setStatus(DataStatusView.Status.ERROR);
            }
        } catch (Exception e) {
            // Any exception, such as one from parsing, is only logged, and the status view stays
            // as it was.
            e.printStackTrace();
        }
    }
}
