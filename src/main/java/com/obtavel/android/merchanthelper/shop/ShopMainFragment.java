/*
 * Drives the shop home screen: the view tree is inflated once in onCreate and handed back from
 * onCreateView, and each onStart requests the shop summary. The summary listeners get this
 * fragment and fill the screen through shopData and bindShopData. Two broadcast receivers, also
 * given this fragment, are registered on the activity in onCreate and unregistered in onDestroy.
 * Taps open the order, analysis, health check, share and web screens, or start a refresh:
 * startRefresh asks for refresh info, showRefreshResult turns the answer into a dialog, and that
 * dialog's OK button spins the refresh icon and calls requestRefresh.
 */
package com.obtavel.android.merchanthelper.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.MyOrderActivity;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.personal.view.RoundImageView;
import com.obtavel.android.merchanthelper.share.BaseItem;
import com.obtavel.android.merchanthelper.share.ShareChoiceActivity;
import com.obtavel.android.merchanthelper.shop.api.ShopUrls;
import com.obtavel.android.merchanthelper.shop.model.RefreshInfoItem;
import com.obtavel.android.merchanthelper.shop.model.ShopMain;
import com.obtavel.android.merchanthelper.shop.view.ShopRatingView;
import com.obtavel.android.merchanthelper.ui.MyWebActivity;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.common2.StringUtil;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.MyDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import java.text.DecimalFormat;

public class ShopMainFragment extends Fragment implements View.OnClickListener {
    public View rootView;

    DataStatusView statusView;

    private ImageView shareButton;
    RoundImageView portraitView;
    private TextView nameView;
    private TextView zPlusBadge;
    private TextView checkStoreView;
    private TextView healthCheckView;
    private ShopRatingView ratingView;

    private TextView todayOrderView;    //今日订单
    private TextView visitorView;
    private TextView sevenOrderView;    //七天订单
    private TextView salesView; //七天销售

    private LinearLayout todayOrderLayout;
    private LinearLayout userLayout;
    private LinearLayout sevenOrderLayout;
    private LinearLayout salesLayout;

    private TextView myOrderView;
    private TextView analysisView;
    TextView refreshRemainingView;
    private LinearLayout refreshLayout;

    ImageView refreshImage;
    DisplayImageOptions imageOptions;
    /**
     * Null until the summary response arrives; share, shop page and bindShopData check it before
     * use.
     */
    ShopMain shopData;

    /**
     * Reassigned by each showRefreshResult call. The click listener reads this field, so it
     * dismisses whichever dialog was built last.
     */
    MyDialog dialog;
    /**
     * Built once and reused, so repeated binds of a frozen shop do not stack dialogs.
     */
    MyDialog freezeDialog;
    LoadingDialog loadingDialog;
    /**
     * Set by startRefresh and by the refresh dialog's OK button; while it is true, refresh taps
     * are ignored.
     */
    boolean refreshing;

    Animation refreshAnimation;

    /**
     * Both receivers are built with the fragment itself, before onCreate registers them.
     */
    private BroadcastReceiver portraitReceiver = new ShopImageReloadReceiver(this);
    private BroadcastReceiver remainingReceiver = new ShopRefreshTimeReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and kept for the fragment's lifetime, so the same views and
        // their state are handed out on each call to onCreateView.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.shop_main_view, null, false);

        statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
        statusView.setOnClickListener(this);
        ratingView = (ShopRatingView) rootView.findViewById(R.id.shop_main_rating);
        portraitView = (RoundImageView) rootView.findViewById(R.id.shop_main_portrait);
        shareButton = (ImageView) rootView.findViewById(R.id.shop_main_share);
        shareButton.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.shop_main_name);
        zPlusBadge = (TextView) rootView.findViewById(R.id.shop_main_z);
        checkStoreView = (TextView) rootView.findViewById(R.id.shop_main_checkstore);
        checkStoreView.setOnClickListener(this);
        healthCheckView = (TextView) rootView.findViewById(R.id.shop_main_healthcheck);
        healthCheckView.setOnClickListener(this);

        todayOrderView = (TextView) rootView.findViewById(R.id.shop_main_today_order);
        visitorView = (TextView) rootView.findViewById(R.id.shop_main_user);
        sevenOrderView = (TextView) rootView.findViewById(R.id.shop_main_seven_order);
        salesView = (TextView) rootView.findViewById(R.id.shop_main_sales);

        todayOrderLayout = (LinearLayout) rootView.findViewById(R.id.shop_main_today_order_layout);
        todayOrderLayout.setOnClickListener(this);
        userLayout = (LinearLayout) rootView.findViewById(R.id.shop_main_user_layout);
        userLayout.setOnClickListener(this);
        sevenOrderLayout = (LinearLayout) rootView.findViewById(R.id.shop_main_seven_order_layout);
        sevenOrderLayout.setOnClickListener(this);
        salesLayout = (LinearLayout) rootView.findViewById(R.id.shop_main_sales_layout);
        salesLayout.setOnClickListener(this);
        myOrderView = (TextView) rootView.findViewById(R.id.shop_main_myorder);
        myOrderView.setOnClickListener(this);
        analysisView = (TextView) rootView.findViewById(R.id.shop_main_analysis);
        analysisView.setOnClickListener(this);
        refreshRemainingView = (TextView) rootView.findViewById(R.id.shop_main_refresh_remaining);

        refreshLayout = (LinearLayout) rootView.findViewById(R.id.shop_main_refresh);
        refreshLayout.setOnClickListener(this);

        refreshImage = (ImageView) rootView.findViewById(R.id.shop_main_refresh_img);
        // Both receivers are registered on the hosting activity for these two action strings, so
        // onDestroy must unregister them from that same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("shop_main_update_portrait");
        getActivity().registerReceiver(portraitReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("shop_main_update_remaining");
        getActivity().registerReceiver(remainingReceiver,filter2);

        initImageOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView may still hang off the previous container. Returning it while
        // attached would fail with "child already has a parent".
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads on every start, so returning from another screen fetches fresh counts.
        loadShopInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(portraitReceiver);
        getActivity().unregisterReceiver(remainingReceiver);
    }

    private void initImageOptions() {
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of the four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void loadShopInfo() {
        String url = ShopUrls.getIndexInfoUrl("merchantId=" + UserPrefs.getMerchantId(getActivity()), null);
        ApiClient.request(url, new ShopMainResponseListener(this), new ShopMainErrorListener(this));
    }

    final void bindShopData() {
        // Does nothing until a response has set shopData, nor once the screen has gone while the
        // request ran. getMerchantInfo() is used without a null check throughout.
        if (shopData != null && isAdded()) {
            // The picture is loaded and saved only when its URL is non-empty; otherwise the
            // previous image stays.
            if (!TextUtils.isEmpty(shopData.getMerchantInfo().getShopPic())) {
                // The URL goes through replaceIfPresent with "160x160" and "180x180" before
                // display, while the unchanged URL is what gets saved to UserPrefs.
                String avatarUrl = StringUtil.replaceIfPresent(shopData.getMerchantInfo().getShopPic(), "160x160", "180x180");
                ImageLoader.getInstance().displayImage(avatarUrl, portraitView, imageOptions);
                UserPrefs.saveShopPic(getActivity(),shopData.getMerchantInfo().getShopPic());
            }

            nameView.setText(shopData.getMerchantInfo().getName());
            if (shopData.getMerchantInfo().getIsZPlus() != null && shopData.getMerchantInfo().getIsZPlus().equals("1")) {
                zPlusBadge.setVisibility(View.VISIBLE);
            }

            // The three counts are shown as the received strings, with no formatting.
            todayOrderView.setText(shopData.getOrderNumber());
            visitorView.setText(shopData.getVistorNumber());
            sevenOrderView.setText(shopData.getWeekOrderNumber());
            if (!TextUtils.isEmpty(shopData.getWeekSaleMoney())) {
                // The amount must parse as a float, or parseFloat throws NumberFormatException; an
                // empty value leaves the sales view untouched.
                float money = Float.parseFloat(shopData.getWeekSaleMoney());
                // Amounts of 100000 or more are shown in units of ten thousand with one decimal.
                // For example, 123456 becomes "12.3". 150000 formats as "15.0", and the trailing
                // zero case drops ".0" (or ",0", as the locale writes it) to give "15". Smaller
                // amounts are shown as received.
                if (money >= 100000f) {// 金额超过10w，改成X.X 万。
                    DecimalFormat format = new DecimalFormat("##0.0");
                    String strMoney = format.format(money / 10000f);
                    String last = strMoney.substring(strMoney.length() - 1);
                    if (last.equals("0"))
                        salesView.setText(String.format(getString(R.string.shop_main_week_money),
                                strMoney.substring(0, strMoney.length() - 2)));
                    else
                        salesView.setText(String.format(getString(R.string.shop_main_week_money), strMoney));
                } else {// 金额低于10w，小数点后面没有位数限制。
                    salesView.setText(shopData.getWeekSaleMoney());
                }
            }
            // Fills the remaining-refresh count from the summary; showRefreshResult can overwrite
            // this text later.
            refreshRemainingView.setText(String.format(getString(R.string.shop_main_refresh_remaining), shopData.getRefreshNumber()));
            // An empty credit hides the rating view; otherwise the view is cleared before
            // setRating, so each bind starts from an empty rating view.
            if (TextUtils.isEmpty(shopData.getMerchantInfo().getCredit())) {
                ratingView.setVisibility(View.GONE);
            } else {
                ratingView.removeAllViews();
                ratingView.setRating(shopData.getMerchantInfo().getCredit());
                ratingView.setVisibility(View.VISIBLE);
            }

            // A frozen shop gets the freeze dialog instead of the first-visit tip, so the tip
            // waits for a bind in which the shop is not frozen.
            if ("1".equals(shopData.getMerchantInfo().getIsFreeze())) {
                showFreezeDialog();
            } else {
                SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                // The flag defaults to true, so the first-visit tip shows on the first unfrozen
                // bind, and the flag is then stored as false. commit writes synchronously before
                // returning.
                boolean firstShop = settings.getBoolean("once_shop_main", true);
                if (firstShop) {
                    // Type 1 takes the fixed-text path in showRefreshResult, so the null data is
                    // never read.
                    showRefreshResult(null, 1);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("once_shop_main", false);
                    editor.commit();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.data_status:
                // Only ERROR retries here; taps in any other state do nothing.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    loadShopInfo();
                    statusView.setStatus(DataStatusView.Status.LOADING);
                }
                break;
            case R.id.shop_main_share: //分享
                // Share and the shop page need the shop's data, which may not have arrived.
                if (shopData == null) {
                    break;
                }
                Intent intentShare = new Intent(getActivity(), ShareChoiceActivity.class);
                BaseItem baseItem = new BaseItem();
                baseItem.setShareTitle("一家只卖正品的数码商铺~" + shopData.getMerchantInfo().getName());
                baseItem.setShareUrl(shopData.getMerchantInfo().getShopUrl());
                baseItem.setImageUrl_0(shopData.getMerchantInfo().getShopPic());
                intentShare.putExtra("share_ittem", baseItem);
                intentShare.putExtra("type", 0);
                startActivity(intentShare);
                break;
            case R.id.shop_main_checkstore: //查看商铺
                if (shopData == null) {
                    break;
                }
                intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", shopData.getMerchantInfo().getShopUrl());
                intent.putExtra("title", shopData.getMerchantInfo().getName());
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "shouye_bn_dianpu");
                break;
            // Opens without shopData, since the health screen requests its own report.
            case R.id.shop_main_healthcheck: //体检报告
                Intent hcIntent = new Intent(getActivity(), HealthCheckActivity.class);
                startActivity(hcIntent);
                MobclickAgent.onEvent(getActivity(), "shouye_bn_jiankang");
                break;
            case R.id.shop_main_today_order_layout:    //今日订单
                openMyOrder();
                MobclickAgent.onEvent(getActivity(), "shouye_bn_yingye", "todayorder");
                break;
            case R.id.shop_main_user_layout:
                // The position becomes the "position" extra that ShopAnalysisActivity uses for its
                // starting tab. Visitors and analysis open tab 0, and both seven-day entries open
                // tab 1.
                openAnalysis(0);
                MobclickAgent.onEvent(getActivity(), "shouye_bn_yingye", "todayvisitor");
                break;
            case R.id.shop_main_seven_order_layout:    //七天订单
                openAnalysis(1);
                MobclickAgent.onEvent(getActivity(), "shouye_bn_yingye", "sevendaysorder");
                break;
            case R.id.shop_main_sales_layout:  //七天销售
                openAnalysis(1);
                MobclickAgent.onEvent(getActivity(),"shouye_bn_yingye","sevendaysmoney");
                break;
            case R.id.shop_main_myorder:
                openMyOrder();
                MobclickAgent.onEvent(getActivity(), "shouye_commonfunction", "myorder");
                break;
            case R.id.shop_main_refresh:
                MobclickAgent.onEvent(getActivity(), "shouye_commonfunction", "refresh");
                // The network check comes first, so with no connection only a toast shows and the
                // refreshing flag is left untouched.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
                } else {
                    if (!refreshing) {
                        startRefresh();
                    }

                }
                break;
            case R.id.shop_main_analysis:
                openAnalysis(0);
                MobclickAgent.onEvent(getActivity(), "shouye_commonfunction", "shopanalysis");
                break;
        }
    }

    private void openAnalysis(int position) {
        // getActivity() is null once the fragment is detached, and in that case nothing starts.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ShopAnalysisActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    private void openMyOrder() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            startActivity(intent);
        }
    }

    private void startRefresh() {
        // Set before the request goes out, so a second tap during it is ignored. A new
        // LoadingDialog is made and shown for each refresh.
        refreshing = true;
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        String url = ShopUrls.getRefreshInfoUrl("merchantId=" + UserPrefs.getMerchantId(getActivity()), null);
        ApiClient.request(url, new ShopRefreshResponseListener(this), new ShopRefreshErrorListener(this));
    }

    final void showRefreshResult(final RefreshInfoItem data, int type) {
        // Type 1 is the first-visit tip and ignores data; any other type reads the refresh state
        // from data, which must then be non-null.
        if (type == 1) {
            dialog = new MyDialog(getActivity(), 1);
            dialog.setContent(getString(R.string.shop_main_refresh_ago_tip));
            dialog.setTip(getString(R.string.shop_main_refresh_later_tip));
            dialog.setButtonText(getString(R.string.shop_main_refresh_know));
            dialog.show();
        } else {
            switch (data.getRefreshState()) {
                case "1":
                    dialog = new MyDialog(getActivity(), 2);
                    dialog.setContent(String.format(getString(R.string.shop_main_dialog_refrensh_content),
                            data.getUseRefreshTime(), data.getCanRefreshTimes()));
                    dialog.setTip(getString(R.string.shop_main_dialog_refrensh_tip));
                    if (!TextUtils.isEmpty(data.getCanRefreshTimes())) {
                        // The remaining count shown is canRefreshTimes plus one, so "2" displays
                        // 3; a non-numeric value makes parseInt throw.
                        int num = Integer.parseInt(data.getCanRefreshTimes()) + 1;
                        refreshRemainingView.setText(String.format(getString(R.string.shop_main_refresh_remaining), String.valueOf(num)));
                    }
                    break;
                case "2":
                    dialog = new MyDialog(getActivity(), 1);
                    dialog.setContent(getString(R.string.shop_main_dialog_num_tip));
                    // State "2" sets the remaining count shown to 0 directly.
                    refreshRemainingView.setText(String.format(getString(R.string.shop_main_refresh_remaining), "0"));
                    MobclickAgent.onEvent(getActivity(), "shouye_refreshfail", "nonumber");
                    break;
                case "3":
                    dialog = new MyDialog(getActivity(), 1);
                    dialog.setContent(getString(R.string.shop_main_dialog_refrensh_sign));
                    MobclickAgent.onEvent(getActivity(), "shouye_refreshfail", "Sign");
                    break;
                case "4":
                    dialog = new MyDialog(getActivity(), 1);
                    dialog.setContent(getString(R.string.shop_main_dialog_time_tip));
                    dialog.setTip(String.format(getString(R.string.shop_main_dialog_time), data.getLastRefreshTime()));
                    MobclickAgent.onEvent(getActivity(), "shouye_refreshfail", "time");
                    break;
            }
        }

        // One listener serves every dialog type: OK starts the refresh, while the plain button and
        // cancel only dismiss, with cancel also sending an analytics event.
        dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {
            @Override
            public void onClick(int viewId) {
                switch (viewId) {
                    case R.id.my_dialog_ok:
                        // Set again here so refresh taps stay blocked while the refresh request
                        // runs.
                        refreshing = true;
                        // The animation is loaded anew on each OK and given a linear interpolator
                        // so it runs at an even pace; it starts on refreshImage before
                        // requestRefresh sends the request.
                        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_loading);
                        LinearInterpolator interpolator = new LinearInterpolator();
                        refreshAnimation.setInterpolator(interpolator);
                        refreshImage.startAnimation(refreshAnimation);
                        dialog.dismiss();
                        requestRefresh();
                        MobclickAgent.onEvent(getActivity(), "shouye_refresh", "confirm");
                        break;
                    case R.id.my_dialog_button:
                        dialog.dismiss();
                        break;
                    case R.id.my_dialog_cancel:
                        dialog.dismiss();
                        MobclickAgent.onEvent(getActivity(), "shouye_refresh", "notrefresh");
                        break;
                }
            }
        });
        dialog.show();
    }

    final void requestRefresh() {
        // Sends the refresh request itself, separate from the refresh-info query that startRefresh
        // sends.
        String url = ShopUrls.getRefreshUrl("merchantId=" + UserPrefs.getMerchantId(getActivity()), null);
        ApiClient.request(url, new RefreshResponseListener(this), new RefreshErrorListener(this));
    }

    private void showFreezeDialog() {
        // Created and shown only on the first call; later calls show it again only if it is not
        // already showing, so repeated binds never stack two copies.
        if (freezeDialog == null) {
            freezeDialog = new MyDialog(getActivity(), 1);
            freezeDialog.setContent(getString(R.string.shop_main_freeze_ago_tip));
            freezeDialog.setTip(getString(R.string.shop_main_freeze_later_tip));
            freezeDialog.setButtonText(getString(R.string.shop_main_refresh_know));
            freezeDialog.show();
        } else if (!freezeDialog.isShowing()) {
            freezeDialog.show();
        }

        // The listener is replaced on every call, and any button dismisses the dialog if it is
        // still showing.
        freezeDialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {
            @Override
            public void onClick(int id) {
                if (freezeDialog.isShowing()) {
                    freezeDialog.dismiss();
                }
            }
        });
    }
}
