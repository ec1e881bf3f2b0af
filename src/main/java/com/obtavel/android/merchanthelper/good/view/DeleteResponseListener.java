/*
 * Applies one page of the deleted-goods list to GoodDeleteListFragment, sharing its goods list,
 * adapter, page counter and total page count with the other delete listeners. A reply either
 * appends its rows and advances the page, or shows an empty or error status. Every reply ends with
 * onLoadFinished, including one whose JSON cannot be read.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.text.TextUtils;
import android.view.View;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.good.model.GoodInfo;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener
    implements Response.Listener<JSONObject>
{

    final GoodDeleteListFragment fragment;

    @Override
    public void onResponse(JSONObject response)
    {
        // The list is cleared before the reply is checked, so a failed first-page reply still
        // leaves it empty; the last update time is taken at this point too.
        if(fragment.page == 1)
        {
            fragment.goods.clear();
            fragment.lastUpdateTime = System.currentTimeMillis();
        }
        try
        {
            if(response.has("flag"))
            {
                if(response.getString("flag").equals("1"))
                {
                    // A success reply without "info" changes nothing except ending the load below.
                    if(response.has("info"))
                    {
                        GoodInfo goodInfo = JsonUtil.parseObject(response.getString("info"), GoodInfo.class);
                        // A null or empty goods list shows the no-data status and returns without
                        // advancing the page counter.
                        if(goodInfo.getGoodsInfo() == null || goodInfo.getGoodsInfo().size() == 0)
                        {
                            fragment.statusView.setStatus(DataStatusView.Status.NO_DATA);
                            fragment.statusView.setErrorText(fragment.getString(R.string.good_no_data));
                            fragment.adapter.notifyDataSetChanged();
                            fragment.onLoadFinished();
                            return;
                        }
                        fragment.goods.addAll(goodInfo.getGoodsInfo());
                        fragment.adapter.notifyDataSetChanged();
                        // Only a first-page load jumps back to the top, so appending later pages
                        // keeps the user's scroll position.
                        if(fragment.page == 1)
                            fragment.listView.setSelection(0);
                        fragment.refreshListView.setVisibility(View.VISIBLE);
                        fragment.statusView.setVisibility(View.GONE);
                        // totalPages keeps its previous value when the reply carries no total.
                        if(!TextUtils.isEmpty(goodInfo.getTotalPage()))
                            fragment.totalPages = Integer.parseInt(goodInfo.getTotalPage());
                        // The counter now names the next page to fetch, e.g. after page 1 loads it
                        // becomes 2, which the next pull-up request uses.
                        fragment.page++;
                    }
                } else
                if(fragment.page == 1)
                {
                    fragment.statusView.setVisibility(View.VISIBLE);
                    fragment.statusView.setStatus(DataStatusView.Status.ERROR);
                }
            } else
            if(fragment.page == 1)
            {
                fragment.statusView.setVisibility(View.VISIBLE);
                fragment.statusView.setStatus(DataStatusView.Status.ERROR);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        fragment.onLoadFinished();
    }

    DeleteResponseListener(GoodDeleteListFragment fragment)
    {
        this.fragment = fragment;
    }
}
