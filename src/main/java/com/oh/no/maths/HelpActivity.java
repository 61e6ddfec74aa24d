/*
 * Shows a full-screen help page. onCreate loads the help layout, applies one font from the app
 * assets to each text label, and wires the menu label to a listener that closes the activity; no
 * game or settings state is changed here.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class HelpActivity extends Activity{
	OhNoMaths app = null;
	
	private View.OnClickListener helplistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the menu label is given this listener, so any other view id is ignored and the
			// screen stays open.
			if(v.getId() == R.id.TVHelpMainMenu)
				finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content, because
		// Android throws if it is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		
		app = (OhNoMaths)getApplicationContext();
    	// One Typeface object is loaded here and shared by every label below, so the font file is
    	// read once per creation of this screen.
    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		
		TextView tvHelpInfo = (TextView)findViewById(R.id.TVHelpInfo);
		tvHelpInfo.setTypeface(tf);
		
		((TextView)findViewById(R.id.playInfo)).setTypeface(tf);
		
		((TextView)findViewById(R.id.InfoTarget)).setTypeface(tf);
		((TextView)findViewById(R.id.InfoCalculation)).setTypeface(tf);
		((TextView)findViewById(R.id.InfoEraser)).setTypeface(tf);
		((TextView)findViewById(R.id.InfoHistory)).setTypeface(tf);
		((TextView)findViewById(R.id.InfoNumbers)).setTypeface(tf);
		((TextView)findViewById(R.id.scoreInfo)).setTypeface(tf);
		
		
		((TextView)findViewById(R.id.TVScoreInfo)).setTypeface(tf);
				
		TextView menu = (TextView)findViewById(R.id.TVHelpMainMenu);
		menu.setTypeface(tf);
		menu.setOnClickListener(helplistener);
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
