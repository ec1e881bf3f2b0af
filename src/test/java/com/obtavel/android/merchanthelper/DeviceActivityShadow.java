/*
 * Makes getWindow give null until the activity has a base context, that is, until it is attached.
 * After that it defers to Robolectric's usual shadow.
 */
package com.obtavel.android.merchanthelper;

import android.app.Activity;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: as on a device, an activity has no window before it is attached (BaseActivity
 * reads it in its constructor); Robolectric's own shadow would try to make one there and fail.
 */
@Implements(Activity.class)
public class DeviceActivityShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	public Window getWindow() {
		// A null base context means attach has not run yet, as inside a constructor, and only then
		// is null returned.
		return activity.getBaseContext() == null ? null : super.getWindow();
	}
}
