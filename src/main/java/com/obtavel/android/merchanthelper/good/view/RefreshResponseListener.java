package com.obtavel.android.merchanthelper.good.view;

import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.shop.model.RefreshItem;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshResponseListener
    implements Response.Listener<JSONObject>
{

    final GoodListFragment fragment;

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        try
        {
            if(jsonobject.has("flag"))
            {
                if(jsonobject.getString("flag").equals("1"))
                {
                    RefreshItem refreshitem = JsonUtil.parseObject(jsonobject.getString("info"), RefreshItem.class);
                    if(refreshitem == null)
                        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
                    else
                    if(refreshitem.getIsRefresh().equals("1"))
                    {
                        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.REFRESH_SUCCESS, fragment.getString(R.string.shop_main_dialog_refrensh_success));
                        fragment.refreshNumberText.setText(refreshitem.getCanRefreshTimes());
                        Intent intent = new Intent();
                        intent.setAction("shop_main_update_remaining");
                        intent.putExtra("number", refreshitem.getCanRefreshTimes());
                        fragment.getActivity().sendBroadcast(intent);
                    } else
                    if(refreshitem.getIsRefresh().equals("0"))
                        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.REFRESH_SUCCESS, refreshitem.getRefreshMsg());
                } else
                {
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, jsonobject.getString("msg"));
                }
            } else
            {
                ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        fragment.refreshing = false;
    }

    RefreshResponseListener(GoodListFragment goodlistfragment)
    {
        fragment = goodlistfragment;
    }
}
