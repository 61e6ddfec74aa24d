/*
 * Full-screen settings screen with two toggles, sound and difficulty mode, which read and change
 * the shared OhNoMaths object. Each label shows the current value when the screen opens. Each
 * click flips or cycles its value, updates the label and saves all settings at once; the menu
 * label saves again before closing.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SettingsActivity extends Activity
{
	OhNoMaths app = null;
	private TextView sound, mode;
	
	private View.OnClickListener settingslistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This save repeats what each toggle already stored, so leaving by this label keeps
			// the same stored values.
			if(v.getId() == R.id.MainMenuTextView)
			{
				app.saveSettings();
				finish();
			}
			else if(v.getId() == R.id.SoundTextView)
			{
				// The label is set to the new state: with sound on, a click shows the soundoff
				// text and stores false.
				if(app.isSoundstatus())
				{
					sound.setText(R.string.soundoff);
					app.setSoundstatus(false);
				}
				else
				{
					sound.setText(R.string.soundon);
					app.setSoundstatus(true);
				}
				app.saveSettings();
			}
			else if(v.getId() == R.id.ModeTextView)
			{
				// Cycles easy 0, normal 1, hard 2, then back to easy 0; any other stored value
				// falls into the else branch and resets to easy.
				if(app.getModestatus() == 0)
				{
					mode.setText(R.string.modenormal);
					app.setModestatus(1);
				}
				else if(app.getModestatus() == 1)
				{
					mode.setText(R.string.modehard);
					app.setModestatus(2);
				}
				else
				{
					mode.setText(R.string.modeeasy);
					app.setModestatus(0);
				}
				app.saveSettings();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		
		app = (OhNoMaths)getApplicationContext();
		
    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		
		TextView tvSettings;
		(tvSettings = (TextView)findViewById(R.id.SettingsTextView)).setTypeface(tf);
		tvSettings.setTextSize(30);
		tvSettings.setBackgroundResource(R.drawable.numberback);
		
		(sound = (TextView)findViewById(R.id.SoundTextView)).setTypeface(tf);
		if(app.isSoundstatus())
			sound.setText(R.string.soundon);
		else
			sound.setText(R.string.soundoff);
		sound.setTextColor(getResources().getColor(R.color.selection));
		sound.setOnClickListener(settingslistener);
		
		(mode = (TextView)findViewById(R.id.ModeTextView)).setTypeface(tf);
		// Any mode other than 0 or 1 is shown as hard, matching the else branch of the click
		// cycle.
		if(app.getModestatus() == 0)
			mode.setText(R.string.modeeasy);
		else if(app.getModestatus() == 1)
			mode.setText(R.string.modenormal);
		else
			mode.setText(R.string.modehard);
		mode.setTextColor(getResources().getColor(R.color.selection));
		mode.setOnClickListener(settingslistener);
		
		TextView menu = (TextView)findViewById(R.id.MainMenuTextView);
		menu.setTypeface(tf);
		menu.setOnClickListener(settingslistener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
    public void onResume() {
        super.onResume();
 	}
	
}
