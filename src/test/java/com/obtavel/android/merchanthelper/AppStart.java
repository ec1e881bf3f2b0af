/*
 * Drives the app from its launcher activity to the first real screen and records that screen as
 * text and as a picture. The splash is started through AppRun with a main intent. The main looper
 * is then advanced two seconds so the splash can move on, and AppRun.next picks up the activity it
 * started. A further second lets that screen lay out before its decor view is printed and drawn
 * into a PNG.
 */
package com.obtavel.android.merchanthelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obtavel.android.merchanthelper.ui.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app from its launcher under Robolectric, waits out the splash,
 * prints the screen it reaches (the activity and its view tree with texts) and writes it to
 * target/start.png. Not a test (its name does not end in Test); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity splash = AppRun.start(FirstActivity.class, new Intent(Intent.ACTION_MAIN));
		// Two seconds of main looper time let the splash's delayed move to the next screen run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = AppRun.next(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.print(AppRun.tree(root));
		// The bitmap takes the decor view's laid-out size, which the qualifiers set to a 360 by
		// 640 dp screen at mdpi, one pixel per dp. A view not yet laid out would give zero, and
		// createBitmap throws on zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The result of mkdirs is ignored, since it also returns false when target already exists.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}
}
