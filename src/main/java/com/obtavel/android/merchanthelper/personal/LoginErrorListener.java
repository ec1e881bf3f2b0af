/*
 * Ends a failed login request on the LogIn screen: it records a login_fail analytics event, closes
 * the loading dialog if it is up, and shows a generic data-error toast.
 */
package com.obtavel.android.merchanthelper.personal;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.ToastUtil;

class LoginErrorListener implements Response.ErrorListener {

    final LogIn activity;

    LoginErrorListener(LogIn activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "login_fail", "wrongserver");

        // Checking for null and for showing lets this run whether the dialog was never created or
        // is already closed, as when LoginResponseListener's catch block calls it.
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                    activity.getString(R.string.log_in_data_error));
    }
}
