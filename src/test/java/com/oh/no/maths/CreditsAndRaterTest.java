/*
 * Covers the credits screen and the timing of the rating prompt. Every call to launchAsks builds a
 * new main activity, which these tests treat as one app launch. ShadowSystemClock moves the clock
 * past the three-day wait.
 */
package com.oh.no.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so that the rater's System.currentTimeMillis follows the test's clock.
@Config(instrumentedPackages = "com.oh.no.maths.utils")
public class CreditsAndRaterTest {

	private OhNoMathsActivity main;

	/** Starts the app once; true when that start asked for a rating. */
	private boolean launchAsks() {
		// Comparing the latest dialog before and after the build separates a dialog from this
		// launch from one left over from an earlier launch.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		return latest != before && latest.isShowing();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// A dialog button click reaches its listener through a posted message, so the looper must
		// run before the saved state is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void creditsOpenFromTheMainMenuAndClose() {
		launchAsks();
		main.findViewById(R.id.TVCredits).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// The app's version name is 1.0, filled into the version format.
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.TVVersion)).getText().toString());
		assertEquals(about.getString(R.string.creditsbody), ((TextView) about.findViewById(R.id.TVBody)).getText().toString());
		about.findViewById(R.id.MainMenuCreditsTextView).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void promptWaitsForLaunchesAndDaysAndNeverComesAfterNoThanks() {
		for (int i = 0; i < 7; i++) {
			// Seven launches on day 0: the count reaches 7, but the days have not passed.
			assertFalse(launchAsks());
		}
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		// The eighth launch is past both thresholds.
		assertTrue(launchAsks());
		press(DialogInterface.BUTTON_NEGATIVE);
		// No thanks holds even after 30 more days and eight more launches.
		ShadowSystemClock.advanceBy(Duration.ofDays(30));
		for (int i = 0; i < 8; i++) {
			assertFalse(launchAsks());
		}
	}

	@Test
	public void laterAsksAgainAfterMoreLaunchesAndRateOpensTheStorePage() {
		assertFalse(launchAsks());
		// On day 3 one launch is counted; launches two to six stay below seven, so the seventh
		// asks.
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		for (int i = 0; i < 5; i++) {
			assertFalse(launchAsks());
		}
		assertTrue(launchAsks());
		press(DialogInterface.BUTTON_NEUTRAL);
		// Later zeroed the count: six launches stay below the threshold, and the seventh asks
		// again.
		for (int i = 0; i < 6; i++) {
			assertFalse(launchAsks());
		}
		assertTrue(launchAsks());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is addressed by the app's package name.
		assertEquals("market://details?id=com.oh.no.maths", store.getDataString());
		// Rate also stops the prompt for good.
		assertFalse(launchAsks());
	}
}
