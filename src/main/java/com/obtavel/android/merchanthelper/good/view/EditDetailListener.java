package com.obtavel.android.merchanthelper.good.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.good.model.DetailInfo;
import com.obtavel.android.merchanthelper.good.model.SuitInfo;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONObject;

class EditDetailListener
    implements Response.Listener<JSONObject>
{
    final EditGoodActivity activity;

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        int i = 0;
        try
        {
            if(jsonobject.has("flag"))
            {
                if(jsonobject.getString("flag").equals("1"))
                {
                    if(jsonobject.has("info"))
                    {
                        activity.dataStatusView.setVisibility(8);
                        DetailInfo detailinfo = JsonUtil.parseObject(jsonobject.getString("info"), DetailInfo.class);
                        if(detailinfo.getGoodsName() != null)
                            activity.goodNameView.setText(detailinfo.getGoodsName());
                        if(detailinfo.getGoodsPrice() != null)
                            activity.priceEdit.setText(detailinfo.getGoodsPrice());
                        if(detailinfo.getMixGoodsPrice() != null)
                        {
                            activity.mixGoodsPrice = detailinfo.getMixGoodsPrice();
                            activity.lowPriceView.setText(activity.getResources().getString(R.string.good_edit_low_price) + detailinfo.getMixGoodsPrice());
                        }
                        if("1".equals(detailinfo.getIsSuit()))
                        {
                            activity.priceEdit.setFocusable(false);
                            activity.priceEdit.setTextColor(activity.getResources().getColor(R.color.good_edit_text_color));
                        }
                        activity.suitInfos = detailinfo.getSuitInfo();
                        if(activity.suitInfos != null)
                        {
                            for(; i < activity.suitInfos.size(); i++)
                            {
                                View suitItemView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.edit_list_view_item, null, false);
                                TextView suitNameText = (TextView)suitItemView.findViewById(R.id.good_name);
                                EditText suitPriceEdit = (EditText)suitItemView.findViewById(R.id.ed_good_price);
                                activity.suitPriceEdits.add(suitPriceEdit);
                                TextView suitLowPriceText = (TextView)suitItemView.findViewById(R.id.good_low_price);
                                activity.suitTextViews.add(suitLowPriceText);
                                suitNameText.setText(((SuitInfo)activity.suitInfos.get(i)).getSuitName());
                                suitPriceEdit.setText(((SuitInfo)activity.suitInfos.get(i)).getSuitPrice());
                                suitLowPriceText.setText(activity.getResources().getString(R.string.good_edit_low_price) + ((SuitInfo)activity.suitInfos.get(i)).getMixSuitPrice());
                                activity.container.addView(suitItemView);
                                ((EditText)activity.suitPriceEdits.get(i)).setOnFocusChangeListener(new SuitFocusListener(this));
                            }
                        }
                    }
                } else
                {
                    activity.dataStatusView.setVisibility(0);
                    activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
                    if(jsonobject.getString("msg").contains("\u4EF7\u683C\u4E0D\u5728\u533A\u95F4\u5185"))
                        MobclickAgent.onEvent(activity, "editcommodity_savefail", "price");
                    else
                        MobclickAgent.onEvent(activity, "editcommodity_savefail", "times");
                }
            } else
            {
                activity.dataStatusView.setVisibility(0);
                activity.dataStatusView.setStatus(DataStatusView.Status.ERROR);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    EditDetailListener(EditGoodActivity editgoodactivity)
    {
        activity = editgoodactivity;
    }
}
