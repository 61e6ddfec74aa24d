/*
 * Shows a full-screen splash in the game's font and closes itself after four seconds. onCreate
 * starts a thread that only posts a delayed STOPSPLASH message; the handler that receives it calls
 * finish and ignores any other message.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Activity class showing a splash screen.
 */
public class SplashActivity extends Activity {

	private ProgressBar progBar;
	private static final int STOPSPLASH = 10;

	/**
	 * Delay in milliseconds before the splash closes.
	 */
	private static final long SPLASHTIME = 4000;

	private Runnable myThread = new Runnable() {

		// Built while the activity object is constructed on the main thread, so this Handler binds
		// to the main looper and finish runs there even though the message is posted from the
		// worker thread.
		Handler myHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == STOPSPLASH) {
					finish();
				}
			}
		};

		@Override
		public void run() {
			myHandle.sendEmptyMessageDelayed(STOPSPLASH, SPLASHTIME);
		}

	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		TextView name =(TextView) findViewById(R.id.shoptitle);
		name.setTypeface(tf);
		
		TextView loading = (TextView) findViewById(R.id.ShopItemTitle);
		loading.setTextColor(Color.BLUE);
		loading.setTypeface(tf);
		progBar = (ProgressBar) findViewById(R.id.progressBar);
		
		// The runnable schedules STOPSPLASH, which closes the splash after SPLASHTIME.
		Thread thread = new Thread(myThread);
		thread.start();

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
