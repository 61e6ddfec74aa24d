/*
 * Displays a score table with four sources: local scores read from a LeaderBoard on the device,
 * and "all", "month" and "week" lists requested through RetrieveScore. All four share one
 * ScoreboardAdapter backed by scoreList. Each tab click clears the adapter, colours the chosen tab
 * white and the others with the selection colour, and refills the list for currentMode.
 * selectionId remembers the chosen tab so that cycling the mode label can replay that tab's click
 * and reload the list. onCreate must build the adapter and find all four tabs before its closing
 * click on the local tab.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.oh.no.maths.adapter.ScoreboardAdapter;
import com.oh.no.maths.objects.HighScore;
import com.oh.no.maths.objects.LeaderBoard;
import com.braretix.api.RetrieveScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class  HighScoreActivity extends Activity {

	TextView local = null;
	TextView global = null;
	TextView month = null;
	TextView week = null;
	ListView scoreline = null;
	ArrayList<HighScore> scoreList;
	ScoreboardAdapter listAdapter;
	ProgressDialog pdConnecting;
	TextView tvmodeselect = null;
	OhNoMaths app = null;
	/**
	 * Difficulty shown in the table, 0, 1 or 2 as read by setModeLabel; it starts from the app
	 * setting, and changes made here are not written back to it.
	 */
	int currentMode = 0;
	/**
	 * Id of the tab that was clicked last, 0 until the first click.
	 */
	int selectionId = 0;
	Typeface tf = null;
	
	private View.OnClickListener modeclicklistener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Cycles 0, 1, 2, 0: from mode 2 the increment gives 3, which is reset to 0.
			currentMode++;
			if(currentMode == 3)
				currentMode = 0;
			
			setModeLabel(currentMode);
			
			// Replaying the selected tab's click refetches the list for the new mode; onCreate's
			// click on the local tab sets selectionId, so one branch always matches after
			// creation.
			if(selectionId == R.id.TVLocal)
				local.performClick();
			else if(selectionId == R.id.TVGlobal)
				global.performClick();
			else if(selectionId == R.id.TVMonth)
				month.performClick();
			else if(selectionId == R.id.TVWeek)
				week.performClick();
		}
	};
	
	private View.OnClickListener scoreclicklistener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.TVMainMenu)
			{
				finish();
			}
			else if(v.getId() == R.id.TVLocal)
			{
			
				// The dialog is shown and dismissed inside this same handler because the local
				// read, sort and filter all run synchronously on this thread.
				pdConnecting = ProgressDialog.show(HighScoreActivity.this, null, "Loading...", true, false);
				selectionId = R.id.TVLocal;
				
				local.setTextColor(Color.WHITE);
				global.setTextColor(getResources().getColor(R.color.selection));
				week.setTextColor(getResources().getColor(R.color.selection));
				month.setTextColor(getResources().getColor(R.color.selection));
				
				listAdapter.clear();
				LeaderBoard localLb = new LeaderBoard(HighScoreActivity.this);
				localLb.read();
				
				// Sorts by points parsed as integers, highest first: "120" comes before "95", the
				// reverse of a plain string compare; a points string that is not a valid integer
				// makes parseInt throw NumberFormatException.
				Collections.sort(localLb.score, new Comparator<HighScore>() {	 
					private int fixString(String in) {
						return Integer.parseInt(in);
					}

					@Override
					public int compare(HighScore lhs, HighScore rhs) {
						return fixString(rhs.getPoints()) - fixString(lhs.getPoints());
					}
				});
				
				if(localLb.score.size() > 0)
				{
					// Only entries whose mode parses to currentMode are added, so switching modes
					// hides the other scores rather than removing them.
					for(HighScore x: localLb.score) {
						if(Integer.parseInt(x.getMode()) == currentMode)
							listAdapter.add(x);
				    }									
				}
				
				pdConnecting.dismiss();
			}
			else if(v.getId() == R.id.TVGlobal)
			{
				selectionId = R.id.TVGlobal;
				local.setTextColor(getResources().getColor(R.color.selection));
				global.setTextColor(Color.WHITE);
				week.setTextColor(getResources().getColor(R.color.selection));
				month.setTextColor(getResources().getColor(R.color.selection));
				
				listAdapter.clear();
				
				// The three remote tabs differ only in the first argument ("all", "month" or
				// "week"); the adapter is handed to RetrieveScore to fill, and unlike the local
				// branch no progress dialog is shown here.
				RetrieveScore socialSc = new RetrieveScore(HighScoreActivity.this, listAdapter);
				socialSc.execute("all", "0", "30", Integer.toString(currentMode));
			
			}else if(v.getId() == R.id.TVMonth)
			{
				selectionId = R.id.TVMonth;
				local.setTextColor(getResources().getColor(R.color.selection));
				global.setTextColor(getResources().getColor(R.color.selection));
				week.setTextColor(getResources().getColor(R.color.selection));
				month.setTextColor(Color.WHITE);
				
				listAdapter.clear();
				
				RetrieveScore socialSc = new RetrieveScore(HighScoreActivity.this, listAdapter);
				socialSc.execute("month", "0", "30", Integer.toString(currentMode));
				
			}else if(v.getId() == R.id.TVWeek)
			{
				selectionId = R.id.TVWeek;
				local.setTextColor(getResources().getColor(R.color.selection));
				global.setTextColor(getResources().getColor(R.color.selection));
				week.setTextColor(Color.WHITE);
				month.setTextColor(getResources().getColor(R.color.selection));
				
				listAdapter.clear();
				RetrieveScore socialSc = new RetrieveScore(HighScoreActivity.this, listAdapter);
				socialSc.execute("week", "0", "30", Integer.toString(currentMode));
				
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.scorepopup);	
		app = (OhNoMaths)getApplicationContext();
		// tf is assigned only after setContentView, so onContentChanged, which that call triggers,
		// still sees it as null.
		tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		
		TextView tvHighscore = (TextView)findViewById(R.id.TVHighScore);
		tvHighscore.setTypeface(tf);
		tvHighscore.setTextSize(32);
		tvHighscore.setBackgroundResource(R.drawable.numberback);
		
		TextView empty = (TextView)findViewById(R.id.empty);
		// The typeface is set again here because onContentChanged applied a null tf to this view
		// earlier.
		empty.setTypeface(tf);
		
		((TextView)findViewById(R.id.TVSRank)).setTypeface(tf);
		((TextView)findViewById(R.id.TVSName)).setTypeface(tf);
		((TextView)findViewById(R.id.TVSLevel)).setTypeface(tf);
		((TextView)findViewById(R.id.TVSMode)).setTypeface(tf);
		((TextView)findViewById(R.id.TVSScore)).setTypeface(tf);
		
		currentMode = app.getModestatus();  
		tvmodeselect = (TextView)findViewById(R.id.ModeSelect);
		tvmodeselect.setTypeface(tf);
		tvmodeselect.setOnClickListener(modeclicklistener);
		setModeLabel(currentMode);
		
		
		TextView menu = (TextView)findViewById(R.id.TVMainMenu);
		menu.setTypeface(tf);
		menu.setOnClickListener(scoreclicklistener);
		
		(local = (TextView)findViewById(R.id.TVLocal)).setTypeface(tf);
		local.setTextColor(getResources().getColor(R.color.selection));
		local.setOnClickListener(scoreclicklistener);
		
		(global = (TextView)findViewById(R.id.TVGlobal)).setTypeface(tf);
		global.setTextColor(getResources().getColor(R.color.selection));
		global.setOnClickListener(scoreclicklistener);
		
		(month = (TextView)findViewById(R.id.TVMonth)).setTypeface(tf);
		month.setTextColor(getResources().getColor(R.color.selection));
		month.setOnClickListener(scoreclicklistener);
		
		(week = (TextView)findViewById(R.id.TVWeek)).setTypeface(tf);
		week.setTextColor(getResources().getColor(R.color.selection));
		week.setOnClickListener(scoreclicklistener);
		
		
		scoreline = (ListView)findViewById(R.id.ListViewScoreLocal);
		
		scoreList = new ArrayList<HighScore>();
		
		listAdapter = new ScoreboardAdapter(this, R.layout.scoreline, scoreList);
		scoreline.setAdapter(listAdapter);
		  
		// Simulated tap so the local scores load as soon as the screen opens; it needs listAdapter
		// and the four tab fields, which the click handler uses.
		local.performClick();
	}
	
	/**
	 * Any value outside 0 to 2 leaves the label text unchanged.
	 */
	void setModeLabel(int mode)
	{
		if(mode == 0)
			tvmodeselect.setText(R.string.modeeasy);
		else if(mode == 1)
			tvmodeselect.setText(R.string.modenormal);
		else if(mode == 2)
			tvmodeselect.setText(R.string.modehard);
	}
	
	@Override
	public void onContentChanged() {
	    super.onContentChanged();
	    
	    TextView empty = (TextView)findViewById(R.id.empty);
	    empty.setTypeface(tf);
	    ListView scoreline = (ListView)findViewById(R.id.ListViewScoreLocal);
	    scoreline.setEmptyView(empty);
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
