/*
 * Handles taps on group rows of the category filter list. A group whose manu list is null is a
 * final choice and is returned as the activity's result, then the activity closes. A group with a
 * manu list is left to the list's default handling.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obtavel.android.merchanthelper.R;

/**
 * 点击组的监听器
 *
 */
class GoodFilterGroupClickListener implements ExpandableListView.OnGroupClickListener {
    /**
     * 商品筛选栏目
     */
    final GoodFilterActivity activity;

    /**
     * 留下对activity的引用，以操作其内容
     * @param activity 要操作的activity
     */
    GoodFilterGroupClickListener(GoodFilterActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置id和menuName，返回结果，并关闭筛选栏目
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //判断是否存在弹出项，没有的话则表示用户选择了此项
        if (activity.categories.get(groupPosition).getManuInfo() == null) {
            activity.selected = true;
            //第0项表示全部
            if (groupPosition == 0) {
                // Group 0 is the all-categories row, so a null subId means no category filter.
                activity.categoryId = null;
            } else {
                activity.categoryId = activity.categories.get(groupPosition).getSubcateId();
            }
            // A group choice never carries a manu id, so menuId is sent as null.
            activity.manuId = null;
            activity.selectedName = activity.categories.get(groupPosition).getName();
            Intent intent = new Intent();
            intent.putExtra("subId", activity.categoryId);
            intent.putExtra("menuId", activity.manuId);
            intent.putExtra("name", activity.selectedName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.renew_in_from_left, R.anim.renew_out_to_right);
        }
        // Returning false lets the ExpandableListView handle the tap as usual, for example
        // expanding or collapsing a group that has children.
        return false;
    }
}
