/*
 * Shows the onboarding guide as a full-screen ViewPager of four images with dot indicators, and
 * records in the Settings preferences that the guide was shown for this app version. The skip
 * icon, the enter icon on the last page and a leftward fling on the last page all leave the same
 * way. A logged-in user goes to MainActivity, or the guide simply closes when open_about is set;
 * anyone else goes to LogIn. onCreate runs window setup, view lookup, preference work and listener
 * binding in that order, because the later steps use views found in initViews.
 */
package com.obtavel.android.merchanthelper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.DensityUtil;
import com.obtavel.android.merchanthelper.personal.LogIn;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;

import java.util.HashMap;

@SuppressLint("NewApi")
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

	/**
	 * Indicator radio ids, indexed by page position.
	 */
	private static int[] focusIds = { R.id.focusPoint1, R.id.focusPoint2, R.id.focusPoint3, R.id.focusPoint4,
			R.id.focusPoint5 };

	/**
	 * The page images; their count sets the adapter's page count and which index counts as the
	 * last page.
	 */
	private static int[] guideImages = { R.drawable.guide_nav_img_1, R.drawable.guide_nav_img_2,
			R.drawable.guide_nav_img_3, R.drawable.guide_nav_img_4 };
	private RadioButton focusButton1;
	private RadioButton focusButton2;
	private RadioButton focusButton3;
	private RadioButton focusButton4;

	private RadioGroup focusGroup;
	private ViewPager viewPager;

	private SharedPreferences prefs;

	private FocusListAdapter adapter;

	private MApplication app;

	private DensityUtil screenAdapter;

	private DisplayMetrics metrics;

	private GestureDetector gestureDetector;

	private ImageView skipView;

	/**
	 * Set from the open_about extra; when true, a logged-in user leaving the guide makes this
	 * activity finish instead of starting MainActivity.
	 */
	boolean openAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initWindow();
		initViews();
		loadPreferences();
		bindListeners();
	}

	private void initWindow() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guid_view);
		app = MApplication.getInstance();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenAdapter = new DensityUtil(this);
	}

	private void initViews() {
		// Detects flings in touches forwarded by onTouch; GuideFinishListener ends the guide on a
		// leftward fling on the last page.
		gestureDetector = new GestureDetector(new GuideFinishListener());
		RelativeLayout focusLayout = (RelativeLayout) findViewById(R.id.guide_focus_view);
		focusGroup = (RadioGroup) focusLayout.findViewById(R.id.focusPoint);
		viewPager = (ViewPager) focusLayout.findViewById(R.id.focusPager);
		skipView = (ImageView) findViewById(R.id.click_skip);
		adapter = new FocusListAdapter();
		viewPager.setAdapter(adapter);
		focusButton1 = (RadioButton) findViewById(R.id.focusPoint1);
		focusButton2 = (RadioButton) findViewById(R.id.focusPoint2);
		focusButton3 = (RadioButton) findViewById(R.id.focusPoint3);
		focusButton4 = (RadioButton) findViewById(R.id.focusPoint4);
	}

	private void loadPreferences() {
		// The intent must carry extras; StartupNavigator always supplies open_about.
		openAbout = getIntent().getExtras().getBoolean("open_about");
		prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The guide is marked as seen as soon as it opens, not when it ends, so the next launch of
		// this version skips it even if the user leaves early; commit writes synchronously.
		editor.putBoolean("once_show_guide" + MApplication.versionDigits, true);
		editor.commit();
		// Page 0 is shown first, so its indicator starts checked.
		focusGroup.check(focusIds[0]);
	}

	private void bindListeners() {
		skipView.setVisibility(View.VISIBLE);
		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged in: MainActivity, or only closing when open_about is set; logged out:
				// LogIn. The guide finishes in every case.
				if (UserPrefs.isLoggedIn(GuidePageActivity.this)) {
					if (!openAbout) {
						Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
						startActivity(intent);
					} else {
						finish();
					}
				} else {
					Intent intent = new Intent(GuidePageActivity.this, LogIn.class);
					startActivity(intent);
				}
				finish();
			}
		});

		// The activity itself handles page changes and passes raw touches to the fling detector.
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Selecting index 3, the last of four, checks focusPoint4 and hides the skip icon and the
		// dots, since that page shows its own enter icon; any earlier page restores both.
		focusGroup.check(focusIds[index]);
		if (index == guideImages.length - 1) {
			skipView.setVisibility(View.INVISIBLE);
			focusGroup.setVisibility(View.GONE);
		} else {
			skipView.setVisibility(View.VISIBLE);
			focusGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every callback of the detector's listener returns false, so the touch is never consumed
		// and the ViewPager still pages normally.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Pages are inflated once per position and kept in viewCache, so returning to a page reuses
	 * the same view; the image and enter icon are set again on each instantiation.
	 */
	class FocusListAdapter extends PagerAdapter implements View.OnClickListener, View.OnTouchListener {

		LayoutInflater inflater;
		@SuppressLint("UseSparseArrays")
		HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

		public FocusListAdapter() {
			inflater = LayoutInflater.from(GuidePageActivity.this);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (viewCache.containsKey(position)) {
				view = viewCache.get(position);
			} else {
				view = inflater.inflate(R.layout.guidepage, container, false);
				viewCache.put(position, view);
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.focusImage);
			imageView.setImageResource(guideImages[position]);
			ImageView into = (ImageView) view.findViewById(R.id.once_into);
			if (position == guideImages.length - 1) {
				into.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) into.getLayoutParams();
				// Only for one device brand with an on-screen navigation bar, the enter icon's
				// bottom margin is recomputed. The bar height is halved with integer division,
				// reduced by 40 and converted as dip: a 96 px bar gives 96/2 - 40 = 8, so
				// dipToPx(8).
				if (MApplication.deviceBrand.equalsIgnoreCase("Huawei") && getNavigationBarHeight() > 0) {
					lp.bottomMargin = screenAdapter.dipToPx(getNavigationBarHeight() / 2 - 40);
				}
				// Same exit path as the skip icon.
				into.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (UserPrefs.isLoggedIn(GuidePageActivity.this)) {
							if (!openAbout) {
								Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
								startActivity(intent);
							} else {
								finish();
							}
						} else {
							Intent intent = new Intent(GuidePageActivity.this, LogIn.class);
							startActivity(intent);
						}
						finish();
					}
				});
			}
			// The cached view is added and returned as the page key, which isViewFromObject
			// matches by identity.
			container.addView(viewCache.get(position));
			return viewCache.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the container but stays cached for the next instantiateItem at that
			// position.
			container.removeView(viewCache.get(position));
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View view) {

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	}

	class GuideFinishListener extends GestureDetector.SimpleOnGestureListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float x1 = 0;
			if (e1 != null) {
				x1 = e1.getX();
			}
			float x2 = 0;
			if (e2 != null) {
				x2 = e2.getX();
			}
			// Needs a leftward swipe of more than 100 px, faster than 200 px/s horizontally, while
			// the last page is shown; a missing event counts as x = 0. For example, e1 at 500 and
			// e2 at 350 gives 150 > 100.
			if ((x1 - x2) > 100 && Math.abs(velocityX) > 200
					&& viewPager.getCurrentItem() == guideImages.length - 1) {
				if (UserPrefs.isLoggedIn(GuidePageActivity.this)) {
					if (!openAbout) {
						Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
						startActivity(intent);
					} else {
						finish();
					}
				} else {
					Intent intent = new Intent(GuidePageActivity.this, LogIn.class);
					startActivity(intent);
				}
				finish();

			}
			return false;
		}
	}

	/**
	 * Returns the system navigation bar height in pixels. It returns 0 below ICE_CREAM_SANDWICH,
	 * or when the device has a hardware menu key, which the code treats as having no on-screen
	 * bar.
	 */
	private int getNavigationBarHeight() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
				Resources resources = this.getResources();
				int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
				return resources.getDimensionPixelSize(resourceId);
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
