/*
 * Runnable that FirstActivity posts to leave the splash screen. The guide opens first if it hasn't
 * been shown for this version; otherwise a logged-in user goes to MainActivity and anyone else to
 * LogIn. It then finishes the splash so back does not return to it.
 */
package com.obtavel.android.merchanthelper.ui;

import android.content.Intent;

import com.obtavel.android.merchanthelper.personal.LogIn;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;

class StartupNavigator implements Runnable
{
    final FirstActivity activity;
    
    final boolean guideShown;
    
    StartupNavigator(FirstActivity activity, boolean guideShown)
    {
        this.activity = activity;
        this.guideShown = guideShown;
    }
    
    @Override
    public void run()
    {
        Intent intent = new Intent();
        if (!guideShown)
        {
            intent.setClass(activity, GuidePageActivity.class);
            // GuidePageActivity reads this extra without checking for it.
            intent.putExtra("open_about", false);
        }
        else
        {
            if (UserPrefs.isLoggedIn(activity))
            {
                intent.setClass(activity, MainActivity.class);
            }
            else
            {
                intent.setClass(activity, LogIn.class);
            }
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
