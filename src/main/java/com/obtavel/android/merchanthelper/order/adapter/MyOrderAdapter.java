/*
 * Backs the order list: each row shows one MyOrderList entry with a status badge and a single
 * action button whose label comes from the order's complaint flag and status. The button's
 * OrderButtonClickListener calls back into the package-level methods here: openLogistics starts
 * the logistics screen, while payOrder and confirmOrder send requests through ApiClient. Their
 * response and error listeners report by toast and then call dismissLoading. One confirmation
 * MyDialog and one LoadingDialog are shared by all rows. The loading dialog is shown by payOrder
 * itself, or by OrderDialogClickListener before confirmOrder, and is hidden only by those
 * listeners.
 */
package com.obtavel.android.merchanthelper.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.StringUtil;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.LogisticsActivity;
import com.obtavel.android.merchanthelper.order.MyOrderFragment;
import com.obtavel.android.merchanthelper.order.api.OrderApi;
import com.obtavel.android.merchanthelper.order.model.MyOrderList;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.MyDialog;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Package-visible so OrderButtonClickListener can show it and attach the per-row choice
     * handler; built once in the constructor, so every row reuses the same dialog.
     */
    MyDialog dialog;
    /**
     * Also read by every listener class in this package for strings, toasts, activity starts and
     * the broadcast.
     */
    Context context;
    /**
     * Package-visible because OrderDialogClickListener shows it before confirmOrder, which does
     * not show it itself.
     */
    LoadingDialog loadingDialog;
    /**
     * May be null; getView then never touches the goods image, so a recycled row keeps whatever
     * image it had.
     */
    private MyOrderFragment fragment;
    /**
     * Held by reference: getCount treats a null list as empty, but getItem and getView index it
     * directly.
     */
    private List<MyOrderList> orders;
    private DisplayImageOptions imageOptions;

    public MyOrderAdapter(Context context, List<MyOrderList> orders, MyOrderFragment fragment) {
        this.context = context;
        this.orders = orders;
        this.fragment = fragment;

        // Caches in memory and on disk; RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4,
        // halving bitmap memory at the cost of alpha.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        dialog = new MyDialog(context, 2);
        dialog.setContent(context.getString(R.string.my_order_dialog_tip));
        dialog.setButtonText(context.getString(R.string.my_order_ok),
                context.getString(R.string.my_order_cancel));

        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions and change whenever the list is
        // reordered or trimmed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder, so findViewById runs only once per
        // inflated row.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();

            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.my_order_list, null);

            holder.tagImage = (ImageView) view.findViewById(R.id.my_order_list_tag);
            holder.orderNumberText = (TextView) view.findViewById(R.id.my_order_list_order_number);
            holder.dateText = (TextView) view.findViewById(R.id.my_order_list_date);
            holder.goodsImage = (ImageView) view.findViewById(R.id.my_order_list_img);
            holder.nameText = (TextView) view.findViewById(R.id.my_order_list_name);
            holder.payModeText = (TextView) view.findViewById(R.id.my_order_list_pay_mode);
            holder.orderModeText = (TextView) view.findViewById(R.id.my_order_list_order_mode);
            holder.userNameText = (TextView) view.findViewById(R.id.my_order_list_user_name);
            holder.buyNumText = (TextView) view.findViewById(R.id.my_order_list_buy_num);
            holder.moneyText = (TextView) view.findViewById(R.id.my_order_list_money);
            holder.confirmButton = (TextView) view.findViewById(R.id.my_order_confirm_order);

            // Keyed tags let code that holds only the row view reach its image view and, through
            // tag_value_key below, the URL computed for it.
            view.setTag(R.string.tag_view_key, holder.goodsImage);
            view.setTag(holder);
        }

        MyOrderList order = orders.get(position);

        // Any value other than "0" counts as a complaint, which overrides the status switch
        // entirely.
        if (order.getHasComplain().equals("0")) {
            // Every case sets both badge and button visibility because rows are recycled; a status
            // outside "1" to "6" changes neither, so the row keeps its previous state.
            switch (order.getOrderStatus()) {
                case "1": // 等待确认
                    holder.tagImage.setBackgroundResource(R.drawable.my_order_confirmed);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(context.getString(R.string.my_order_confirm));
                    break;
                case "2": // 等待付款
                    holder.tagImage.setBackgroundResource(R.drawable.my_order_paid);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(context.getString(R.string.my_order_pay));
                    break;
                case "3": // 已付款
                    holder.tagImage.setBackgroundResource(R.drawable.my_order_shipped);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(context.getString(R.string.my_order_deliver));
                    break;
                case "4": // 已发货
                    holder.tagImage.setBackgroundResource(R.drawable.my_order_delivered);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(context.getString(R.string.my_order_logistics));
                    break;
                case "5": // 已完成
                    holder.tagImage.setBackgroundResource(R.drawable.my_order_completed);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(context.getString(R.string.my_order_logistics));
                    break;
                case "6": // 已关闭
                    holder.tagImage.setBackgroundResource(R.drawable.my_order_close);
                    // Closed orders get no action, matching OrderButtonClickListener, which has no
                    // case for "6".
                    holder.confirmButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.tagImage.setBackgroundResource(R.drawable.my_order_complaint);
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setText(context.getString(R.string.my_order_progress));
        }

        holder.orderNumberText.setText(order.getOrderSn());
        holder.dateText.setText(order.getAddTime());

        if (fragment != null) {
            // While the list is scrolling, the placeholder is shown instead of starting a load for
            // a row that may scroll away.
            if (fragment.isScrollIdle()) {

                // The same rewritten URL is stored on the row tag at the end of this method.
                String imgUrl = StringUtil.replaceIfPresent(
                        order.getSnapshotPicUrl(), "80x60", "160x120");

                ImageLoader.getInstance().displayImage(imgUrl, holder.goodsImage, imageOptions);
            } else {
                holder.goodsImage.setImageResource(R.drawable.placeholder_bg);
            }
        }

        holder.nameText.setText(order.getDetailGoodsName());

        // Pay types other than "1" and "2" leave the text a recycled row already had; the same
        // holds for the isWap switch below.
        switch (order.getOrderPayType()) {
            case "1": // 货到付款
                holder.payModeText.setText(context.getString(R.string.my_order_delivery));
                break;
            case "2": // 在线支付
                holder.payModeText.setText(context.getString(R.string.my_order_online));
                break;
        }

        switch (order.getIsWap()) {
            case "0": // pc
                holder.orderModeText.setText(context.getString(R.string.my_order_pc));
                // The icon goes on the left side of the text; the three nulls clear the other
                // sides.
                holder.orderModeText.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.my_order_list_mode_pc),
                        null, null, null);
                break;
            case "1": // 手机
                holder.orderModeText.setText(context.getString(R.string.my_order_phone));
                holder.orderModeText.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.my_order_list_mode_phone),
                        null, null, null);
                break;
        }

        holder.userNameText.setText(order.getUserName());
        holder.buyNumText.setText(String.format(context.getString(R.string.my_order_buy_num),
                order.getSubOrderNumber()));

        // The span runs from index 2 to price length plus 2, so it relies on the my_order_money
        // format putting the price after exactly two characters; for price "12.50" it styles
        // indices 2 to 7.
        SpannableString priceText = new SpannableString(
                String.format(context.getString(R.string.my_order_money), order.getOrderPrice()));
        priceText.setSpan(
                new TextAppearanceSpan(context, R.style.my_order_money_select),
                2, order.getOrderPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyText.setText(priceText, TextView.BufferType.SPANNABLE);

        // A new listener is bound on every call so the button acts on the order now shown, not the
        // one the recycled row showed before.
        holder.confirmButton.setOnClickListener(new OrderButtonClickListener(this, order));

        view.setTag(R.string.tag_value_key, StringUtil.replaceIfPresent(
                order.getSnapshotPicUrl(), "80x60", "160x120"));

        return view;
    }

    /**
     * Shared by order statuses "4" and "5"; the target screen receives only the order number under
     * "orderSn".
     */
    final void openLogistics(String orderSn) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        intent.putExtra("orderSn", orderSn);
        context.startActivity(intent);
    }

    /**
     * ok becomes isAccept "1" and declining becomes "0", giving a query such as
     * merchantId=<id>&orderSn=<sn>&isAccept=1; the response listener keeps the order for its
     * broadcast.
     */
    final void confirmOrder(boolean ok, MyOrderList order) {
        String isAccept = ok ? "1" : "0";

        ApiClient.request(
                OrderApi.getConfirmDeliveryUrl("merchantId=" + UserPrefs.getMerchantId(context) +
                        "&orderSn=" + order.getOrderSn() + "&isAccept=" + isAccept, null),
                new OrderConfirmResponseListener(this, ok, order), new OrderConfirmErrorListener(this, ok)
        );
    }

    final void payOrder(String orderSn) {
        // The isShowing check avoids a second show when the merchant taps pay again before the
        // reply arrives.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        ApiClient.request(
                OrderApi.getSendWaitPayMessageUrl(
                        "merchantId=" + UserPrefs.getMerchantId(context) +
                                "&orderSn=" + orderSn, null), new OrderPayResponseListener(this),
                new OrderPayErrorListener(this));
    }

    /**
     * Called by all four response and error listeners; the guard makes it harmless when the dialog
     * is already hidden.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Caches one row's child views so binding a recycled row needs no further view lookups.
     */
    static class ViewHolder {
        ImageView tagImage;
        TextView orderNumberText;
        TextView dateText;
        ImageView goodsImage;
        TextView nameText;
        TextView payModeText;
        TextView orderModeText;
        TextView userNameText;
        TextView buyNumText;
        TextView moneyText;
        TextView confirmButton;
    }

}
