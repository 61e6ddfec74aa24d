package com.oh.no.maths;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.oh.no.maths.objects.HighScore;
import com.oh.no.maths.objects.LeaderBoard;

/**
 * Counts a round down, writing the whole seconds left into the time label on every tick. When the
 * time runs out it closes the board and shows the game-over popup, where the score can be saved
 * to the local high scores.
 */
public class GameTimer {
	/** Whole seconds left. */
	int currentTime;
	/** The round's total time in ms, extra time included. */
	long millisInFuture;

	private Activity activity;
	private PopupWindow pwGame;
	private TextView textTime;
	private long interval;
	private long millisLeft;
	private long endTime;
	private CountDownTimer timer;

	public GameTimer(Activity activity, PopupWindow pwGame, TextView textTime, long millisInFuture,
			long interval) {
		this.activity = activity;
		this.pwGame = pwGame;
		this.textTime = textTime;
		this.millisInFuture = millisInFuture;
		this.interval = interval;
		millisLeft = millisInFuture;
		showTime();
	}

	/**
	 * Starts the count down, or resumes it from the time left after pause.
	 */
	public void start() {
		cancel();
		endTime = SystemClock.elapsedRealtime() + millisLeft;
		timer = new CountDownTimer(millisLeft, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				millisLeft = millisUntilFinished;
				showTime();
			}

			@Override
			public void onFinish() {
				timer = null;
				millisLeft = 0;
				showTime();
				gameOver();
			}
		}.start();
	}

	/**
	 * Stops the ticking and keeps the time left.
	 */
	public void pause() {
		if (timer != null) {
			millisLeft = Math.max(0, endTime - SystemClock.elapsedRealtime());
			cancel();
		}
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Ends the round without a game over.
	 */
	public void manualFinish() {
		cancel();
	}

	public void increaseCountDownTimer(long ms) {
		millisInFuture += ms;
		boolean running = timer != null;
		pause();
		millisLeft += ms;
		showTime();
		if (running) {
			start();
		}
	}

	private void showTime() {
		currentTime = (int) ((millisLeft + 500) / 1000);
		textTime.setText(Integer.toString(currentTime));
	}

	private void gameOver() {
		pwGame.dismiss();
		OhNoMaths app = (OhNoMaths) activity.getApplicationContext();
		if (app.isSoundstatus()) {
			SoundPlayer.playSound(activity, SoundPlayer.FAIL);
		}

		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Chalkduster.ttf");
		View layout = activity.getLayoutInflater().inflate(R.layout.fail, null);
		final PopupWindow pwFail = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		layout.setBackgroundResource(R.drawable.blackboard);
		((TextView) layout.findViewById(R.id.TVLabel)).setTypeface(tf);
		TextView textScore = (TextView) layout.findViewById(R.id.TVScore);
		textScore.setTypeface(tf);
		textScore.setText(Integer.toString(OhNoMathsActivity.score));
		final EditText name = (EditText) layout.findViewById(R.id.ETName);

		layout.findViewById(R.id.SubmitButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name.getText().toString().trim().length() == 0) {
					Toast.makeText(activity, R.string.entername, Toast.LENGTH_SHORT).show();
					return;
				}
				new LeaderBoard(activity).add(new HighScore(name.getText().toString().trim(),
						Integer.toString(OhNoMathsActivity.score), Integer.toString(app.getModestatus()),
						Integer.toString(OhNoMathsActivity.level), null));
				pwFail.dismiss();
			}
		});
		layout.findViewById(R.id.ButtonOkay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwFail.dismiss();
			}
		});
		pwFail.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
