/*
 * Handles the reply to a refresh request from GoodListFragment, toasting the outcome and clearing
 * the fragment's refreshing flag once the reply is handled.
 */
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
    public void onResponse(JSONObject response)
    {
        try
        {
            if(response.has("flag"))
            {
                if(response.getString("flag").equals("1"))
                {
                    RefreshItem refreshItem = JsonUtil.parseObject(response.getString("info"), RefreshItem.class);
                    // A null RefreshItem gets the generic data error toast; isRefresh "1" is the
                    // success case, "0" shows the server's refresh message, and any other value
                    // shows nothing.
                    if(refreshItem == null)
                        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
                    else
                    if(refreshItem.getIsRefresh().equals("1"))
                    {
                        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.REFRESH_SUCCESS, fragment.getString(R.string.shop_main_dialog_refrensh_success));
                        // The remaining count goes to the fragment's label and is broadcast under
                        // the "shop_main_update_remaining" action with the "number" extra to any
                        // receiver registered for it.
                        fragment.refreshNumberText.setText(refreshItem.getCanRefreshTimes());
                        Intent intent = new Intent();
                        intent.setAction("shop_main_update_remaining");
                        intent.putExtra("number", refreshItem.getCanRefreshTimes());
                        fragment.getActivity().sendBroadcast(intent);
                    } else
                    if(refreshItem.getIsRefresh().equals("0"))
                        ToastUtil.show(fragment.getActivity(), ToastUtil.Status.REFRESH_SUCCESS, refreshItem.getRefreshMsg());
                } else
                {
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            } else
            {
                ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // Cleared after every reply, including one whose JSON could not be read.
        fragment.refreshing = false;
    }

    RefreshResponseListener(GoodListFragment fragment)
    {
        this.fragment = fragment;
    }
}
