/*
 * Checks the welcome screen's launch sequence with real main-looper timing. Creating the activity
 * must ask for online config. After 100 ms the logo and name are visible, and after three seconds
 * more the activity has started CalibrationActivity and is finishing.
 */
package com.tellefen.batterycalibration.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void launchShowsLogoAndNameThenMovesOnToCalibration() {
		boolean[] asked = {false};
		// updateOnlineConfig calls a listener only if one is registered, so this must be set
		// before the activity is built.
		MobclickAgent.setOnlineConfigureListener(data -> asked[0] = true);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(asked[0]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, activity.logoView.getVisibility());
		assertEquals(View.VISIBLE, activity.nameView.getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(CalibrationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
