package com.obtavel.android.merchanthelper.good.view;

import android.text.TextUtils;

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
    public void onResponse(JSONObject jsonobject)
    {
        if(fragment.page == 1)
        {
            fragment.goods.clear();
            fragment.lastUpdateTime = System.currentTimeMillis();
        }
        try
        {
            if(jsonobject.has("flag"))
            {
                if(jsonobject.getString("flag").equals("1"))
                {
                    if(jsonobject.has("info"))
                    {
                        GoodInfo goodinfo = JsonUtil.parseObject(jsonobject.getString("info"), GoodInfo.class);
                        if(goodinfo.getGoodsInfo() == null || goodinfo.getGoodsInfo().size() == 0)
                        {
                            fragment.statusView.setStatus(DataStatusView.Status.NO_DATA);
                            fragment.statusView.setErrorText(fragment.getString(R.string.good_no_data));
                            fragment.adapter.notifyDataSetChanged();
                            fragment.onLoadFinished();
                            return;
                        }
                        fragment.goods.addAll(goodinfo.getGoodsInfo());
                        fragment.adapter.notifyDataSetChanged();
                        if(fragment.page == 1)
                            fragment.listView.setSelection(0);
                        fragment.refreshListView.setVisibility(0);
                        fragment.statusView.setVisibility(8);
                        if(!TextUtils.isEmpty(goodinfo.getTotalPage()))
                            fragment.totalPages = Integer.parseInt(goodinfo.getTotalPage());
                        fragment.page++;
                    }
                } else
                if(fragment.page == 1)
                {
                    fragment.statusView.setVisibility(0);
                    fragment.statusView.setStatus(DataStatusView.Status.ERROR);
                }
            } else
            if(fragment.page == 1)
            {
                fragment.statusView.setVisibility(0);
                fragment.statusView.setStatus(DataStatusView.Status.ERROR);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        fragment.onLoadFinished();
    }

    DeleteResponseListener(GoodDeleteListFragment gooddeletelistfragment)
    {
        fragment = gooddeletelistfragment;
    }
}
