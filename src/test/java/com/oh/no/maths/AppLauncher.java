/*
 * Drives a cold start through Robolectric. It builds the main activity from a launcher intent,
 * runs the splash that activity opens until the splash ends, and clicks through the welcome screen
 * if one was started. It then prints the main menu's labels, the gold and the extra-time tokens to
 * standard output, and asserts only what runSplash checks.
 */
package com.oh.no.maths;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a phone's launcher would and prints what each screen
 * shows. Not part of the test run: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launch() throws Exception {
		// setup takes the activity through create, start and resume, as a real launch would, so
		// the intents it starts can be read from its shadow.
		OhNoMathsActivity main = Robolectric.buildActivity(OhNoMathsActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		SplashActivity splash = AppStartTest.runSplash(shadowOf(main).getNextStartedActivity());
		System.out.println("Splash (closed after its time): " + text(splash, R.id.shoptitle) + " / "
				+ text(splash, R.id.ShopItemTitle));

		// Null when the main activity started nothing more, which skips the welcome step.
		Intent welcome = shadowOf(main).getNextStartedActivity();
		if (welcome != null) {
			WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
			System.out.println("Welcome: " + text(screen, R.id.TVWelcomeTitle) + " " + text(screen, R.id.TVWelcomeText));
			// Closes the welcome screen the way a player would, before the menu is read.
			screen.findViewById(R.id.TVWelcomeMainMenu).performClick();
		}

		System.out.println("Main menu:");
		for (int id : new int[] { R.id.TVMainName, R.id.TVNewGame, R.id.TVSettings, R.id.TVScores, R.id.TVShop,
				R.id.TVHelp, R.id.TVCredits }) {
			System.out.println("  " + text(main, id));
		}
		System.out.println("  Gold: " + text(main, R.id.TextCredit) + ", extra time tokens: "
				+ text(main, R.id.currentExtraTime));
	}
}
