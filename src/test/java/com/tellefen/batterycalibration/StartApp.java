/*
 * Drives one app start end to end under Robolectric. The launcher intent builds the first
 * activity; three seconds of main-looper time let it start the next one. Robolectric only records
 * that start, so the recorded intent is built here as a second activity. The battery broadcast
 * then reaches that second activity, and five more seconds let its views settle before eight of
 * them are printed. Last, the window's decor view is drawn twice into one bitmap, which is written
 * as a PNG.
 */
package com.tellefen.batterycalibration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host: launches the launcher activity, delivers one
 * battery broadcast (-Dlevel, -Dscale, -Dstatus) and prints and saves the calibration screen.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Returns null when no activity of the package handles the launcher category, and
		// activityClass then fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tellefen.batterycalibration");
		Activity welcome = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		// Three seconds is the delay after which the welcome screen has started the calibration
		// screen, as WelcomeActivityTest also waits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Robolectric records a started activity without creating it, so the recorded intent is
		// built by hand on the next line.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity calibration = Robolectric.buildActivity(activityClass(next), next).setup().get();

		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Integer.getInteger reads a -D system property and falls back to the given default when
		// it is unset or not a number; 80 of 100 shows as 80%.
		battery.putExtra("level", Integer.getInteger("level", 80));
		battery.putExtra("scale", Integer.getInteger("scale", 100));
		// 2 is BatteryManager.BATTERY_STATUS_CHARGING, so the default run shows the charging
		// state.
		battery.putExtra("status", Integer.getInteger("status", 2));
		calibration.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		String[] names = {"battery_state", "battery_power", "show_percent", "real_percent",
				"deviation_percent", "deviation_txt", "btn_calibration_txt", "calibration_tips"};
		for (String name : names) {
			// Ids are looked up by name so the list above can stay plain strings; each name must
			// exist as an id and name a TextView, or the cast or the getText call fails.
			int id = calibration.getResources().getIdentifier(name, "id", calibration.getPackageName());
			TextView view = (TextView) calibration.findViewById(id);
			System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? view.getText() : "(hidden)"));
		}
		View screen = calibration.getWindow().getDecorView();
		// The size comes from the laid-out decor view, which the w360dp-h640dp qualifier fixes; a
		// zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The circle's colour fade starts at its first draw, so draw again once it has run; the
		// bars' kept animations are drawn at the window's drawing time, which only a frame sets.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// mDrawingTime lives on the view's internal attach info and has no public setter, so
			// reflection sets it to the current uptime.
			ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"),
					"mDrawingTime", SystemClock.uptimeMillis());
			screen.draw(new Canvas(bitmap));
		}
		// The path resolves against the working directory; under mvn that is the module root,
		// where target already exists.
		try (FileOutputStream out = new FileOutputStream("target/calibration.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/calibration.png");
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Needs an intent that names an explicit component; one without a component fails here
		// with a NullPointerException.
		return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
	}
}
