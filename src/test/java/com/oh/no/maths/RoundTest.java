/*
 * Robolectric tests that play rounds of the game through OhNoMathsActivity. Each test clicks New
 * Game, runs the StartCountdownActivity that the click started, and hands its result back to the
 * menu by hand, after which the round's board is the latest popup window. Helpers then read tiles
 * and tap buttons on that board while AppStartTest.idle moves the clock. The static
 * OhNoMathsActivity.level and score and the storage behind UserManager and LeaderBoard are shared
 * state that the tests set or check directly. ShopTest reuses newGame and countdown.
 */
package com.oh.no.maths;

import static com.oh.no.maths.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oh.no.maths.objects.LeaderBoard;
import com.oh.no.maths.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	/**
	 * Rebuilt before every test, so each test starts from a freshly resumed main menu.
	 */
	private OhNoMathsActivity main;

	@Before
	public void openMainMenu() {
		main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
	}

	/**
	 * Board, pause, game-over and level-up popups are all found this way, so each lookup must come
	 * right after the step that showed the popup it wants.
	 */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Runs the countdown that the main menu has just opened, and returns the round's board. */
	static View countdown(OhNoMathsActivity main) {
		// Takes the intent that the New Game click or the level-up result started; the result
		// below must be sent back with this same intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		StartCountdownActivity countdown = Robolectric.buildActivity(StartCountdownActivity.class, intent).setup().get();
		assertEquals("3", ((TextView) countdown.findViewById(R.id.TVCount)).getText().toString());
		// The assertions expect the count to drop by one for each second of idle time: 3 becomes 1
		// after two seconds, and the activity finishes after one more.
		idle(2);
		assertEquals("1", ((TextView) countdown.findViewById(R.id.TVCount)).getText().toString());
		idle(1);
		assertTrue(countdown.isFinishing());
		// Robolectric does not deliver results between activities on its own; only after this call
		// does the menu show the board popup read on the next line.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		return latestPopup().getContentView();
	}

	static View newGame(OhNoMathsActivity main) {
		main.findViewById(R.id.TVNewGame).performClick();
		return countdown(main);
	}

	private static String text(View board, int id) {
		return ((TextView) board.findViewById(id)).getText().toString();
	}

	/**
	 * A tile whose text is empty or not a number makes parseInt throw, which fails the test.
	 */
	private static int number(View board, int id) {
		return Integer.parseInt(text(board, id));
	}

	/**
	 * Ids are clicked in the given order, so an operation has to be listed as operand, operator,
	 * operand, equals.
	 */
	private static void tap(View board, int... ids) {
		for (int id : ids) {
			board.findViewById(id).performClick();
		}
	}

	private static void add(View board, int left, int right) {
		tap(board, left, R.id.ButtonAdd, right, R.id.ButtonEqual);
	}

	@Test
	public void roundFromNewGameReachesTheTargetAndTheNextLevel() {
		View board = newGame(main);
		int target = number(board, R.id.targetText);
		// At level 1 the target is expected to lie between 50 and 199, and the time button stays
		// hidden because fresh storage holds no extra-time tokens.
		assertTrue(target >= 50 && target < 200);
		assertEquals(View.INVISIBLE, board.findViewById(R.id.TimeButton).getVisibility());
		assertEquals("60", text(board, R.id.TextTime));

		// The three tiles are random, so the target is overwritten with their sum to make the
		// round winnable in exactly two additions.
		int a = number(board, R.id.Button03), b = number(board, R.id.Button04), c = number(board, R.id.Button05);
		((TextView) board.findViewById(R.id.targetText)).setText(Integer.toString(a + b + c));
		add(board, R.id.Button03, R.id.Button04);
		assertEquals(a + "+" + b + "=" + (a + b), ((ListView) board.findViewById(R.id.ListViewHistory)).getItemAtPosition(0));
		assertEquals(View.VISIBLE, board.findViewById(R.id.ButtonRes01).getVisibility());
		assertEquals(Integer.toString(a + b), text(board, R.id.ButtonRes01));
		// A tile that has been used as an operand stops taking clicks, and its sum appears on the
		// first result tile.
		assertFalse(board.findViewById(R.id.Button03).isClickable());

		// Two seconds pass before the winning sum, leaving 58 on the clock; the expected score of
		// 116 is written as 2 * 58 for that reason.
		idle(2);
		add(board, R.id.ButtonRes01, R.id.Button05);
		assertEquals(2, OhNoMathsActivity.level);
		assertEquals(2 * 58, OhNoMathsActivity.score);
		UserManager um = new UserManager(main);
		// Winning the round is expected to add one gold credit and one extra-time token.
		assertEquals(1, um.getCredit());
		assertEquals(1, um.getExtraTime());

		Intent levelUp = shadowOf(main).getNextStartedActivity();
		LevelUpActivity screen = Robolectric.buildActivity(LevelUpActivity.class, levelUp).setup().get();
		assertEquals("Continue to Level 2", ((TextView) screen.findViewById(R.id.LevelButton)).getText().toString());
		screen.findViewById(R.id.LevelButton).performClick();
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(levelUp, Activity.RESULT_CANCELED, new Intent());

		// The level-up result makes the menu start a new countdown, which countdown picks up as
		// the next started activity.
		board = countdown(main);
		assertEquals("2", text(board, R.id.TextLevel));
		// At level 2 the clock starts at 58, and the time button now shows because one token is
		// held.
		assertEquals("58", text(board, R.id.TextTime));
		assertEquals(View.VISIBLE, board.findViewById(R.id.TimeButton).getVisibility());
	}

	@Test
	public void timeRunningOutEndsTheGameAndSavesTheNamedScore() {
		View board = newGame(main);
		PopupWindow game = latestPopup();
		// 61 seconds is one more than the level-1 clock, so the round has expired.
		idle(61);
		assertFalse(game.isShowing());
		PopupWindow fail = latestPopup();
		assertTrue(fail.isShowing());
		View popup = fail.getContentView();
		assertEquals("0", text(popup, R.id.TVScore));

		tap(popup, R.id.SubmitButton);
		// An empty name is refused with a toast, and the popup stays open.
		assertEquals(main.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
		assertTrue(fail.isShowing());

		((EditText) popup.findViewById(R.id.ETName)).setText("Ada");
		tap(popup, R.id.SubmitButton);
		assertFalse(fail.isShowing());
		// A new LeaderBoard is read back from storage, so the check covers what was actually saved
		// and not just state in memory.
		LeaderBoard local = new LeaderBoard(main);
		local.read();
		assertEquals(1, local.score.size());
		assertEquals("Ada", local.score.get(0).getName());
		assertEquals("0", local.score.get(0).getPoints());
		assertEquals("1", local.score.get(0).getMode());
		assertEquals("1", local.score.get(0).getLevel());
	}

	@Test
	public void closingTheGameOverPopupSavesNothing() {
		newGame(main);
		idle(61);
		tap(latestPopup().getContentView(), R.id.ButtonOkay);
		assertFalse(latestPopup().isShowing());
		LeaderBoard local = new LeaderBoard(main);
		local.read();
		assertTrue(local.score.isEmpty());
	}

	@Test
	public void pauseStopsTheClockAndContinueResumesFromTheTimeLeft() {
		View board = newGame(main);
		idle(5);
		// Tapping the target text is what opens the pause popup.
		tap(board, R.id.targetText);
		PopupWindow pause = latestPopup();
		assertEquals("55", text(pause.getContentView(), R.id.TextTime));
		// Ten idle seconds while paused must leave the board's clock unchanged.
		idle(10);
		assertEquals("55", text(board, R.id.TextTime));

		tap(pause.getContentView(), R.id.ButtonCon);
		assertFalse(pause.isShowing());
		idle(5);
		assertEquals("50", text(board, R.id.TextTime));
	}

	@Test
	public void quitEndsTheRoundWithoutAGameOver() {
		View board = newGame(main);
		PopupWindow game = latestPopup();
		tap(board, R.id.targetText);
		PopupWindow pause = latestPopup();
		tap(pause.getContentView(), R.id.ButtonQuit);
		assertFalse(pause.isShowing());
		assertFalse(game.isShowing());
		// Seventy seconds is well past the clock; the same pause popup is still the latest, so no
		// game-over popup appeared after quitting.
		idle(70);
		assertSame(pause, latestPopup());
	}

	@Test
	public void extraTimeTokenAddsTenSecondsOncePerRound() {
		UserManager um = new UserManager(main);
		// Tokens are saved before New Game so that the board shows the time button.
		um.saveExtraTime(2);
		View board = newGame(main);
		View timeButton = board.findViewById(R.id.TimeButton);
		assertEquals(View.VISIBLE, timeButton.getVisibility());
		tap(board, R.id.TimeButton);
		assertEquals("70", text(board, R.id.TextTime));
		// gameTimer is read straight from the activity to check that the timer restarted at 70
		// seconds, not just the text.
		assertEquals(70000, main.gameTimer.millisInFuture);
		assertEquals(1, um.getExtraTime());
		assertEquals(View.INVISIBLE, timeButton.getVisibility());
		// After 65 of the 70 seconds, 5 remain.
		idle(65);
		assertEquals("5", text(board, R.id.TextTime));
	}

	@Test
	public void roundTimeShrinksTwoSecondsALevelDownToTwenty() {
		main.findViewById(R.id.TVNewGame).performClick();
		// The level is set after the click and before the countdown result, so the round uses this
		// value; 60 minus 2 for each of the 5 levels above 1 gives 50 seconds.
		OhNoMathsActivity.level = 6;
		countdown(main);
		assertEquals(50000, main.gameTimer.millisInFuture);

		main.findViewById(R.id.TVNewGame).performClick();
		// 60 minus 2 times 24 would be 12, so the expected 20 shows the floor.
		OhNoMathsActivity.level = 25;
		View board = countdown(main);
		assertEquals(20000, main.gameTimer.millisInFuture);
		assertEquals("25", text(board, R.id.TextLevel));
	}

	@Test
	public void sixResultTilesFillThenResultsGoOnlyToHistoryAndTheEraserResets() {
		View board = newGame(main);
		((TextView) board.findViewById(R.id.targetText)).setText("9999");

		// A tile tapped before ButtonL stays clickable, and ButtonL stays empty.
		tap(board, R.id.Button02, R.id.ButtonL);
		assertTrue(board.findViewById(R.id.Button02).isClickable());
		assertEquals("", text(board, R.id.ButtonL));

		// The first six additions fill ButtonRes01 to 06 in order.
		add(board, R.id.PostButton, R.id.Button02);
		add(board, R.id.Button03, R.id.Button04);
		add(board, R.id.Button05, R.id.Button06);
		add(board, R.id.Button07, R.id.Button08);
		add(board, R.id.ButtonRes01, R.id.ButtonRes02);
		add(board, R.id.ButtonRes03, R.id.ButtonRes04);
		String fifth = text(board, R.id.ButtonRes05), sixth = text(board, R.id.ButtonRes06);
		// All six result tiles are taken, so this seventh sum is expected only in the history, at
		// position 6, and on no tile.
		add(board, R.id.ButtonRes05, R.id.ButtonRes06);

		ListView history = board.findViewById(R.id.ListViewHistory);
		assertEquals(7, history.getCount());
		String total = Integer.toString(Integer.parseInt(fifth) + Integer.parseInt(sixth));
		assertEquals(fifth + "+" + sixth + "=" + total, history.getItemAtPosition(6));
		for (int id : new int[] { R.id.ButtonRes01, R.id.ButtonRes02, R.id.ButtonRes03, R.id.ButtonRes04,
				R.id.ButtonRes05, R.id.ButtonRes06 }) {
			assertEquals(View.VISIBLE, board.findViewById(id).getVisibility());
			assertNotEquals(total, text(board, id));
		}

		// The eraser empties the history, hides the result tiles and frees the used tiles again.
		tap(board, R.id.EraserButton);
		assertEquals(0, history.getCount());
		assertEquals(View.INVISIBLE, board.findViewById(R.id.ButtonRes01).getVisibility());
		assertTrue(board.findViewById(R.id.PostButton).isClickable());
	}
}
