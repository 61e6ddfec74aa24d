/*
 * Full-screen level-complete screen. It shows the level number, score and completion time read
 * from static fields of OhNoMathsActivity, adds a banner ad to the LLQuit layout, plays a clapping
 * sound when the app's sound setting is on, and closes when the continue button is pressed. adView
 * is created in onCreate and released in onDestroy.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class LevelUpActivity extends Activity
{
	OhNoMaths app = null;
	private AdView adView;
	private View.OnClickListener levelButtonlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.LevelButton) { 
				Intent returnIntent = new Intent();
				// The caller receives RESULT_CANCELED with an empty intent, the same code Android
				// delivers when the user presses Back, so the two ways of leaving look alike to
				// the caller.
				setResult(RESULT_CANCELED, returnIntent);
				finish();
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
		setContentView(R.layout.levelpopup);	
		
		app = (OhNoMaths)getApplicationContext();
		
    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		
		Button start;
		(start = (Button)findViewById(R.id.LevelButton)).setTypeface(tf);
		start.setTextColor(getResources().getColor(R.color.selection));
		start.setTextSize(24);
		// The static level is used as is, so level 3 gives "Continue to Level 3".
		String tag = "Continue to Level " + Integer.toString(OhNoMathsActivity.level);
		start.setText(tag);
				
	    TextView levelTextView, levelInfo;
		(levelTextView = (TextView)findViewById(R.id.LevelTextView)).setTypeface(tf);
		levelTextView.setTextSize(32);
		
	    (levelInfo = (TextView)findViewById(R.id.LevelInfo)).setTypeface(tf);
	    // With score 250 and completeTime 42 the label reads "Score : 250 Completed in : 42 sec.".
	    levelInfo.setText("Score : " + Integer.toString(OhNoMathsActivity.score) + " Completed in : " + Integer.toString(OhNoMathsActivity.completeTime) + " sec.");
		levelInfo.setTextSize(21);

		LinearLayout layout = (LinearLayout)findViewById(R.id.LLQuit);
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        layout.addView(adView);
        // A fresh default AdRequest is sent each time this screen is created.
        adView.loadAd(new AdRequest());
        
        // The sound check reads the in-memory flag on the shared application object, so a toggle
        // in the settings screen takes effect here at once.
        if(app.isSoundstatus())
        {
        	SoundPlayer.playSound(this, R.raw.clapping);
        }
		
		start.setOnClickListener(levelButtonlistener);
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

	@Override
	protected void onDestroy() {
		// The ad view is released before super.onDestroy; onCreate always assigns adView, so it is
		// set by the time this runs.
		adView.destroy();
		super.onDestroy();
	}
	
}
