/*
 * Shows the merchant's deleted goods as a paged list in which each row can be restored or
 * permanently destroyed. The view tree is inflated once in onCreate and returned again by each
 * onCreateView, and the first page is requested only when the page becomes visible while the list
 * is still empty. Requests go through ApiClient with listener objects that are given this
 * fragment. Those listeners can reach the package-level fields (goods, page, totalPages,
 * lastUpdateTime) and the final methods loadGoods, onLoadFinished, deleteGood and recoverGood. The
 * adapter reads goods directly, so rows show whatever that list holds when the list view next
 * binds them.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.TimeUtil;
import com.obtavel.android.merchanthelper.good.api.GoodUrls;
import com.obtavel.android.merchanthelper.good.model.GoodItem;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.MyDialog;
import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:删除商品的列表fragment
 */
public class GoodDeleteListFragment extends Fragment implements View.OnClickListener,AbsListView.OnScrollListener {
    DataStatusView statusView;
    PullToRefreshListView refreshListView;
    ListView listView;
    /**
     * Page count reported for the list; onLoadFinished compares it with page to decide whether
     * more data exists.
     */
    int totalPages;
    /**
     * Current page number sent in the list request; every full reload (retry or refresh) resets it
     * to 1 first.
     */
    int page = 1;
    /**
     * Millisecond timestamp of the last successful update, or -1 before any; onScrollStateChanged
     * shows an empty label while it is not positive.
     */
    long lastUpdateTime = -1;

    private boolean hasMoreData;
    private DisplayImageOptions displayOptions;

    /**
     * Backing list shared by the adapter; it must never be null, since getCount calls size() on it
     * without a check.
     */
    List<GoodItem> goods = new ArrayList<GoodItem>();
    GoodDeleteListAdapter adapter = new GoodDeleteListAdapter();

