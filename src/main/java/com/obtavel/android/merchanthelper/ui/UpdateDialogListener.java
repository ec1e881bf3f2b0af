/*
 * Handles the two buttons of the update prompt built by an UpdateCallback. Cancelling stores the
 * per-version update flag in the callback's preferences, so MainActivity skips the check until the
 * version changes. Confirming opens the given url in whatever app handles ACTION_VIEW, and both
 * buttons dismiss the dialog.
 */
package com.obtavel.android.merchanthelper.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.view.MyDialog;

class UpdateDialogListener implements MyDialog.DialogOnclickListener
{
    final UpdateCallback callback;
    final String url;
    final MyDialog dialog;
    
    UpdateDialogListener(UpdateCallback callback, String url, MyDialog dialog)
    {
        this.callback = callback;
        this.url = url;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(int which)
    {
        switch (which)
        {
            case R.id.my_dialog_cancel:
            {
                SharedPreferences.Editor editor = callback.prefs.edit();
                editor.putBoolean("update" + MApplication.versionDigits, true);
                editor.commit();
                dialog.dismiss();
                break;
            }
            
            case R.id.my_dialog_ok:
            {
                // Confirming does not set the flag, so the prompt can appear again the next time
                // MainActivity is created.
                Uri uri = Uri.parse(url);
                
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                callback.activity.startActivity(intent);
                dialog.dismiss();
                break;
            }
            
            default:
                break;
        }
    }
}
