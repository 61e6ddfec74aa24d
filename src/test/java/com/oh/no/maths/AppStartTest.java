/*
 * Checks the start-up flow and the main menu's simple screens under Robolectric, where each test
 * begins with fresh app storage. Activities are built from the intents the main activity started,
 * read back in order from its shadow, and clicks are made with performClick. AppLauncher also uses
 * the static helpers idle and runSplash.
 */
package com.oh.no.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.oh.no.maths.adapter.CircleGalleryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Advances the clock a little past the given seconds, so that work due on the second runs. */
	static void idle(long seconds) {
		// Robolectric's paused main looper runs delayed work only when its clock is advanced. The
		// extra 100 ms makes a task posted for exactly n seconds run now instead of waiting at the
		// boundary.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100));
	}

	/** Runs the splash the main menu opens until it closes itself. */
	static SplashActivity runSplash(Intent splash) throws InterruptedException {
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// At most 100 rounds of one simulated second each, so a splash that never closes fails the
		// assertion below instead of hanging the test.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			idle(1);
		}
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void launchShowsSplashThenWelcomeOnFirstRunOnlyThenMainMenu() throws Exception {
		OhNoMathsActivity main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		// The first intent main started is the splash; getNextStartedActivity removes each intent
		// it returns, so the next call yields the welcome.
		runSplash(shadowOf(main).getNextStartedActivity());
		Intent welcome = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

		WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		// Ticking the don't-show box before leaving is saved, so the second start below opens only
		// the splash.
		screen.findViewById(R.id.checkBoxDontShow).performClick();
		screen.findViewById(R.id.TVWelcomeMainMenu).performClick();
		assertTrue(screen.isFinishing());
		// A fresh install shows 0 gold.
		assertEquals("0", ((TextView) main.findViewById(R.id.TextCredit)).getText().toString());

		OhNoMathsActivity again = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		runSplash(shadowOf(again).getNextStartedActivity());
		// Null: after the splash, nothing more was started.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void settingsCycleSoundAndModeAndSaveThem() {
		OhNoMathsActivity main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		main.findViewById(R.id.TVSettings).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		TextView sound = settings.findViewById(R.id.SoundTextView);
		TextView mode = settings.findViewById(R.id.ModeTextView);
		assertEquals(settings.getString(R.string.modenormal), mode.getText().toString());

		// One click each turns sound from on to off and mode from normal to hard; a second mode
		// click moves on to easy.
		sound.performClick();
		mode.performClick();
		assertEquals(settings.getString(R.string.soundoff), sound.getText().toString());
		assertEquals(settings.getString(R.string.modehard), mode.getText().toString());
		mode.performClick();
		assertEquals(settings.getString(R.string.modeeasy), mode.getText().toString());

		OhNoMaths app = (OhNoMaths) RuntimeEnvironment.getApplication();
		// Overwrites the in-memory values, so getSettings restoring them proves the clicks were
		// saved, not only held in the app object.
		app.setSoundstatus(true);
		app.setModestatus(1);
		app.getSettings();
		assertFalse(app.isSoundstatus());
		assertEquals(0, app.getModestatus());

		settings.findViewById(R.id.MainMenuTextView).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void helpOpensFromMenuAndClosesAndWelcomeBoxCanBeUnchecked() {
		OhNoMathsActivity main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		main.findViewById(R.id.TVHelp).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		help.findViewById(R.id.TVHelpMainMenu).performClick();
		assertTrue(help.isFinishing());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		CheckBox box = welcome.findViewById(R.id.checkBoxDontShow);
		// The two clicks undo each other, so the welcome stays enabled.
		box.performClick();
		box.performClick();
		assertTrue(((OhNoMaths) welcome.getApplication()).isWelcome());
	}

	@Test
	public void backOnMainMenuEndsTheApp() {
		OhNoMathsActivity main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void circleGalleryFoldsEveryPositionOntoItsFiveImages() {
		// The adapter claims Integer.MAX_VALUE items and folds each position modulo 5: 4 stays 4,
		// 5 becomes 0, 12 gives id 2, and MAX_VALUE - 1 (2147483646) gives 1.
		CircleGalleryAdapter adapter = new CircleGalleryAdapter(RuntimeEnvironment.getApplication());
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		assertEquals(4, adapter.checkPosition(4));
		assertEquals(0, adapter.checkPosition(5));
		assertEquals(2L, adapter.getItemId(12));
		assertEquals((Integer.MAX_VALUE - 1) % 5, adapter.getItem(Integer.MAX_VALUE - 1));
		ImageView view = (ImageView) adapter.getView(7, null, null);
		// Position 7 folds to 2, which is expected to show the fibonacci drawable.
		assertEquals(R.drawable.fibonacci, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
