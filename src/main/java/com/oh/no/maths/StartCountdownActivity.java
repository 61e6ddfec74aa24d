/*
 * Shows 3 at once, then a Handler reposts one runnable every second to count down, and finishes
 * the activity when the count reaches zero.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Counts 3, 2, 1 before a round, then finishes; the caller starts the round on its return.
 */
public class StartCountdownActivity extends Activity {

	private static final long STEP = 1000;

	private TextView count;
	private int left = 3;
	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Trace: at 1 s left becomes 2 and is shown, at 2 s it becomes 1, and at 3 s it
			// reaches 0 and the activity finishes without showing 0.
			left--;
			if (left == 0) {
				finish();
			} else {
				count.setText(Integer.toString(left));
				handler.postDelayed(this, STEP);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.start);

		count = (TextView) findViewById(R.id.TVCount);
		count.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf"));
		count.setText(Integer.toString(left));
		handler.postDelayed(tick, STEP);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending tick, so closing the screen early, for example with back, does not run
		// it on a destroyed activity.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
