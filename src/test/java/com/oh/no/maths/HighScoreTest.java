/*
 * Checks the high-score screen's local and server tabs under Robolectric. setUp seeds three local
 * scores and starts a ScoreServer on a local port from a CSV file, then routes the app's HTTP
 * through it as a proxy. Each tap clicks a control, runs the queued background work, drains the
 * main looper and reads the list adapter's rows.
 */
package com.oh.no.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oh.no.maths.objects.HighScore;
import com.oh.no.maths.objects.LeaderBoard;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import scores.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	/**
	 * AsyncTask work waits here until runAll, so each tap decides when the server fetch happens.
	 */
	private PausedExecutorService background = new PausedExecutorService();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		LeaderBoard local = new LeaderBoard(RuntimeEnvironment.getApplication());
		// Two normal-mode scores and one easy one, using HighScore's mode strings 0, 1 and 2.
		local.add(new HighScore("Ada", "120", "1", "3", null));
		local.add(new HighScore("Bob", "300", "1", "5", null));
		local.add(new HighScore("Cy", "500", "0", "6", null));

		LocalDate today = LocalDate.now();
		File data = File.createTempFile("scores", ".csv");
		data.deleteOnExit();
		// Columns, as the rows read back below show, are name, points, level, mode and date. Dates
		// are relative to today, so 2 days ago falls in this week, 20 days in this month and 100
		// days only in all time, whenever the test runs.
		Files.write(data.toPath(), Arrays.asList("Old,700,9,1," + today.minusDays(100), "Last week,900,7,1,"
				+ today.minusDays(2), "Last month,800,8,1," + today.minusDays(20), "Hard,950,4,2," + today.minusDays(1)));
		server = ScoreServer.start(0, data.toPath());
		// Plain HTTP connections go through this proxy, so the app's requests reach the local
		// server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Cleared so later tests do not send requests to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static HighScoreActivity openScores() {
		OhNoMathsActivity main = Robolectric.buildActivity(OhNoMathsActivity.class).setup().get();
		main.findViewById(R.id.TVScores).performClick();
		return Robolectric.buildActivity(HighScoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private List<String> tap(HighScoreActivity scores, int id) {
		scores.findViewById(id).performClick();
		background.runAll();
		// Runs the task's result step on the main thread, which fills the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < scores.listAdapter.getCount(); i++) {
			HighScore row = scores.listAdapter.getItem(i);
			rows.add(row.getName() + " " + row.getPoints() + " " + row.getLevel());
		}
		return rows;
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void localTabShowsSavedScoresOfTheModeHighestFirst() {
		HighScoreActivity scores = openScores();
		// The screen opens on normal mode: Bob's 300 ranks above Ada's 120, and the easy row is
		// left out.
		assertEquals(Arrays.asList("Bob 300 5", "Ada 120 3"), tap(scores, R.id.TVLocal));
		View first = scores.listAdapter.getView(0, null, null);
		assertEquals("1", cell(first, R.id.TVSRank));
		assertEquals("Bob", cell(first, R.id.TVSName));
		assertEquals("Normal", cell(first, R.id.TVSMode));
		assertEquals("2", cell(scores.listAdapter.getView(1, null, null), R.id.TVSRank));
	}

	@Test
	public void modeChangeReloadsTheSelectedTabForThatMode() {
		HighScoreActivity scores = openScores();
		// Mode cycles from normal to hard to easy. Local storage has no hard score, and Cy is the
		// only easy one.
		assertEquals(Arrays.asList(), tap(scores, R.id.ModeSelect));
		assertEquals(scores.getString(R.string.modehard), ((TextView) scores.findViewById(R.id.ModeSelect)).getText());
		assertEquals(Arrays.asList("Cy 500 6"), tap(scores, R.id.ModeSelect));

		tap(scores, R.id.TVWeek);
		// From easy the next mode is normal again, which reloads the week tab; then hard shows the
		// row dated yesterday.
		assertEquals(Arrays.asList("Last week 900 7"), tap(scores, R.id.ModeSelect));
		assertEquals(Arrays.asList("Hard 950 4"), tap(scores, R.id.ModeSelect));
	}

	@Test
	public void allTimeTabShowsTheServersRowsForTheMode() {
		HighScoreActivity scores = openScores();
		// Only mode 1 rows, highest first; the latest dialog is no longer showing once the answer
		// arrives.
		assertEquals(Arrays.asList("Last week 900 7", "Last month 800 8", "Old 700 9"), tap(scores, R.id.TVGlobal));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void monthAndWeekTabsShowOnlyTheirSpan() {
		HighScoreActivity scores = openScores();
		// The 100-day-old row drops out of month, and the 20-day-old row also drops out of week.
		assertEquals(Arrays.asList("Last week 900 7", "Last month 800 8"), tap(scores, R.id.TVMonth));
		assertEquals(Arrays.asList("Last week 900 7"), tap(scores, R.id.TVWeek));
	}

	@Test
	public void serverDownLeavesTheListEmptyAndClosesTheDialog() {
		server.stop(0);
		HighScoreActivity scores = openScores();
		// With no server the request fails, the list stays empty, and the dialog still closes.
		assertEquals(Arrays.asList(), tap(scores, R.id.TVGlobal));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
