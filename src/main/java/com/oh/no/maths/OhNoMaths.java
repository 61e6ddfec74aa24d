/*
 * Application object that every activity reaches through getApplicationContext. It holds the
 * sound, mode, score-submission and welcome flags in memory, loads them from the private
 * "SettingsPref" preferences in onCreate, and writes all five back in saveSettings. The setters
 * change only memory, so a change lasts past the process only after saveSettings is called. It
 * also reports whether Android has any active network.
 */
package com.oh.no.maths;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class  OhNoMaths extends Application{

	private static final String SETTINGS = "SettingsPref";
	private static final String SOUND = "sound";
	private static final String SCORELOOP = "scoreloop";
	private static final String SUBMITONLINE = "submitonline";
	private static final String SHOWWELCOME = "welcome";
	private static final String MODE = "mode";
	private SharedPreferences mPrefs;
    
	/**
	 * These defaults match the fallbacks in getSettings, so the values are the same whether or not
	 * the preferences file exists yet.
	 */
	private boolean soundstatus = true;
	private boolean scoreloop = false;
	private boolean submitonline = false;
	private boolean welcome = true;
	/**
	 * Other values can be stored, but the screens here only ever set 0, 1 or 2.
	 */
	private int modestatus = 1;  // 0 = easy, 1 = normal, 2 = hard
	
	
	@Override
	public void onCreate() 
	{	
		super.onCreate();
		getSettings();
	}
	
	@Override
	public void onTerminate() 
	{	
		super.onTerminate();
	}
	
	public void setSoundstatus(boolean soundstatus) {
		this.soundstatus = soundstatus;
	}

	public boolean isSoundstatus() {
		return soundstatus;
	}

	public void setModestatus(int modestatus) {
		this.modestatus = modestatus;
	}

	public int getModestatus() {
		return modestatus;
	}
	
	public void saveSettings() {
		mPrefs = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(MODE, modestatus);
		editor.putBoolean(SOUND, soundstatus);
		editor.putBoolean(SCORELOOP, scoreloop);
		editor.putBoolean(SUBMITONLINE, submitonline);
		editor.putBoolean(SHOWWELCOME, welcome);
		// commit writes the preferences before returning, on the calling thread.
		editor.commit();
	}
	
	public void getSettings() {
		mPrefs = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Missing keys fall back to mode 1 (normal), sound on, both online flags off and welcome
		// on.
		modestatus = mPrefs.getInt(MODE, 1);
		soundstatus = mPrefs.getBoolean(SOUND, true);
		scoreloop = mPrefs.getBoolean(SCORELOOP, false);
		submitonline = mPrefs.getBoolean(SUBMITONLINE, false);
		welcome = mPrefs.getBoolean(SHOWWELCOME, true);
	}

	public void setScoreloop(boolean scoreloop) {
		this.scoreloop = scoreloop;
	}

	public boolean isScoreloop() {
		return scoreloop;
	}
	
	public boolean isNetworkAvailable() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, even one that is not yet connected; the result is false only
        // when Android reports no active network.
        return activeNetworkInfo != null;
    } 

	public void setSubmitonline(boolean submitonline) {
		this.submitonline = submitonline;
	}

	public boolean isSubmitonline() {
		return submitonline;
	}

	public void setWelcome(boolean welcome) {
		this.welcome = welcome;
	}

	public boolean isWelcome() {
		return welcome;
	}
	
}
