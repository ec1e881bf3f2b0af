package com.obtavel.android.merchanthelper.good.view;

import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.good.model.DetailInfo;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EditSaveListener
    implements Response.Listener<JSONObject>
{

    final EditGoodActivity activity;

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        if(jsonobject.has("flag"))
            try
            {
                if(jsonobject.getString("flag").equals("1"))
                {
                    if(jsonobject.has("info"))
                    {
                        DetailInfo detailinfo = JsonUtil.parseObject(jsonobject.getString("info"), DetailInfo.class);
                        Intent intent = new Intent();
                        intent.putExtra("edit_price", detailinfo.getGoodsPrice());
                        activity.setResult(-1, intent);
                        ToastUtil.show(activity.getApplicationContext(), ToastUtil.Status.REFRESH_SUCCESS, activity.getString(R.string.good_edit_success));
                        activity.finish();
                    }
                } else
                {
                    ToastUtil.show(activity.getApplicationContext(), ToastUtil.Status.LOG_ERROR, jsonobject.getString("msg"));
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
    }

    EditSaveListener(EditGoodActivity editgoodactivity)
    {
        activity = editgoodactivity;
    }
}
