/*
 * Application subclass that runs process-wide setup once at start. onCreate publishes the instance
 * through a static getter and caches screen size, density, status bar height, brand and version
 * into static fields. It then makes sure the external image and user info folders exist and
 * configures the shared ImageLoader. Other classes read these statics and call getInstance, so
 * they rely on onCreate having already run.
 */
package com.obtavel.android.merchanthelper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obtavel.android.merchanthelper.common.CommonConfig;
import com.obtavel.android.merchanthelper.common2.StorageUtil;

import java.io.File;

public class MApplication extends Application {
	/**
	 * Set in onCreate; null before the platform creates the application.
	 */
	private static MApplication instance;
	/**
	 * Holds the version name with its dots removed, and keeps this starting value when the package
	 * lookup fails.
	 */
	public static String versionDigits = "100";
	public String versionName;
	public static int versionCode;
	public static String deviceBrand;
	/**
	 * Stays -1 until setCurrentTabIndex stores a tab position.
	 */
	public int currentTabIndex = -1;
	private boolean debugMode = false;

	public static MApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other steps so that any code they reach can call getInstance.
		instance = this;
		initDisplay();
		StorageUtil.ensureDir(StorageUtil.getImageDir());
		StorageUtil.ensureDir(StorageUtil.getUserInfoDir());
		initImageLoader(getApplicationContext());
	}

	public void setCurrentTabIndex(int currentTabIndex) {
		this.currentTabIndex = currentTabIndex;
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
		deviceBrand = Build.BRAND;
		initVersion();
	}

	/**
	 * 获取状态栏高度(px)
	 */
	public int getStatusBarHeight() {
		// Looks up the platform's own dimen resource by name and returns 0 when no id is found, so
		// callers must accept a zero height.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void initImageLoader(Context context) {
		// The disk cache lives in the app's own cache directory under ZManager/image, with
		// MD5-based file names.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "ZManager/image");
		// Three loader threads take tasks newest-first (LIFO), and downloads time out after 5000
		// ms to connect and 30000 ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new LruMemoryCache(
								(int) (Runtime.getRuntime().maxMemory() / 1024)))
				.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(100 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(1000)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(
								context, 5000, 30000)).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	public void initVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			// Example: versionName 1.2.3 becomes versionDigits 123.
			versionDigits = versionName.replace(".", "");
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure only versionName is set, so versionDigits stays 100 and
			// versionCode stays 0.
			versionName = "1.0.0";
			e.printStackTrace();
		}

	}

}
