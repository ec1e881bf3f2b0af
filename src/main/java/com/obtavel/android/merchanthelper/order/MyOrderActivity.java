/*
 * Shows a horizontal strip of tag radio buttons above a ViewPager of order pages and keeps the two
 * in step. setupTags makes one RadioButton per entry of the my_order_tags array, tags each with
 * its index, and gives OrderPagerAdapter the same count, so button index and page index match.
 * Checking a button centres it in the strip and switches the pager. Selecting a page checks its
 * button and logs an analytics event. initViews must run before setupTags, because setupTags uses
 * tagGroup and viewPager.
 */
package com.obtavel.android.merchanthelper.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.DensityUtil;
import com.obtavel.android.merchanthelper.order.adapter.OrderPagerAdapter;
import com.obtavel.android.merchanthelper.ui.BaseActivity;

public class MyOrderActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener
{
	
	private ImageView backButton; // 返回
	private TextView titleView; // 标题

	private RadioGroup tagGroup;
	private HorizontalScrollView tagScroll;

	private ViewPager viewPager;
	private OrderPagerAdapter pagerAdapter;
	private String[] tags;
	/**
	 * Last page reported by onPageSelected; it is still 0 when setupTags picks the default button.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		initViews();
		setupTags();
	}

	private void initViews()
	{
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.my_order));

		tagGroup = (RadioGroup) findViewById(R.id.my_order_group);
		tagScroll = (HorizontalScrollView) findViewById(R.id.my_order_scrollView);
		viewPager = (ViewPager) findViewById(R.id.my_order_viewPager);
		viewPager.setOnPageChangeListener(this);
		// Keeps one page on each side of the current page alive, so neighbouring fragments are not
		// rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(1);
	}

	private void setupTags()
	{
		tags = getResources().getStringArray(R.array.my_order_tags);
		int index = 0;
		for(String tag : tags)
		{
			RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.my_order_tags_item, tagGroup, false);
			button.setText(tag);
			// The Integer index set here is what findViewWithTag matches later, and what
			// onCheckedChanged casts back to a page number.
			button.setTag(index++);
			button.setOnCheckedChangeListener(this);
			
			// Width grows with the label at 25 dp per character, so a four-character tag gets 100
			// dp before DensityUtil converts it to pixels.
			RadioGroup.LayoutParams newParams = new RadioGroup.LayoutParams(DensityUtil.dp2px(this, tag.length()*25), RadioGroup.LayoutParams.MATCH_PARENT);
			newParams.leftMargin = DensityUtil.dp2px(this, 9);
			newParams.rightMargin = DensityUtil.dp2px(this, 9);
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(newParams);
			tagGroup.addView(button);
		}
		pagerAdapter = new OrderPagerAdapter(this, tags.length, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Before the first layout pass the new buttons still have width 0, so this check makes
		// onCheckedChanged skip its scroll and pager switch; the pager is already on item 0.
		RadioButton defaultButton = (RadioButton) tagGroup.findViewWithTag(currentPage);
		if(defaultButton != null)
		{
			defaultButton.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		/*
		 *   实现选择按钮居中显示的效果
		 * 1.将ScrollHorizontalView视图的左边框单位设定到手机屏幕宽度的1/2处
		 * 2.将ScrollHorizontalView视图的右边框单位设定到手机屏幕宽度的1/2处
		 * 3.将选中的按钮居中到视图框的1/2处后向boundRect矩形边框方向对比移动相应距离
		 */
		if(isChecked)
		{
			// A width of 0 means the button has not been laid out yet, so no centring rectangle
			// could be computed.
			if(buttonView.getWidth() > 0)
			{
				// 获得屏幕宽度
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The rectangle is relative to the button and spans one screen width centred on
				// it: with a 1080 px screen and a 200 px button it runs from -440 to 640, so
				// bringing it on screen leaves the button in the middle.
				Rect boundRect = new Rect(-metrics.widthPixels/2+buttonView.getWidth()/2, 0,
						metrics.widthPixels/2+buttonView.getWidth()/2, 0);
				tagScroll.requestChildRectangleOnScreen(buttonView, boundRect, false);

				// smoothScroll is false. The resulting onPageSelected checks this same, already
				// checked button again, and that does not fire this listener a second time.
				viewPager.setCurrentItem((Integer) buttonView.getTag(),false);

			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// The boxed page number equals the Integer tag set in setupTags, so the button at the same
		// index is found.
		RadioButton button = (RadioButton) tagGroup.findViewWithTag(arg0);
		button.setChecked(true);
		currentPage = arg0;
		// Each page index from 0 to 7 logs its own label under the myorder event; other indexes
		// log nothing.
		switch(arg0){
		case  0:
			MobclickAgent.onEvent(this, "myorder", "all");
			break;
		case  1:
			MobclickAgent.onEvent(this, "myorder", "noconfirm");
			break;
		case  2:
			MobclickAgent.onEvent(this, "myorder", "nodelivery");
			break;
		case  3:
			MobclickAgent.onEvent(this, "myorder", "delivered");
			break;
		case  4:
			MobclickAgent.onEvent(this, "myorder", "nopay");
			break;
		case  5:
			MobclickAgent.onEvent(this, "myorder", "close");
			break;
		case  6:
			MobclickAgent.onEvent(this, "myorder", "complete");
			break;
		case  7:
			MobclickAgent.onEvent(this, "myorder", "complaint");
			break;
		}
	}

}
