/*
 * Handles the server's reply to a delete action from GoodDeleteListFragment: on success the list
 * reloads from the first page, otherwise the server's message is shown as an error toast.
 */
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
    public void onResponse(JSONObject response)
    {
        // A reply with no "flag" is ignored, with no reload and no message.
        if(response.has("flag"))
            try
            {
                // Only the string "1" counts as success; page is reset to 1 before loadGoods so
                // the reload replaces the list instead of appending to it, and the status view
                // shows loading meanwhile.
                if(response.getString("flag").equals("1"))
                {
                    fragment.page = 1;
                    fragment.loadGoods();
                    fragment.statusView.setStatus(DataStatusView.Status.LOADING);
                } else
                {
                    ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
    }

    DeleteFlagListener(GoodDeleteListFragment fragment)
    {
        this.fragment = fragment;
    }
}
