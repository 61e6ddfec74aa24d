/*
 * Counts launches in its own SharedPreferences and records the time of the first launch. Once both
 * thresholds are met, it shows a three-button dialog on each launch until the player picks Rate or
 * No thanks, which stop it for good. Later resets only the launch count.
 */
package com.oh.no.maths.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app once it has been launched often enough over enough days.
 */
public class AppRater {
	private static final String PREFS = "apprater";
	private static final String DONT_SHOW = "dontshowagain";
	private static final String LAUNCHES = "launch_count";
	private static final String FIRST_LAUNCH = "date_firstlaunch";

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW, false)) {
			return;
		}
		// The count is raised and saved before the check, so the seventh call is the first one
		// that can prompt.
		long launches = prefs.getLong(LAUNCHES, 0) + 1;
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		// Zero means no first launch is stored yet; the time is then set once and never moved, so
		// Later does not restart the days.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

		// Three days are 259,200,000 ms. Example: seven launches on day 0 do not prompt, and the
		// next launch after day 3 does.
		if (launches >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		// A dialog closed without pressing any button writes nothing, so the next launch asks
		// again.
		new AlertDialog.Builder(context)
				.setTitle("Rate Oh No Maths")
				.setMessage("If you enjoy Oh No Maths, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Written before leaving the app for the store page.
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Launches go back to 0 while the first-launch time stays, so with the
						// days already passed the prompt returns on the seventh launch from here.
						prefs.edit().putLong(LAUNCHES, 0).commit();
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
					}
				})
				.show();
	}
}
