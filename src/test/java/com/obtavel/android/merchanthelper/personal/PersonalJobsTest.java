/*
 * Drives the personal tab through the real app under Robolectric: login via AppRun, a tab switch,
 * then taps on views and checks of the intents, dialogs and stored prefs that follow. personalTab
 * and clickInDialog are the shared entry steps, and cropAndUpload finishes either avatar path by
 * answering the crop request and waiting for the upload to land. MediaScanner is registered as the
 * media provider so the camera path has a file to write into. Tests depend on AppRun.resetShop
 * running first, because each starts from a fresh login.
 */
package com.obtavel.android.merchanthelper.personal;

import static com.obtavel.android.merchanthelper.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obtavel.android.merchanthelper.AppRun;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.GuidePageActivity;
import com.obtavel.android.merchanthelper.ui.MainActivity;
import com.obtavel.android.merchanthelper.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The personal tab, run from the main screen after logging in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	/**
	 * Resets the shop and logs in, then waits until the shop home has filled in the shop name
	 * before switching tabs, so the home's data request has finished and its late answer cannot
	 * land during the personal-tab steps.
	 */
	static MainActivity personalTab() throws Exception {
		AppRun.resetShop();
		MainActivity main = (MainActivity) AppRun.login("shopdemo", "demo1234");
		TextView shopName = (TextView) main.findViewById(R.id.shop_main_name);
		AppRun.waitUntil(() -> shopName.getText().length() > 0);
		main.findViewById(R.id.ll_personal).performClick();
		return main;
	}

	/**
	 * Works on whichever dialog was shown last; it must be showing when called, and the tapped
	 * button must close it, or the assertions fail.
	 */
	static Dialog clickInDialog(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(buttonId).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void nameHelpAboutAndLogOut() throws Exception {
		MainActivity main = personalTab();
		assertEquals("示例数码专营店", ((TextView) main.findViewById(R.id.tv_merchant_name)).getText().toString());
		// The merchant icon is loaded asynchronously by the image loader, so the test waits for a
		// drawable rather than checking it at once.
		AppRun.waitUntil(() -> ((android.widget.ImageView) main.findViewById(R.id.iv_merchant_icon)).getDrawable() != null);

		main.findViewById(R.id.ll_help_feedback).performClick();
		HelpActivity help = (HelpActivity) AppRun.next(main);
		assertEquals("帮助与反馈", ((TextView) help.findViewById(R.id.title)).getText().toString());
		// The help screen is expected to have loaded the feedback page into its web view, read
		// back through the shadow's last loaded URL.
		assertEquals("http://m.shop.example/index.php?c=Shop_Help_UserFeedback&vs=and100",
				shadowOf((android.webkit.WebView) help.findViewById(R.id.help_view)).getLastLoadedUrl());

		main.findViewById(R.id.ll_about_us).performClick();
		AboutActivity about = (AboutActivity) AppRun.next(main);
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.ll_new_function_intro).performClick();
		GuidePageActivity guide = (GuidePageActivity) AppRun.next(about);
		// Skipping the guide must only finish it; a started activity here would mean the guide
		// tried to open the main screen again.
		guide.findViewById(R.id.click_skip).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
		about.findViewById(R.id.ll_reputation).performClick();
		// The reputation row leaves the app with an ACTION_VIEW intent whose data uses the market:
		// scheme.
		Intent market = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		// Confirming logout must clear the stored login, finish the main screen and open LogIn,
		// all three together.
		main.findViewById(R.id.ll_logout).performClick();
		clickInDialog(R.id.my_dialog_ok);
		assertFalse(UserPrefs.isLoggedIn(main));
		assertTrue(main.isFinishing());
		assertTrue(AppRun.next(main) instanceof LogIn);
	}

	@Test
	public void avatarFromCameraAndGalleryIsCroppedAndUploaded() throws Exception {
		// Covers both avatar sources: the dialog's OK button opens the camera and its cancel
		// button opens the gallery, and both then go through the same crop and upload.
		MainActivity main = personalTab();
		ShadowActivity host = shadowOf((Activity) main);

		// Registered under MediaStore's authority before the click, so the app's call into the
		// media provider while preparing the camera reaches MediaScanner and records the target
		// file.
		MediaScanner scanner = Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		main.findViewById(R.id.iv_merchant_icon).performClick();
		clickInDialog(R.id.personal_post_dialog_ok);
		// peek leaves the camera request queued, because receiveResult must still match it to the
		// request the app started.
		Intent camera = host.peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// scanner.file is already set by the provider call made during the click; the bytes
		// written there play the part of the camera's photo.
		try (OutputStream out = new FileOutputStream(scanner.file)) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2 });
		}
		host.receiveResult(camera, Activity.RESULT_OK, null);
		// For the camera path the crop must be asked for on the file Uri of the recorded path, not
		// on the content Uri the scanner returned.
		String first = cropAndUpload(main, Uri.fromFile(scanner.file));
		assertTrue(first.startsWith("http://api.shop.example/img/avatar10001_"));

		main.findViewById(R.id.iv_merchant_icon).performClick();
		clickInDialog(R.id.personal_post_dialog_cancel);
		Intent gallery = host.peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
		host.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The gallery path crops the picked content Uri itself, and a second upload must store a
		// different portrait URL from the first.
		assertFalse(first.equals(cropAndUpload(main, picked)));
	}

	/** The host's media scanner: the camera's file Uri (target SDK 22) is scanned into a content Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Path given in the last call; null until the app has called the provider.
		 */
		File file;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name is not checked, so every call overwrites the recorded path.
			file = new File(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
			return out;
		}

		/**
		 * Returning true lets Robolectric treat the provider as loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Nothing is stored, so queries return no cursor and writes report zero rows.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Login's failures: a network failure, or an answer that can't be read, closes the loading dialog and says so. */
	@Test
	public void loginNetworkFailureGivesItsToast() {
		// LogIn is started with an empty intent, and its loading dialog is shown by hand so the
		// listeners have one to close.
		LogIn logIn = AppRun.start(LogIn.class, new Intent());
		logIn.loadingDialog = new LoadingDialog(logIn);
		logIn.loadingDialog.show();
		// An IOException wrapped in a VolleyError stands for a refused connection; the error
		// listener must close the dialog and show the data-error toast.
		new LoginErrorListener(logIn).onErrorResponse(new VolleyError(new IOException("refused")));
		assertFalse(logIn.loadingDialog.isShowing());
		assertEquals(logIn.getString(R.string.log_in_data_error),
				toast());
		// an answer that is not the login's JSON does the same
		logIn.loadingDialog.show();
		// A body that cannot be parsed as the login JSON takes the same path, so a second toast is
		// counted.
		new LoginResponseListener(logIn, "shopdemo", "demo1234").onResponse("<html>");
		assertFalse(logIn.loadingDialog.isShowing());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** The upload's answer arriving after the main screen has gone is let go. */
	@Test
	public void avatarUploadAnsweredAfterTheScreenIsGone() throws Exception {
		// personalTab is called only to log in; the screen under test is a separate MainActivity
		// built with a controller so the test can destroy it.
		personalTab();
		ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
		TextView shopName = (TextView) run.get().findViewById(R.id.shop_main_name);
		AppRun.waitUntil(() -> shopName.getText().length() > 0);
		ShadowActivity host = shadowOf((Activity) run.get());
		run.get().findViewById(R.id.ll_personal).performClick();
		run.get().findViewById(R.id.iv_merchant_icon).performClick();
		clickInDialog(R.id.personal_post_dialog_cancel);
		Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
		host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The AsyncTask executor is replaced with a list, so the upload task is held instead of
		// run, and the screen can be torn down before its answer arrives.
		List<Runnable> upload = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(upload::add);
		// Delivering the cropped bitmap queues the upload task, which is exactly one entry in the
		// list.
		host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		run.pause().stop().destroy();
		assertEquals(1, upload.size());
		// The held upload runs only after destroy, and idling the main looper delivers its answer
		// to the dead screen; the test passes if nothing throws.
		upload.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands back the crop app's picture; returns the new portrait once the shop home has loaded it. */
	static String cropAndUpload(MainActivity main, Uri source) {
		ShadowActivity host = shadowOf((Activity) main);
		Intent crop = host.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The stored portrait is read before the result is delivered, so the wait below can detect
		// the new URL the upload writes.
		String before = UserPrefs.getShopPic(main);
		host.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppRun.waitUntil(() -> !UserPrefs.getShopPic(main).equals(before));
		assertEquals(main.getString(R.string.personal_upload_icon_success),
				toast());
		String url = UserPrefs.getShopPic(main);
		// Waits until the image loader's memory cache holds a bitmap for the new URL, which shows
		// the shop home has loaded the new portrait.
		AppRun.waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		return url;
	}
}