    public View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once in onCreate and reused. If it is still attached to a previous
        // container, it has to be detached before it is returned again.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent!=null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated here, with no parent, rather than in onCreateView, so the same rootView and its
        // filled adapter survive the fragment's view being destroyed and recreated.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.good_delete_list_view,null,false);
        initViews(rootView);
        bindListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootView check matters because this hint can arrive before onCreate has inflated the
        // views; then nothing loads here. Loading is skipped when goods already holds items, so
        // returning to the page does not refetch.
        if (isVisibleToUser) {
            if (rootView!=null){
                if (goods == null || goods.size() == 0) {
                    loadGoods();
                }
            }
            // Both analytics events fire on every change to visible, whether or not a load starts.
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "commodity");
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "commodity", "delete");
        }
    }

    private void initViews(View rootView) {
        statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_good_delete_main);
        refreshListView.setVisibility(View.INVISIBLE);
        refreshListView.setOnScrollListener(this);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);

        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        // Image options must exist before the adapter can bind any row, since getView passes
        // displayOptions to the image loader.
        initImageOptions();
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        statusView.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new DeleteRefreshListener(this));
    }

    final void loadGoods() {
        // Builds the list query from the merchant id and the current page; subId and manuId are
        // passed as null into %s, and isDel is given as 2.
        String url = GoodUrls.getGoodsList(String.format("merchantId=%s&subId=%s&manuId=%s&page=%d&isDel=%s", UserPrefs.getMerchantId(getActivity()), null, null,page, 2), null);
        ApiClient.request(url, new DeleteResponseListener(this), new DeleteErrorListener(this));
    }

    /**
     * Example: with totalPages 3, pages 1 to 3 give hasMoreData true and page 4 gives false. Both
     * the pull-down and the pull-up refresh states are cleared, whichever one started the load.
     */
    final void onLoadFinished() {
        if(totalPages >= page){
            hasMoreData = true;
        }else {
            hasMoreData = false;
        }
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // A tap on the status view retries only after an error; in any other status the
                // click does nothing.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    page = 1;
                    loadGoods();
                    statusView.setStatus(DataStatusView.Status.LOADING);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Example: a value set five minutes earlier is passed to TimeUtil.timeAgo and the
                // result gets 更新 appended; the initial -1 gives an empty label.
                if (lastUpdateTime > 0) {
                    refreshListView.setLastUpdatedLabel(TimeUtil.timeAgo(lastUpdateTime) + "更新");
                } else {
                    refreshListView.setLastUpdatedLabel("");
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void initImageOptions() {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
        // for the thumbnails; images are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    final void deleteGood(GoodItem good) {
        // A null item sends no request; recoverGood follows the same rule.
        if (good != null) {
            String url = GoodUrls.deleteGoods("merchantId=" + UserPrefs.getMerchantId(getActivity()) + "&goodsId=" + good.getGoodsId(), null);
            // Deletion reports errors through its own listener, separate from the one used for
            // list loading.
            ApiClient.request(url, new DeleteFlagListener(this), new DeleteToastErrorListener(this));
        }
    }

    final void recoverGood(GoodItem good) {

        if (good != null) {
            String url = GoodUrls.restoreGoods("merchantId=" + UserPrefs.getMerchantId(getActivity()) + "&goodsId=" + good.getGoodsId(), null);
            // The restored item is passed to the response listener along with this fragment.
            ApiClient.request(url, new GoodDeleteResponseListener(this, good), new GoodDeleteErrorListener(this));
        }

    }

    /**
     * The good argument is not read; any call reloads from page 1 and shows the loading status.
     */
    public void refresh(GoodItem good) {
        page = 1;
        loadGoods();
        statusView.setStatus(DataStatusView.Status.LOADING);
    }

    class GoodDeleteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever items are added or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final GoodItem good = goods.get(position);

            View view = convertView;

            // A recycled row already carries its holder and icon as tags from the inflate branch
            // below, so no findViewById calls are repeated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
                holder.icon = (ImageView) convertView.getTag(R.string.good_delete_list_key);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.good_list_delete_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.good_icon);
                holder.nameView = (TextView) view.findViewById(R.id.good_name);
                holder.priceView = (TextView) view.findViewById(R.id.good_price);
                holder.soldView = (TextView) view.findViewById(R.id.good_saled);
                holder.stockView = (TextView) view.findViewById(R.id.good_repertory);
                holder.recoverView = (TextView) view.findViewById(R.id.tv_good_recover);
                holder.destroyView = (TextView) view.findViewById(R.id.tv_good_destroy);
                holder.topView = view.findViewById(R.id.top_view);
                // The icon is stored under a separate tag key as well as in the holder; the
                // recycle branch reads it back from that key.
                view.setTag(R.string.good_delete_list_key, holder.icon);
                view.setTag(holder);
            }

            if (good != null) {
                holder.nameView.setText(good.getGoodsName());
                holder.priceView.setText("￥" + good.getGoodsPrice());
                holder.soldView.setText("已售：" + good.getSellNumber());
                holder.stockView.setText("库存：" + good.getGoodsNumber());


                // An empty or null picture URL skips the loader call.
                if (!TextUtils.isEmpty(good.getPicUrl())) {
                    ImageLoader.getInstance().displayImage(good.getPicUrl(), holder.icon, displayOptions);

                }


                // Click listeners are reattached on every bind because rows are recycled; each new
                // listener captures the good for this position, not the one the view showed
                // before.
                holder.destroyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final MyDialog dialog = new MyDialog(getActivity(), 2);
                        dialog.setContent(getString(R.string.good_destroy_content));
                        dialog.setTitleText(getString(R.string.good_option_tip));
                        dialog.setButtonText(getString(R.string.good_option_delete_ok), getString(R.string.good_option_delete_cancel));
                        dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {
                            @Override
                            public void onClick(int which) {
                                // Only the OK button deletes; the other two button ids just close
                                // the dialog.
                                switch (which) {
                                    case R.id.my_dialog_button:
                                        dialog.dismiss();
                                        break;
                                    case R.id.my_dialog_cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.my_dialog_ok:
                                        dialog.dismiss();
                                        deleteGood(good);
                                        break;

                                }
                            }
                        });
                        dialog.show();

                        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "commodity_delete");
                        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "commodity_delete", "delete");
                    }
                });

                // Restoring starts at once with no confirmation, unlike destroying.
                holder.recoverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recoverGood(good);

                        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "commodity_delete");
                        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "commodity_delete", "recovery");

                    }
                });

            }
            return view;
        }
    }

    /**
     * Holds a row's child views so a recycled row is rebound without looking them up again; stored
     * as the row's plain tag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView priceView;
        TextView soldView;
        TextView stockView;
        TextView recoverView;
        TextView destroyView;
        View topView;
    }

}
