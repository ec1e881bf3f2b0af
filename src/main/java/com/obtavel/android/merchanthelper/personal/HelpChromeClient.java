/*
 * Chrome client for the help screen's web view: it keeps the HelpActivity it was built with and
 * passes received page titles on to the default handling unchanged.
 */
package com.obtavel.android.merchanthelper.personal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpChromeClient extends WebChromeClient{

    final HelpActivity activity;

    HelpChromeClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
