package com.obtavel.android.merchanthelper.personal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpChromeClient extends WebChromeClient{

    final HelpActivity activity;

    HelpChromeClient(HelpActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
