/*
 * Reads the server's JSON answer to a login request and acts on its flag field. A flag of "1" with
 * an info object saves the parsed user together with the name and password typed on the LogIn
 * screen, then replaces that screen with MainActivity. A flag of "0" logs an analytics failure and
 * shows the server's msg, or a generic error if there is none. The loading dialog is closed in
 * every case, and any parse failure is handed to LoginErrorListener so both listeners end a failed
 * login the same way.
 */
package com.obtavel.android.merchanthelper.personal;

import android.content.Intent;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.personal.model.UserInfo;
import com.obtavel.android.merchanthelper.ui.MainActivity;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<String> {

    final LogIn activity;
    final String userName;
    final String password;

    LoginResponseListener(LogIn activity, String userName, String password) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if flag is missing, which lands in the catch block; a flag other
            // than "1" or "0" only closes the dialog and shows nothing.
            if(jsonObject.getString("flag").equals("1")) {
                if (jsonObject.has("info")) {
                    UserInfo userInfo = JsonUtil.parseObject(jsonObject.getString("info"), UserInfo.class);
                    // The typed credentials are set on the parsed user before saving, overwriting
                    // any name or password that info held.
                    userInfo.setUserName(userName);
                    userInfo.setPassWord(password);
                    UserPrefs.saveUserInfo(activity, userInfo);
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    // Finishing LogIn removes it from the back stack, so Back from MainActivity
                    // does not return to the login form.
                    activity.finish();
                }

            }else if(jsonObject.getString("flag").equals("0")){
                com.umeng.analytics.MobclickAgent.onEvent(activity, "login_fail", "wronguserid");
                if(jsonObject.has("msg")){
                    ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                            jsonObject.getString("msg"));
                }else {
                    ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR,
                            activity.getString(R.string.log_in_data_error));
                }
                
            }
            // This runs even after finish() on success, so the dialog never outlives the login
            // attempt.
            if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An answer that can't be read ends the login as a failed request does.
            new LoginErrorListener(activity).onErrorResponse(new VolleyError(e));
        }
    }
}
