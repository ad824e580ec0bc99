/*
 * Tests CalibrationService by running its ProgressCheckTask by hand instead of waiting on its
 * Timer. Each tick lowers the stored deviation by the avgper rate and broadcasts progress. The
 * final tick broadcasts completion, clears the start flags, posts a notification and stops the
 * service. An open CalibrationActivity then shows the finished state. A last test checks that the
 * first Timer is cancelled once a second start command and a destroy have run.
 */
package com.tellefen.batterycalibration.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tellefen.batterycalibration.R;
import com.tellefen.batterycalibration.business.activity.CalibrationActivity;
import com.tellefen.batterycalibration.common.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class CalibrationServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Starts the service as startCalibration does, with the rate in the avgper extra;
	 * startCommand(0, 1) passes no flags and start id 1.
	 */
	private CalibrationService start(double avgper) {
		Intent intent = new Intent(context, CalibrationService.class).putExtra("avgper", avgper);
		return Robolectric.buildService(CalibrationService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * Runs one timer step on the test thread, then idles the main looper so the broadcasts and
	 * view updates it posts land before asserting.
	 */
	private void tick(CalibrationService service) {
		new ProgressCheckTask(service).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private float deviation() {
		return SharedPrefs.getFloat(context, "deviation_percent", -1f);
	}

	private String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void progressLowersDeviationUntilTheEndRestoresTheScreen() {
		SharedPrefs.putInt(context, "startcalibratflag", 1);
		SharedPrefs.putInt(context, "autostartflag", 1);
		SharedPrefs.putFloat(context, "deviation_percent", 4.5f);
		// as startCalibration leaves it, so the screen's redraw keeps the stored deviation
		SharedPrefs.putLong(context, "cachetimeflag", System.currentTimeMillis());
		// The activity is opened before the service starts so its receiver is registered and the
		// final broadcast updates its views.
		Activity activity = Robolectric.setupActivity(CalibrationActivity.class);
		CalibrationService service = start(0.8);

		// 4.5 minus 0.8 gives 3.7, and the progress broadcast follows.
		tick(service);
		assertEquals(3.7f, deviation(), 1e-4);
		assertEquals("calibrationaction", lastBroadcast());

		// The second step gives 3.7 minus 0.8, or 2.9, and this step ends the calibration.
		tick(service);
		assertEquals(2.9f, deviation(), 1e-4);
		assertEquals("calibrationcompleteaction", lastBroadcast());
		// -1 defaults make these asserts fail if the service never wrote the flags.
		assertEquals(0, (int) SharedPrefs.getInt(context, "startcalibratflag", -1));
		assertEquals(0, (int) SharedPrefs.getInt(context, "autostartflag", -1));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service's notificationId field gives the id its completion notification was posted
		// under.
		assertNotNull(shadowOf(manager).getNotification(service.notificationId));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("一键校正", ((TextView) activity.findViewById(R.id.btn_calibration_txt)).getText().toString());
		assertEquals("校正已完成，请定期进行电池校正！",
				((TextView) activity.findViewById(R.id.calibration_tips)).getText().toString());
	}

	@Test
	public void lastStepKeepsTheStoredValueWhenItWouldReachZero() {
		// Here a 4.0 rate would take 3.5 below zero, so the single step keeps 3.5 and still
		// completes.
		SharedPrefs.putFloat(context, "deviation_percent", 3.5f);
		tick(start(4.0));
		assertEquals(3.5f, deviation(), 1e-4);
		assertEquals("calibrationcompleteaction", lastBroadcast());
	}

	@Test
	public void secondStartCommandCancelsTheEarlierTimer() {
		Intent intent = new Intent(context, CalibrationService.class).putExtra("avgper", 0.8);
		ServiceController<CalibrationService> controller =
				Robolectric.buildService(CalibrationService.class, intent).create().startCommand(0, 1);
		CalibrationService service = controller.get();
		Timer first = service.timer;
		// A second start command with start id 2, then destroy; the first Timer must be cancelled
		// by the end.
		controller.startCommand(0, 2).destroy();
		try {
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so the catch
			// is the passing path, and reaching fail means the first timer was still live.
			first.schedule(new ProgressCheckTask(service), 1000);
			fail("the first timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}
}
