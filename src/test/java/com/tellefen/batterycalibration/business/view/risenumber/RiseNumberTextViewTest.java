/*
 * Tests RiseNumberTextView's counting animation on the main looper: it ends on the target, fires
 * its end callback once and ignores a start while running. The second test pins the first value
 * shown for several targets and the digitCount helper.
 */
package com.tellefen.batterycalibration.business.view.risenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RiseNumberTextViewTest {

	private final RiseNumberTextView view = new RiseNumberTextView(RuntimeEnvironment.getApplication());

	@Test
	public void countsToTargetAndEndsOnceIgnoringRestarts() {
		int[] ends = {0};
		// The end callback is attached after start and still fires, and the start at 505 comes
		// while running; one callback in all shows that start was ignored.
		view.setTarget(8).setDuration(500).start();
		view.setOnEnd(() -> ends[0]++);
		assertTrue(view.isAnimating());
		view.start();
		// One second covers the 500 ms duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("8", view.getText().toString());
		assertEquals(1, ends[0]);
		assertFalse(view.isAnimating());
	}

	@Test
	public void startValueHalvesUpTo1000AndDropsOnePlaceAbove() {
		// target, first value shown
		int[][] cases = {{7, 3}, {1000, 500}, {1001, 901}, {12345, 11345}};
		for (int[] c : cases) {
			RiseNumberTextView counter = new RiseNumberTextView(RuntimeEnvironment.getApplication());
			counter.setTarget(c[0]).start();
			assertEquals("target " + c[0], String.valueOf(c[1]), counter.getText().toString());
		}
		// Digits are counted on the magnitude: -5 counts as 1, and Integer.MAX_VALUE (2147483647)
		// as 10.
		assertEquals(1, RiseNumberTextView.digitCount(-5));
		assertEquals(1, RiseNumberTextView.digitCount(9));
		assertEquals(2, RiseNumberTextView.digitCount(10));
		assertEquals(10, RiseNumberTextView.digitCount(Integer.MAX_VALUE));
	}
}
