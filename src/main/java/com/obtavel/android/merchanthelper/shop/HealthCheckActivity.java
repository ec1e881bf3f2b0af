/*
 * Shows a shop health report: on create it either shows a network error in the status view or
 * requests the report for the saved merchant id. The reply goes to a response listener and an
 * error listener, each built with this activity. The check items are then added to the content
 * layout: scheduleItems starts a one-shot timer task after a delay, and addItem appends one view
 * per call for the item at the given index. Tapping the status view retries from an error state,
 * and the back image closes the screen.
 */
package com.obtavel.android.merchanthelper.shop;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.shop.api.ShopUrls;
import com.obtavel.android.merchanthelper.shop.model.HealthCheck;
import com.obtavel.android.merchanthelper.shop.view.HealthCheckItemView;
import com.obtavel.android.merchanthelper.shop.view.RoundProgressBar;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import java.util.List;
import java.util.Timer;

public class HealthCheckActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    RoundProgressBar progressBar;
    TextView branchView;
    private TextView titleView;
    DataStatusView statusView;
    private LinearLayout contentLayout;

    private final int stateLoading = 1;
    private final int stateDone = 2;

    int scanPercent;
    int perItemDelay;
    List<HealthCheck> checkItems;
    int checkedCount;
    Handler handler;

    public HealthCheckActivity() {
        handler = new HealthCheckHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_check);
        // Views are looked up before the network check because the no-network path already writes
        // to statusView.
        initViews();

        if (!NetworkUtil.isNetworkAvailable(this)) {
            statusView.setStatus(DataStatusView.Status.NET_ERROR);
        } else {
            loadHealthData();
        }
    }

    private void initViews() {
        statusView = (DataStatusView) findViewById(R.id.data_status);
        statusView.setOnClickListener(this);
        statusView.setTip(getString(R.string.health_check_scanning));

        backButton = (ImageView) findViewById(R.id.health_check_back);
        backButton.setOnClickListener(this);

        progressBar = (RoundProgressBar) findViewById(R.id.health_check_progress);
        branchView = (TextView) findViewById(R.id.health_check_branch);
        titleView = (TextView) findViewById(R.id.health_check_title);
        contentLayout = (LinearLayout) findViewById(R.id.health_check_content);
    }

    private void loadHealthData() {
        // The merchant id from UserPrefs is the only query parameter passed; the second argument
        // is null.
        String url = ShopUrls.getHealthReportUrl("merchantId=" + UserPrefs.getMerchantId(this), null);
        ApiClient.request(url, new HealthCheckResponseListener(this), new HealthCheckErrorListener(this));
    }

    /**
     * perItemDelay uses integer division. For example, scanPercent 80 with 6 items gives 13. At
     * 100, or with no items, the previous value is kept.
     */
    void scheduleItems(long animDelay) {
        if (scanPercent != 100) {
            if (checkItems != null && checkItems.size() > 0) {
                perItemDelay = scanPercent / checkItems.size();
            }
        }

        // A new Timer is made on each call. Timer.schedule takes the delay in milliseconds and
        // runs HealthCheckTimerTask once on the timer's own thread, not on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new HealthCheckTimerTask(this), animDelay);
    }

    void showTitle(String store) {
        String title = String.format(getString(R.string.health_check_title), store);
        SpannableString highlightTitle = new SpannableString(title);
        // The span starts at character 5 of the formatted title and covers store.length()
        // characters. It lands on the store name only when the string resource puts the name at
        // that offset, and a title shorter than 5 plus that length makes setSpan throw.
        highlightTitle.setSpan(
                new TextAppearanceSpan(this, R.style.health_check_title_big), 5,
                5 + store.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(highlightTitle, TextView.BufferType.SPANNABLE);
        titleView.setVisibility(View.VISIBLE);
    }

    void addItem(int index) {
        // An index at or past the size is ignored, as is a list that has not been loaded; a
        // negative index would still reach get and throw.
        if (checkItems == null || index >= checkItems.size()) {
            return;
        }
        HealthCheckItemView itemView = new HealthCheckItemView(this);
        HealthCheck itemData = checkItems.get(index);
        itemView.bindCheck(itemData);

        contentLayout.addView(itemView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_status:
                // The NET_ERROR branch runs first and switches to LOADING, so the ERROR test below
                // then fails and each tap sends at most one request. With no network the status
                // stays NET_ERROR.
                if (statusView.getCurrentStatus() == DataStatusView.Status.NET_ERROR) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        statusView.setStatus(DataStatusView.Status.LOADING);
                        loadHealthData();
                    }
                }

                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    statusView.setStatus(DataStatusView.Status.LOADING);
                    loadHealthData();
                }

                break;
            case R.id.health_check_back:
                finish();
                break;
            default:
                break;
        }
    }
}
