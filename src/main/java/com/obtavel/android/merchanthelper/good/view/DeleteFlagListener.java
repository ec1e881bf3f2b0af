package com.obtavel.android.merchanthelper.good.view;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFlagListener
    implements Response.Listener<JSONObject>
{

    final GoodDeleteListFragment fragment;

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        if(jsonobject.has("flag"))
            try
            {
                if(jsonobject.getString("flag").equals("1"))
                {
                    fragment.page = 1;
                    fragment.loadGoods();
                    fragment.statusView.setStatus(DataStatusView.Status.LOADING);
                } else
                {
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, jsonobject.getString("msg"));
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
    }

    DeleteFlagListener(GoodDeleteListFragment gooddeletelistfragment)
    {
        fragment = gooddeletelistfragment;
    }
}
