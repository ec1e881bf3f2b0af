/*
 * Volley error callback for a VisitorTagFragment request: any request error sets the fragment's
 * status view to ERROR and leaves its analysis data as it was.
 */
package com.obtavel.android.merchanthelper.shop;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;

class VisitorErrorListener implements Response.ErrorListener {

    final VisitorTagFragment fragment;

    VisitorErrorListener(VisitorTagFragment f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.statusView.setStatus(DataStatusView.Status.ERROR);
    }

}
