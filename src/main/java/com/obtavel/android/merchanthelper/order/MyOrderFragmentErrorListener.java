/*
 * Reports a failed order-list request on the fragment. A failure on the first page turns the whole
 * status view to its error state, while a failure on a later page keeps the shown list and only
 * pops an error toast. Either way the pull-up footer is ended and the more-data flag is put back.
 */
package com.obtavel.android.merchanthelper.order;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.ToastUtil;

/**
 * Handles a failed order-list load. `reloading` marks a reload started by
 * MyOrderFragmentStatusReceiver, which saved the previous page in `previousPage` and reset `page` to
 * 1.
 */
class MyOrderFragmentErrorListener implements Response.ErrorListener {

    final MyOrderFragment fragment;

    MyOrderFragmentErrorListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.reloading) {
            if (fragment.previousPage == 1) {
                fragment.statusView.setStatus(DataStatusView.Status.ERROR);
            } else {
                // A broadcast reload had set page to 1, so this puts back the page the list had
                // reached. For example, previousPage 3 sets page back to 3 while the shown list
                // stays as it was.
                fragment.page = fragment.previousPage;
                ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
            }
        } else {
            if (fragment.page == 1) {
                fragment.statusView.setStatus(DataStatusView.Status.ERROR);
            } else {
                ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
            }
        }
        // Runs on every branch, so the pull-up footer never stays in its loading state after a
        // failure.
        fragment.pullListView.onPullUpRefreshComplete();
        fragment.pullListView.setHasMoreData(fragment.hasMoreData);
    }
}
