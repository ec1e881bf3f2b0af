/*
 * Test helpers run under Robolectric. start and next launch activities and record each one as the
 * task's top activity. waitUntil pumps the main looper until a condition holds. login drives the
 * login screen through to the screen it opens, and toast, text and tree read what the UI shows.
 * resetShop restores the server's data so that tests begin alike.
 */
package com.obtavel.android.merchanthelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.personal.LogIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests and the start under Robolectric: starts the activities the
 * app asks for, reports the started one as the task's top activity (BaseActivity reads it), and
 * idles the main looper while requests to the stand-in shop API are under way.
 */
public class AppRun {

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, cls);
		// The task is registered before the activity is built, so any top-activity check during
		// setup already sees cls.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// setup runs the activity through create, start, resume and visible before returning it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that from asked for last (the host's part). */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		// The recorded start is consumed, so each call uses up one; an Intent without a component
		// fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			throw new AssertionError("no activity was started from " + from);
		}
		try {
			// The component's class name picks the activity class, and the same Intent is
			// delivered to it.
			return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until done holds (answers of the stand-in arrive on it). */
	public static void waitUntil(BooleanSupplier done) {
		// A 20 s deadline keeps a condition that never holds from hanging the test.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs everything queued on the main looper, then sleeps 20 ms so that work on other
			// threads can post its results.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Reloads the stand-in shop API's seed data, so that a test starts from it. */
	public static void resetShop() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.shop.example/reset").openConnection();
		// getResponseCode sends the request, and any status other than 200 fails the test.
		if (conn.getResponseCode() != 200) {
			throw new AssertionError("reset: " + conn.getResponseCode());
		}
		conn.disconnect();
	}

	/** Logs in on the login screen, as the owner would; returns the screen it opens (the main screen). */
	public static Activity login(String userName, String password) {
		final LogIn logIn = start(LogIn.class, new Intent());
		((EditText) logIn.findViewById(R.id.user_name)).setText(userName);
		((EditText) logIn.findViewById(R.id.user_password)).setText(password);
		logIn.findViewById(R.id.log_in_btn).performClick();
		// Waits for the login screen to finish; next then fails if that screen started no
		// activity.
		waitUntil(logIn::isFinishing);
		return next(logIn);
	}

	/** The text of the latest toast (ToastUtil's view), or null. */
	public static String toast() {
		// Both reads go through getLatestToast, and the view is cast to TextView to match
		// ToastUtil's layout root.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** The text of the TextView id below root. */
	public static String text(View root, int id) {
		// A missing id, or a view that is not a TextView, makes this throw.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** The texts of the visible views below view, one line each, indented by depth. */
	public static String tree(View view) {
		StringBuilder out = new StringBuilder();
		tree(view, 0, out);
		return out.toString();
	}

	private static void tree(View view, int depth, StringBuilder out) {
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(view.getClass().getSimpleName());
		// Ids at or below 0, such as NO_ID (-1), get no name.
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// an id made in code has no name
			}
		}
		// For example, a visible TextView with id title and text Hi at depth 2 prints four spaces,
		// then TextView #title "Hi".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				tree(group.getChildAt(i), depth + 1, out);
			}
		}
	}
}
