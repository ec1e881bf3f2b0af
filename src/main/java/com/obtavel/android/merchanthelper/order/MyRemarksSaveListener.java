/*
 * Handles the server's reply to a remark save. A flag of "1" returns the saved remark to the
 * calling activity through setResult and finishes it. Any other flag shows the server's msg text,
 * and unparsable JSON shows the generic save-failure toast.
 */
package com.obtavel.android.merchanthelper.order;

import android.app.Activity;
import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyRemarksSaveListener implements Response.Listener<String> {

    final MyRemarksActivity activity;

    MyRemarksSaveListener(MyRemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            if (result.getString("flag").equals("1")) {
                ToastUtil.show(activity, ToastUtil.Status.REFRESH_SUCCESS,
                        activity.getString(R.string.my_remark_save_success));
                Intent intent = new Intent();
                // The remark sent back is the activity's own remark field, not a value read from
                // the response.
                intent.putExtra("remark", activity.remark);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // If msg is absent, getString throws, and the catch shows the generic failure
                // toast instead.
                ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR, result.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                    activity.getString(R.string.my_remark_save_fail));
        }
        // Reached on every path, including the JSON failure, so the dialog closes whether or not
        // the activity has finished.
        activity.loadingDialog.dismiss();
    }

}
