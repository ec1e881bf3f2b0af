/*
 * Fragment that draws a three-item tab bar and keeps its highlighting in step with the tab the
 * host activity shows. onCreateView inflates the layout, caches rows, icons and labels, selects
 * index 0 and wires the click listeners, in that order because each step reads fields the one
 * before fills. Each click asks MainActivity's switcher to switch to a key and then calls
 * selectTab, so keys and indexes must stay paired: SHOP_KEY 0, GOOD_KEY 1, PERSONAL_KEY 2.
 */
package com.obtavel.android.merchanthelper.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主tab. 含店铺（SHOP_KEY）\货品（GOOD_KEY）\个人（PERSONAL_KEY）
 */
public class TabView extends Fragment {
	private List<ViewGroup> tabContainers = new ArrayList<ViewGroup>();
	/**
	 * Labels in the order shop, good, personal; selectTab treats the position in this list as the
	 * tab index.
	 */
	private List<TextView> tabTexts = new ArrayList<TextView>(); 
	
	private LinearLayout shopLayout;
	private LinearLayout goodLayout;
	private LinearLayout personalLayout;
	
	private ImageView shopIcon;
	private ImageView goodIcon;
	private ImageView personalIcon;
	
	private TextView shopText;
	private TextView goodText;
	private TextView personalText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_tab, container, false);
		initViews(v);
		setupTabs();
		setListeners();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews(View v){
		shopLayout=(LinearLayout)v.findViewById(R.id.ll_shop);
		goodLayout=(LinearLayout)v.findViewById(R.id.ll_good);
		personalLayout=(LinearLayout)v.findViewById(R.id.ll_personal);
		
		shopIcon=(ImageView)v.findViewById(R.id.iv_shop_icon);
		goodIcon=(ImageView)v.findViewById(R.id.iv_good_icon);
		personalIcon=(ImageView)v.findViewById(R.id.iv_personal_icon);
		
		shopText=(TextView)v.findViewById(R.id.tv_shop);
		goodText=(TextView)v.findViewById(R.id.tv_good);
		personalText=(TextView)v.findViewById(R.id.tv_personal);
	}
	
	private void setupTabs(){
		tabContainers.add(shopLayout);
		tabContainers.add(goodLayout);
		tabContainers.add(personalLayout);
		
		tabTexts.add(shopText);
		tabTexts.add(goodText);
		tabTexts.add(personalText);
		
		// Highlights the first tab as soon as the view is built, before any click.
		selectTab(0);
	}
	
	private void setListeners(){
        shopLayout.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		((MainActivity)getActivity()).switcher.switchTo("SHOP_KEY");
        		selectTab(0);
        	}
		});
        
        goodLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		((MainActivity)getActivity()).switcher.switchTo("GOOD_KEY");
        		selectTab(1);
			}
		});
        
        personalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
        		((MainActivity)getActivity()).switcher.switchTo("PERSONAL_KEY");
        		selectTab(2);
			}
		});
        
	}

	/**
	 * Colours the label at index with main_color and every other label with
	 * main_host_tab_text_color, then gives that tab its down icon and the other two their normal
	 * icons. For example selectTab(1) colours the good label and shows icon_good_down. An index
	 * outside 0 to 2 leaves every label in the normal colour and the icons unchanged.
	 */
	public void selectTab(int index) {
		for (int i = 0; i < tabTexts.size(); i++) {
			if (i == index) {
				tabTexts.get(i).setTextColor(
						this.getResources().getColor(R.color.main_color));
			} else {
				tabTexts.get(i).setTextColor(
						this.getResources().getColor(R.color.main_host_tab_text_color));
			}
		}

		switch (index) {
		case 0://店铺
			shopIcon.setImageResource(R.drawable.icon_shop_down);
			goodIcon.setImageResource(R.drawable.icon_good_normal);
	        personalIcon.setImageResource(R.drawable.icon_personal_normal);

			break;
			
		case 1://货品
			shopIcon.setImageResource(R.drawable.icon_shop_normal);
			goodIcon.setImageResource(R.drawable.icon_good_down);
	        personalIcon.setImageResource(R.drawable.icon_personal_normal);

			break;

		case 2://个人
			shopIcon.setImageResource(R.drawable.icon_shop_normal);
			goodIcon.setImageResource(R.drawable.icon_good_normal);
	        personalIcon.setImageResource(R.drawable.icon_personal_down);
			
			break;

		}
	}

	
}
