/*
 * Finishes the goods edit flow once the server accepts a save: it returns the saved price to the
 * caller and closes EditGoodActivity, or shows the server's message as an error toast when the
 * flag is not "1".
 */
package com.obtavel.android.merchanthelper.good.view;

import android.app.Activity;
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
    public void onResponse(JSONObject response)
    {
        if(response.has("flag"))
            try
            {
                if(response.getString("flag").equals("1"))
                {
                    if(response.has("info"))
                    {
                        // The price handed back is the one in the reply's info, not the typed
                        // text, under the "edit_price" extra that GoodMainFragment reads for
                        // request code 2.
                        DetailInfo detailInfo = JsonUtil.parseObject(response.getString("info"), DetailInfo.class);
                        Intent intent = new Intent();
                        intent.putExtra("edit_price", detailInfo.getGoodsPrice());
                        // setResult comes before finish so the caller receives the result; a
                        // success reply without "info" leaves the activity open with no message.
                        activity.setResult(Activity.RESULT_OK, intent);
                        ToastUtil.show(activity.getApplicationContext(), ToastUtil.Status.REFRESH_SUCCESS, activity.getString(R.string.good_edit_success));
                        activity.finish();
                    }
                } else
                {
                    ToastUtil.show(activity.getApplicationContext(), ToastUtil.Status.LOG_ERROR, response.getString("msg"));
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
    }

    EditSaveListener(EditGoodActivity activity)
    {
        this.activity = activity;
    }
}
