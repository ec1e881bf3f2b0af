/*
 * Turns a tap on a child row of the category filter list into the activity's result. It stores the
 * parent group's subcategory id and the child's manu id and name on the activity, returns them as
 * RESULT_OK extras, then closes the activity with a slide animation.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obtavel.android.merchanthelper.R;

/**
 * 点击子项的监听器
 *
 */
class GoodFilterChildClickListener implements ExpandableListView.OnChildClickListener {
    /**
     * 商品筛选栏目
     */
    final GoodFilterActivity activity;

    /**
     * 留下对activity的引用，以操作其内容
     * @param activity 要操作的activity
     */
    GoodFilterChildClickListener(GoodFilterActivity activity) {
        this.activity = activity;
    }

    /**
     *设置id和menuName，返回结果，并关闭筛选栏目
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.selected = true;
        // The category comes from the group and the manu id and name from the child at the same
        // positions, so categories must stay in step with the adapter's rows.
        activity.categoryId = activity.categories.get(groupPosition).getSubcateId();
        activity.manuId = activity.categories.get(groupPosition).getManuInfo().get(childPosition).getManuId();
        activity.selectedName = activity.categories.get(groupPosition).getManuInfo().get(childPosition).getName();
        Intent intent = new Intent();
        intent.putExtra("subId", activity.categoryId);
        intent.putExtra("menuId", activity.manuId);
        intent.putExtra("name", activity.selectedName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.renew_in_from_left, R.anim.renew_out_to_right);
        return false;
    }
}
