package com.obtavel.android.merchanthelper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.a.a.a.b;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.b.f;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;
import com.obtavel.android.merchanthelper.common.CommonConfig;
import com.obtavel.android.merchanthelper.common2.StorageUtil;

import java.io.File;

public class MApplication extends Application {
	private static MApplication instance;
	public static String versionDigits = "100";
	public String versionName;
	public static int versionCode;
	public static String deviceBrand;
	public int pendingValue = -1;
	private boolean debugMode = false;

	public static MApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initDisplay();
		StorageUtil.ensureDir(StorageUtil.getImageDir());
		StorageUtil.ensureDir(StorageUtil.getUserInfoDir());
		initImageLoader(getApplicationContext());
	}

	public void setPendingValue(int pendingValue) {
		this.pendingValue = pendingValue;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	private void initDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		windowManager.getDefaultDisplay().getMetrics(dm);
		CommonConfig.screenWidth = dm.widthPixels;
		CommonConfig.screenHeight = dm.heightPixels;
		CommonConfig.density = dm.density;
		CommonConfig.statusBarHeight = getStatusBarHeight();
		Build build = new Build();
		deviceBrand = build.BRAND;
		initVersion();
	}

	/**
	 * 获取状态栏高度(px)
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void initImageLoader(Context context) {
		File cacheDir = f.b(context, "ZManager/image");
		e_2 config = new e_2.a(context)
				.a(480, 800)
				.a(480, 800, null)
				.a(3)
				.b(3)
				.a()
				.a(
						new com.nostra13.universalimageloader.a.b.a.b(
								(int) (Runtime.getRuntime().maxMemory() / 1024)))
				.c(2 * 1024 * 1024).d(100 * 1024 * 1024)
				.a(new c())
				.a(QueueProcessingType.LIFO).e(1000)
				.a(new b(cacheDir))
				.a(c_2.t())
				.a(
						new com.nostra13.universalimageloader.core.download.a(
								context, 5000, 30000)).b().c();
		d_2.a().a(config);
	}

	public void initVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			versionDigits = versionName.replace(".", "");
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0.0";
			e.printStackTrace();
		}

	}

}
