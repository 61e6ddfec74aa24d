/*
 * Shows a welcome screen with a back button and a "don't show again" checkbox whose state is
 * written straight to the application's settings. The checkbox starts unchecked each time the
 * screen opens, and each toggle stores the welcome flag as the opposite of the checked state and
 * saves it at once.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class WelcomeActivity extends Activity {
	
	OhNoMaths app = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pullin, R.anim.pushout);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);

		// The cast assumes OhNoMaths is the application class; otherwise it throws
		// ClassCastException.
		app = (OhNoMaths) getApplicationContext();

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		((TextView) findViewById(R.id.TVWelcomeTitle)).setTypeface(tf);
		((TextView) findViewById(R.id.TVWelcomeText)).setTypeface(tf);
		TextView cancel = ((TextView) findViewById(R.id.TVWelcomeMainMenu));
		cancel.setTypeface(tf);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		CheckBox noCheckBox = ((CheckBox) findViewById(R.id.checkBoxDontShow));
		noCheckBox.setTypeface(tf);
		noCheckBox.setChecked(false);
		noCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks, depending on whether it's now
				// checked
				if (((CheckBox) v).isChecked()) {
					app.setWelcome(false);
					app.saveSettings();
				} else {
					app.setWelcome(true);
					app.saveSettings();
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same pull-in/push-out animation pair when leaving as on entry.
		overridePendingTransition(R.anim.pullin, R.anim.pushout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Locks the screen to landscape, following the sensor between the two landscape
		// directions.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

}
