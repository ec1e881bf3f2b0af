/*
 * Fills EditGoodActivity's edit form from the goods-detail reply: name, price, low-price label and
 * one inflated row per suit. Each row's price edit and low-price label are appended to the
 * activity's suitPriceEdits and suitTextViews in the same order as suitInfos, so index i in all
 * three refers to the same suit. A failed reply shows the activity's error status view, and a
 * non-success flag also records an analytics event labelled by the cause.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.good.model.DetailInfo;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

class EditDetailListener
    implements Response.Listener<JSONObject>
{
    final EditGoodActivity activity;

    @Override
    public void onResponse(JSONObject response)
    {
        int i = 0;
        try
        {
            if(response.has("flag"))
            {
                if(response.getString("flag").equals("1"))
                {
                    if(response.has("info"))
                    {
                        // The status view is hidden before parsing, so if parsing then throws, the
                        // catch only logs and the status view stays hidden.
                        activity.dataStatusView.setVisibility(View.GONE);
                        DetailInfo detailInfo = JsonUtil.parseObject(response.getString("info"), DetailInfo.class);
                        // Each field is set only when present, so a missing value leaves whatever
                        // text the view already had.
                        if(detailInfo.getGoodsName() != null)
                            activity.goodNameView.setText(detailInfo.getGoodsName());
                        if(detailInfo.getGoodsPrice() != null)
                            activity.priceEdit.setText(detailInfo.getGoodsPrice());
                        if(detailInfo.getMixGoodsPrice() != null)
                        {
                            activity.mixGoodsPrice = detailInfo.getMixGoodsPrice();
                            activity.lowPriceView.setText(activity.getResources().getString(R.string.good_edit_low_price) + detailInfo.getMixGoodsPrice());
                        }
                        // When isSuit is "1" the main price edit cannot take focus and gets a
                        // different text colour, while the suit price edits below stay focusable.
                        if("1".equals(detailInfo.getIsSuit()))
                        {
                            activity.priceEdit.setFocusable(false);
                            activity.priceEdit.setTextColor(activity.getResources().getColor(R.color.good_edit_text_color));
                        }
                        activity.suitInfos = detailInfo.getSuitInfo();
                        if(activity.suitInfos != null)
                        {
                            // Rows and list entries are only appended here, never cleared, so
                            // suitPriceEdits.get(i) matches suitInfos.get(i) only when both lists
                            // started empty.
                            for(; i < activity.suitInfos.size(); i++)
                            {
                                View suitItemView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.edit_list_view_item, null, false);
                                TextView suitNameText = (TextView)suitItemView.findViewById(R.id.good_name);
                                EditText suitPriceEdit = (EditText)suitItemView.findViewById(R.id.ed_good_price);
                                activity.suitPriceEdits.add(suitPriceEdit);
                                TextView suitLowPriceText = (TextView)suitItemView.findViewById(R.id.good_low_price);
                                activity.suitTextViews.add(suitLowPriceText);
                                suitNameText.setText(activity.suitInfos.get(i).getSuitName());
                                suitPriceEdit.setText(activity.suitInfos.get(i).getSuitPrice());
                                suitLowPriceText.setText(activity.getResources().getString(R.string.good_edit_low_price) + activity.suitInfos.get(i).getMixSuitPrice());
                                activity.container.addView(suitItemView);
                                // Each suit price edit gets its own SuitFocusListener holding this
                                // listener, through which it reaches the activity for its
                                // analytics event.
                                activity.suitPriceEdits.get(i).setOnFocusChangeListener(new SuitFocusListener(this));
                            }
                        }
                    }
                } else
                {
                    activity.dataStatusView.setVisibility(View.VISIBLE);
                    activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
                    // The message text picks the analytics label: a message containing the fixed
                    // escaped phrase is recorded as "price", any other as "times".
                    if(response.getString("msg").contains("\u4EF7\u683C\u4E0D\u5728\u533A\u95F4\u5185"))
                        MobclickAgent.onEvent(activity, "editcommodity_savefail", "price");
                    else
                        MobclickAgent.onEvent(activity, "editcommodity_savefail", "times");
                }
            } else
            {
                activity.dataStatusView.setVisibility(View.VISIBLE);
                activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
            }
        }
        catch(Exception e)
        {
            // Catches every Exception, so a null parse result, which throws at its first getter,
            // is also only logged.
            e.printStackTrace();
        }
    }

    EditDetailListener(EditGoodActivity activity)
    {
        this.activity = activity;
    }
}
