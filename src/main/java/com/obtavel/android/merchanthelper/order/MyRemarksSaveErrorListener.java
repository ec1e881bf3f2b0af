/*
 * Handles a failed remark-save request by showing the save-failure toast and closing the loading
 * dialog, and leaves the activity open.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class MyRemarksSaveErrorListener implements Response.ErrorListener {

    final MyRemarksActivity activity;

    MyRemarksSaveErrorListener(MyRemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                activity.getString(R.string.my_remark_save_fail));
        activity.loadingDialog.dismiss();
    }

}
