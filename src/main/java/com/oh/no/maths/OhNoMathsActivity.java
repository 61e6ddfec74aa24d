/*
 * Runs a chalkboard arithmetic game from its main menu: the player combines number tiles with +, -
 * or x to reach a random target before a countdown ends. Menu taps open other screens. A new game
 * first passes through a countdown screen, and its result reaches onActivityResult, which calls
 * startGame to build the board in a full-screen popup and start a GameTimer. The shared board
 * listener fills the left operand, the sign and the right operand, and the equals tile passes them
 * to calculateResults, which scores a hit and loops back through the level-up and countdown
 * screens. Score, level and completion time are static, while credits and extra-time tokens are
 * read and saved through the UserManager.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.oh.no.maths.adapter.HistoryAdapter;
import com.oh.no.maths.utils.AppRater;
import com.oh.no.maths.utils.AutoResizeButtonText;
import com.oh.no.maths.utils.UserManager;
import com.tapfortap.TapForTap;

import java.util.ArrayList;
import java.util.Random;

public class OhNoMathsActivity extends Activity {
	
	/**
	 * Request codes that onActivityResult compares to decide what follows a finished screen:
	 * level-up leads to countdown, and countdown leads to startGame. The splash code has no branch
	 * there, so its result starts nothing.
	 */
	private static final int		LEVEL_UP_REQUEST_CODE				= 1236;
	private static final int		COUNT_DOWN_REQUEST_CODE				= 1237;
	private static final int		SPLASH_SCREEN_REQUEST_CODE			= 1235;

	// Members
	TextView						TVNewGame							= null;
	TextView						TVSettings							= null;
	TextView						TVScores							= null;
	TextView						TVCredits							= null;
	TextView						TVHelp								= null;
	TextView						TVShop								= null;
	/**
	 * Loaded once in onCreate and reused for menu, board and pause views, so startGame and
	 * startPausePopup rely on onCreate having run first.
	 */
	Typeface						tf									= null;
	OhNoMaths						app									= null;
	/**
	 * Created in onCreate and read by the board listener and the extra-time helpers; startGame
	 * declares a local UserManager of the same name for its own lookups.
	 */
	UserManager						um									= null;

	// Credits on the main menu screen
	private TextView				textCredit;

	// Current extra time tokens on the main menu screen
	private TextView				textExtraTime;

	// Tracking variables
	static int						score								= 0;
	/**
	 * These three are static, so every instance of the activity in the process shares them and
	 * they outlive a single activity object; New Game resets them, and each hit adds to score and
	 * increments level.
	 */
	static int						level								= 0;
	static int						completeTime						= 0;

	// Advertising
	private AdView					adView;

	// Main menu listeners
	private OnClickListener			mainButtonlistener					= new OnClickListener() {
																			// One listener serves every menu entry and
																			// dispatches on the clicked view's id; each branch
																			// opens its screen and then sends an analytics event
																			// whose category and action are the same for all,
																			// with only the label telling the buttons apart.
																			@Override
																			public void onClick(
																					View v) {
																				// A new game must reset the static counters,
																				// otherwise score and level carried over from an
																				// earlier game would feed the next countdown time
																				// and score multiplier.
																				if (v.getId() == R.id.TVNewGame) {

																					// Reset score and difficulty
																					level = 1;
																					score = 0;
																					completeTime = 0;

																					// Show the countdown screen
																					Intent intentCountdown = new Intent(
																							OhNoMathsActivity.this,
																							StartCountdownActivity.class);
																					// Started for a result so that onActivityResult, not
																					// this listener, calls startGame once the countdown
																					// screen closes.
																					startActivityForResult(
																							intentCountdown,
																							COUNT_DOWN_REQUEST_CODE);

																					// Analytics
																					EasyTracker easyTracker = EasyTracker
																							.getInstance(OhNoMathsActivity.this);
																					// Sent after the screen is launched, so a failing
																					// analytics call cannot stop the navigation above
																					// it.
																					easyTracker
																							.send(MapBuilder
																									.createEvent(
																											"menu_event", // event
																																			// category
																											"button_press", // action
																											"game_button", // label
																											null) // value
																									.build());
																				} else if (v
																						.getId() == R.id.TVShop) {
																					// Plain startActivity: these screens return nothing,
																					// and any credit or token changes they cause are
																					// picked up again in onResume.
																					Intent intentShop = new Intent(
																							OhNoMathsActivity.this,
																							ShopActivity.class);
																					startActivity(intentShop);

																					// Analytics
																					EasyTracker easyTracker = EasyTracker
																							.getInstance(OhNoMathsActivity.this);
																					easyTracker
																							.send(MapBuilder
																									.createEvent(
																											"menu_event", // event
																																			// category
																											"button_press", // action
																											"shop_button", // label
																											null) // value
																									.build());
																				} else if (v
																						.getId() == R.id.TVScores) {
																					Intent intentScores = new Intent(
																							OhNoMathsActivity.this,
																							HighScoreActivity.class);
																					startActivity(intentScores);

																					// Analytics
																					EasyTracker easyTracker = EasyTracker
																							.getInstance(OhNoMathsActivity.this);
																					easyTracker
																							.send(MapBuilder
																									.createEvent(
																											"menu_event", // event
																																			// category
																											"button_press", // action
																											"scores_button", // label
																											null) // value
																									.build());
																				} else if (v
																						.getId() == R.id.TVSettings) {
																					Intent intentSettings = new Intent(
																							OhNoMathsActivity.this,
																							SettingsActivity.class);
																					startActivity(intentSettings);

																					// Analytics
																					EasyTracker easyTracker = EasyTracker
																							.getInstance(OhNoMathsActivity.this);
																					easyTracker
																							.send(MapBuilder
																									.createEvent(
																											"menu_event", // event
																																			// category
																											"button_press", // action
																											"setings_button", // label
																											null) // value
																									.build());
																				} else if (v
																						.getId() == R.id.TVHelp) {
																					Intent intentHelp = new Intent(
																							OhNoMathsActivity.this,
																							HelpActivity.class);
																					startActivity(intentHelp);

																					// Analytics
																					EasyTracker easyTracker = EasyTracker
																							.getInstance(OhNoMathsActivity.this);
																					easyTracker
																							.send(MapBuilder
																									.createEvent(
																											"menu_event", // event
																																			// category
																											"button_press", // action
																											"help_button", // label
																											null) // value
																									.build());
																				} else if (v
																						.getId() == R.id.TVCredits) {
																					Intent intentCredits = new Intent(
																							OhNoMathsActivity.this,
																							AboutActivity.class);
																					startActivity(intentCredits);

																					// Analytics
																					EasyTracker easyTracker = EasyTracker
																							.getInstance(OhNoMathsActivity.this);
																					easyTracker
																							.send(MapBuilder
																									.createEvent(
																											"menu_event", // event
																																			// category
																											"button_press", // action
																											"credits_button", // label
																											null) // value
																									.build());
																				}
																			}
																		};

	// Pause / back button
	private OnClickListener			gamePauseButtonlistener				= new OnClickListener() {
																			// Handles the two buttons of the pause popup, which
																			// is only shown after a tap on the target pauses the
																			// timer.
																			@Override
																			public void onClick(
																					View v) {
																				// Continue restarts the paused timer before
																				// dismissing the overlay, so the board underneath
																				// resumes with its time.
																				if (v.getId() == R.id.ButtonCon) {
																					gameTimer
																							.start();
																					pwPause.dismiss();
																				} else if (v
																						.getId() == R.id.ButtonQuit) {
																					// Quit empties the operand slots, ends the timer
																					// through manualFinish, then closes the game popup
																					// and the pause popup on top of it.
																					cleanBoard();
																					gameTimer
																							.manualFinish();
																					pwGame.dismiss();
																					pwPause.dismiss();
																				}
																			}
																		};
	/**
	 * The number tiles whose values sit in the left and right operand slots; tapping a slot uses
	 * these to make the source tile clickable and white again, and null means the slot came from
	 * no tile.
	 */
	private Button					buttonLRef							= null;
	private Button					buttonRRef							= null;

	/**
	 * The board view fields from here down are reassigned each time startGame inflates a fresh
	 * gamepopup layout, so they always point at the current board.
	 */
	private TextView				textScore;
	private TextView				textLevel;
	private TextView				textTime;
	private TextView				targetText;
	private AutoResizeButtonText	buttonL;
	private Button					buttonS;
	private AutoResizeButtonText	buttonR;
	private Button					button01;
	private Button					button02;
	private Button					button03;
	private Button					button04;
	private Button					button05;
	private Button					button06;
	private Button					button07;
	private Button					button08;
	private ListView				history;
	private HistoryAdapter			listAdapter;
	private ImageButton				buttonAdd;
	private ImageButton				buttonSub;
	private ImageButton				buttonMul;
	private ImageButton				buttonEql;
	/**
	 * Up to six tiles that show non-winning results; they go through the same listener as number
	 * tiles, so a shown result can be placed into an operand and reused.
	 */
	private AutoResizeButtonText	buttonRes01;
	private AutoResizeButtonText	buttonRes02;
	private AutoResizeButtonText	buttonRes03;
	private AutoResizeButtonText	buttonRes04;
	private AutoResizeButtonText	buttonRes05;
	private AutoResizeButtonText	buttonRes06;
	private Button					eraserButton;
	private Button					timeButton;
	private TextView				labelLevel;
	private TextView				labelScore;
	private TextView				labelTime;
	private TextView				labelCredit;

	/**
	 * Sets up the menu screen. The window feature request must come before setContentView, which
	 * is why it sits above it; the credit and token labels are filled from the UserManager, ads
	 * are started, sounds are preloaded, and the welcome and splash screens are launched last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get rid of the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Get rid of the top bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Make sure we get the user manager
		um = new UserManager(this);
		// Set main screen content view
		setContentView(R.layout.main);

		// Get a reference to the application instance
		app = (OhNoMaths) getApplicationContext();

		// Locate typeface file
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/Chalkduster.ttf");

		// Format TextView objects
		TextView TVMainName = (TextView) findViewById(R.id.TVMainName);
		TVMainName.setTypeface(tf);
		TVMainName.setBackgroundResource(R.drawable.numberback);

		TVNewGame = (TextView) findViewById(R.id.TVNewGame);
		TVNewGame.setTypeface(tf);
		// Set the main menu buttons listener
		TVNewGame.setOnClickListener(mainButtonlistener);

		TVSettings = (TextView) findViewById(R.id.TVSettings);
		TVSettings.setTypeface(tf);
		TVSettings.setTextColor(Color.BLUE);
		// Set the main menu buttons listener
		TVSettings.setOnClickListener(mainButtonlistener);

		TVScores = (TextView) findViewById(R.id.TVScores);
		TVScores.setTypeface(tf);
		TVScores.setTextColor(Color.RED);
		// Set the main menu buttons listener
		TVScores.setOnClickListener(mainButtonlistener);

		TVCredits = (TextView) findViewById(R.id.TVCredits);
		TVCredits.setTypeface(tf);
		TVCredits.setTextColor(getResources().getColor(
				R.color.selection));
		// Set the main menu buttons listener
		TVCredits.setOnClickListener(mainButtonlistener);

		TVHelp = (TextView) findViewById(R.id.TVHelp);
		TVHelp.setTypeface(tf);
		TVHelp.setTextColor(Color.GREEN);
		// Set the main menu buttons listener
		TVHelp.setOnClickListener(mainButtonlistener);

		TVShop = (TextView) findViewById(R.id.TVShop);
		TVShop.setTypeface(tf);
		TVShop.setTextColor(Color.MAGENTA);
		// Set the main menu buttons listener
		TVShop.setOnClickListener(mainButtonlistener);

		// Find 'Ads here' LinearLayout object and hold on to it
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.LLAd);

		// Manage the credit amount
		textCredit = (TextView) findViewById(R.id.TextCredit);
		textCredit.setTypeface(tf);
		textCredit.setTextColor(Color.YELLOW);
		// Shows the stored credit count; onResume repeats this so the label catches changes made
		// while other screens were in front.
		textCredit.setText(Integer.toString(um.getCredit()));

		// Set current extra time amount
		textExtraTime = (TextView) findViewById(R.id.currentExtraTime);
		textExtraTime.setTypeface(tf);
		textExtraTime.setTextColor(Color.YELLOW);
		textExtraTime.setText(Integer.toString(um.getExtraTime()));

		// Initialize third party API
		// Fire up AppBrain to obtain ads
		AppBrain.init(this);

		// Fire up TapForTap to obtain ads
		TapForTap.initialize(this, "YOUR_TAPFORTAP_API_KEY");

		// Admob ad format object
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Admob ad request object
		AdRequest request = new AdRequest();

		// Add the ad to the screen
		adLayout.addView(adView);
		// The ad view is attached to the layout before the request is made, so the banner has a
		// place to draw once the ad arrives.
		adView.loadAd(request);

		// Initialize all the sounds for the app to play back quickly
		SoundPlayer.initSounds(this);

		// The welcome screen is only launched when the application object says so; the splash
		// launched next opens on top of it.
		if (app.isWelcome()) {
			showWelcomeMessage();
		}
		// The splash opens over the welcome screen, so it shows first.
		startActivityForResult(new Intent(this, SplashActivity.class), SPLASH_SCREEN_REQUEST_CODE);

		// Show application rating screen if necessary
		AppRater.app_launched(this);
	}

	/**
	 * Plays a raw resource with a fresh MediaPlayer for each call and releases it from its own
	 * completion callback, so overlapping sounds each have their own player. MediaPlayer.create
	 * returns null on failure, and the NullPointerException that follows is caught by the general
	 * handler below and only logged.
	 */
	void playSound(int f) {
		try {
			final MediaPlayer mpBeep = MediaPlayer.create(this, f);
			mpBeep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing here rather than right after start lets the sound finish before
					// the player's resources are freed.
					mpBeep.release();
				}
			});

			mpBeep.start();
		} catch (IllegalStateException e) {
			Log.v("MP", "Illegal state");
		} catch (Exception e) {
			Log.v("MP", "Exception");
		}

	}

	// Show welcome message
	private void showWelcomeMessage() {
		// Launched without a result, so closing the welcome screen leads to no further step in
		// onActivityResult.
		Intent intentWelcome = new Intent(OhNoMathsActivity.this,
				WelcomeActivity.class);
		startActivity(intentWelcome);
	}

	// Showing pause popup
	PopupWindow	pwPause;

	/**
	 * Shows a full-screen, focusable overlay over the game popup with the continue and quit
	 * buttons and the current level, score and time. It reads gameTimer.currentTime, so it needs a
	 * timer to exist, which holds because it is only reached from a target tap on a running board.
	 */
	private void startPausePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.pause, null);
		pwPause = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		pwPause.showAtLocation(layout, Gravity.CENTER, 0, 0);

		// The drawable set on the next line replaces this solid colour, so the blackboard image is
		// what appears.
		layout.setBackgroundColor(Color.argb(255, 20, 20, 20));
		layout.setBackgroundResource(R.drawable.blackboard);

		buttonCon = (Button) layout.findViewById(R.id.ButtonCon);
		buttonCon.setTypeface(tf);
		buttonCon.setTextColor(getResources().getColor(
				R.color.selection));
		buttonCon.setOnClickListener(gamePauseButtonlistener);
		buttonQuit = (Button) layout.findViewById(R.id.ButtonQuit);
		buttonQuit.setTypeface(tf);
		buttonQuit.setTextColor(Color.WHITE);
		buttonQuit.setOnClickListener(gamePauseButtonlistener);

		TextView label = (TextView) layout.findViewById(R.id.Label);
		label.setTypeface(tf);
		label.setBackgroundResource(R.drawable.numberback);

		// These label and text views are locals that shadow the board fields of the same names, so
		// the game popup's views stay referenced while the pause copies are filled.
		TextView labelLevel = (TextView) layout.findViewById(R.id.LabelLevel);
		labelLevel.setTypeface(tf);
		labelLevel.setTextColor(Color.WHITE);
		TextView labelScore = (TextView) layout.findViewById(R.id.LabelScore);
		labelScore.setTypeface(tf);
		labelScore.setTextColor(Color.WHITE);
		TextView labelTime = (TextView) layout.findViewById(R.id.LabelTime);
		labelTime.setTypeface(tf);
		labelTime.setTextColor(Color.WHITE);

		TextView textLevel = (TextView) layout.findViewById(R.id.TextLevel);
		textLevel.setTypeface(tf);
		textLevel.setTextColor(Color.WHITE);
		textLevel.setText(Integer.toString(level));
		TextView textScore = (TextView) layout.findViewById(R.id.TextScore);
		textScore.setTypeface(tf);
		textScore.setTextColor(Color.WHITE);
		textScore.setText(Integer.toString(score));
		TextView textTime = (TextView) layout.findViewById(R.id.TextTime);
		textTime.setTypeface(tf);
		textTime.setTextColor(Color.WHITE);
		textTime.setText(Integer.toString(gameTimer.currentTime));
	}

	private Button	buttonCon;
	private Button	buttonQuit;
	private PopupWindow		pwGame;

	// App activity start and stop methods set up for Google Analytics

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	// Start the game
	private void startGame() {

		// If a new game has been started before finish the older one
		if (pwGame != null) {

			// Before a new board is built, any previous game popup is dismissed and its timer
			// cancelled, so an older timer cannot keep running alongside the new one.
			Log.v("GAME", "New one suppress the old one");

			pwGame.dismiss();
			if (gameTimer != null) {
				gameTimer.cancel();
			}
		}

		// Temporary variables for game level
		int targetNumberLimit = 150;
		// These are the defaults used when the mode status is neither 0 nor 2: targets from 50 to
		// 199, tiles up to 20, and sixty seconds at level 1.
		int upperNumberLimit = 20;
		long countTime = 1000 * 60;

		// Force try catch to handle any exceptions in the code below
		try {

			// Game difficulty level generation
			if (app.getModestatus() == 0) {

				// Easy level

				targetNumberLimit = 100;
				// Easy mode gives targets from 50 to 149, tiles up to 15 and eighty seconds at
				// level 1.
				upperNumberLimit = 15;
				countTime = 1000 * 80;

			} else if (app.getModestatus() == 2) {

				// Hard level

				targetNumberLimit = 250;
				// Hard mode gives targets from 50 to 299, tiles up to 25 and forty seconds at
				// level 1.
				upperNumberLimit = 25;
				countTime = 1000 * 40;
			}
		} catch (Exception e1) {
			// A failure while reading the mode returns before any popup is made, so no board or
			// timer exists afterwards.
			e1.printStackTrace();
			return;
		}

		// Any exception from here on is only printed, and the popup may already be on screen
		// without a running timer.
		try {

			// Inflate the game popup
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.gamepopup, null);
			// The popup is focusable and fills the screen, so it takes the touches while the menu
			// stays behind it.
			pwGame = new PopupWindow(layout, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			pwGame.showAtLocation(layout, Gravity.CENTER, 0, 0);

			// Get a user manager and then set game board color
			UserManager um = new UserManager(this);

			// Set the background color on the board
			if (um.getBoard() == UserManager.BOARD_BLACK) {
				// Each stored board choice picks its own background; any other value leaves the
				// layout's own background in place.
				layout.findViewById(R.id.mainboard).setBackgroundResource(
						R.drawable.blackboard);
			} else if (um.getBoard() == UserManager.BOARD_BLUE) {
				layout.findViewById(R.id.mainboard).setBackgroundResource(
						R.drawable.blueboard);
			} else if (um.getBoard() == UserManager.BOARD_RED) {
				layout.findViewById(R.id.mainboard).setBackgroundResource(
						R.drawable.redboard);
			} else if (um.getBoard() == UserManager.BOARD_GREEN) {
				layout.findViewById(R.id.mainboard).setBackgroundResource(
						R.drawable.greeboard);
			}

			// Initialize the variables for the history list and make a new list
			// adapter
			history = (ListView) layout.findViewById(R.id.ListViewHistory);
			// Every board starts with an empty history list; calculateResults appends one line per
			// evaluation and the eraser clears it.
			ArrayList<String> historyList = new ArrayList<String>();
			listAdapter = new HistoryAdapter(this, R.layout.history,
					historyList);
			history.setAdapter(listAdapter);

			// Set the history label on the board
			TextView labelHistory = (TextView) layout.findViewById(R.id.TVHistoryLabel);
			labelHistory.setTypeface(tf);
			labelHistory.setTextColor(getResources().getColor(
					R.color.selection));

			// Determine if an extra time button is needed
			timeButton = (Button) layout.findViewById(R.id.TimeButton);
			timeButton.setOnClickListener(gameButtonlistener);
			// Shows the extra-time button only while the stored token count is above zero.
			manageExtraTime();

			// Set text colors on labels
			labelLevel = (TextView) layout.findViewById(R.id.LabelLevel);
			labelLevel.setTypeface(tf);
			labelLevel.setTextColor(Color.WHITE);
			labelScore = (TextView) layout.findViewById(R.id.LabelScore);
			labelScore.setTypeface(tf);
			labelScore.setTextColor(Color.WHITE);
			labelTime = (TextView) layout.findViewById(R.id.LabelTime);
			labelTime.setTypeface(tf);
			labelTime.setTextColor(Color.WHITE);

			// Set text colors on text view level
			textLevel = (TextView) layout.findViewById(R.id.TextLevel);
			textLevel.setTypeface(tf);
			textLevel.setTextColor(Color.WHITE);
			textLevel.setText(Integer.toString(level));

			// Set text colors on score view level
			textScore = (TextView) layout.findViewById(R.id.TextScore);
			textScore.setTypeface(tf);
			textScore.setTextColor(Color.WHITE);
			textScore.setText(Integer.toString(score));

			// Set text colors on time view
			textTime = (TextView) layout.findViewById(R.id.TextTime);
			textTime.setTypeface(tf);
			textTime.setTextColor(Color.WHITE);
			textTime.setText("1");

			// Determine what eraser to place on the bottom of the board
			eraserButton = (Button) layout.findViewById(R.id.EraserButton);
			eraserButton.setOnClickListener(gameButtonlistener);

			// Like the board colour, only known eraser styles change the drawable; other values
			// keep the layout default.
			if (um.getEraser() == UserManager.ERASER_CLASSIC) {
				eraserButton.setBackgroundResource(R.drawable.eraser);
			} else if (um.getEraser() == UserManager.ERASER_SPONGE) {
				eraserButton.setBackgroundResource(R.drawable.eraser_yellow);
			} else if (um.getEraser() == UserManager.ERASER_CANDY) {
				eraserButton.setBackgroundResource(R.drawable.eraser_stripes);
			}

			// Instantiate a random number object
			Random r = new Random();

			// Place the target number on the board
			targetText = (TextView) layout.findViewById(R.id.targetText);
			targetText.setTypeface(tf);
			targetText.setTextColor(Color.WHITE);
			targetText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.target));

			// Set the text of the target number
			targetText.setText(Integer.toString(r.nextInt(targetNumberLimit) + 50));
			// The target text set above is 50 plus a random value below the mode's limit; the
			// target view also acts as the pause control, handled in the board listener.
			targetText.setClickable(true);
			targetText.setOnClickListener(gameButtonlistener);

			buttonL = (AutoResizeButtonText) layout.findViewById(R.id.ButtonL);
			buttonL.setTypeface(tf);
			buttonL.setTextColor(Color.WHITE);
			buttonL.setText("");
			buttonL.setOnClickListener(gameButtonlistener);
			buttonS = (Button) layout.findViewById(R.id.ButtonS);
			buttonS.setTypeface(tf);
			buttonS.setTextColor(Color.WHITE);
			buttonS.setText("");
			buttonS.setOnClickListener(gameButtonlistener);
			buttonR = (AutoResizeButtonText) layout.findViewById(R.id.ButtonR);
			buttonR.setTypeface(tf);
			buttonR.setTextColor(Color.WHITE);
			buttonR.setText("");
			buttonR.setOnClickListener(gameButtonlistener);

			// The first four tiles use half the tile limit with integer division: 20 gives 1 to
			// 10, 15 gives 1 to 7, and 25 gives 1 to 12.
			button01 = (Button) layout.findViewById(R.id.PostButton);
			button01.setTypeface(tf);
			button01.setTextColor(Color.WHITE);
			button01.setText(Integer.toString(r.nextInt(upperNumberLimit / 2) + 1));
			button01.setClickable(true);
			button01.setOnClickListener(gameButtonlistener);
			button02 = (Button) layout.findViewById(R.id.Button02);
			button02.setTypeface(tf);
			button02.setTextColor(Color.WHITE);
			button02.setText(Integer.toString(r.nextInt(upperNumberLimit / 2) + 1));
			button02.setClickable(true);
			button02.setOnClickListener(gameButtonlistener);
			button03 = (Button) layout.findViewById(R.id.Button03);
			button03.setTypeface(tf);
			button03.setTextColor(Color.WHITE);
			button03.setText(Integer.toString(r.nextInt(upperNumberLimit / 2) + 1));
			button03.setClickable(true);
			button03.setOnClickListener(gameButtonlistener);
			button04 = (Button) layout.findViewById(R.id.Button04);
			button04.setTypeface(tf);
			button04.setTextColor(Color.WHITE);
			button04.setText(Integer.toString(r.nextInt(upperNumberLimit / 2) + 1));
			button04.setClickable(true);
			button04.setOnClickListener(gameButtonlistener);
			button05 = (Button) layout.findViewById(R.id.Button05);
			button05.setTypeface(tf);
			button05.setTextColor(Color.WHITE);
			// The last four tiles use the full limit, so in the default mode they range from 1 to
			// 20.
			button05.setText(Integer.toString(r.nextInt(upperNumberLimit) + 1));
			button05.setClickable(true);
			button05.setOnClickListener(gameButtonlistener);
			button06 = (Button) layout.findViewById(R.id.Button06);
			button06.setTypeface(tf);
			button06.setTextColor(Color.WHITE);
			button06.setText(Integer.toString(r.nextInt(upperNumberLimit) + 1));
			button06.setClickable(true);
			button06.setOnClickListener(gameButtonlistener);
			button07 = (Button) layout.findViewById(R.id.Button07);
			button07.setTypeface(tf);
			button07.setTextColor(Color.WHITE);
			button07.setText(Integer.toString(r.nextInt(upperNumberLimit) + 1));
			button07.setClickable(true);
			button07.setOnClickListener(gameButtonlistener);
			button08 = (Button) layout.findViewById(R.id.Button08);
			button08.setTypeface(tf);
			button08.setTextColor(Color.WHITE);
			button08.setText(Integer.toString(r.nextInt(upperNumberLimit) + 1));
			button08.setClickable(true);
			button08.setOnClickListener(gameButtonlistener);

			// The operator tiles only set the sign slot; the equals tile runs calculateResults.
			buttonAdd = (ImageButton) layout.findViewById(R.id.ButtonAdd);
			buttonAdd.setOnClickListener(gameButtonlistener);
			buttonSub = (ImageButton) layout.findViewById(R.id.ButtonMinus);
			buttonSub.setOnClickListener(gameButtonlistener);
			buttonMul = (ImageButton) layout.findViewById(R.id.ButtonMul);
			buttonMul.setOnClickListener(gameButtonlistener);
			buttonEql = (ImageButton) layout.findViewById(R.id.ButtonEqual);
			buttonEql.setOnClickListener(gameButtonlistener);

			// Result tiles start hidden and are revealed one by one as wrong answers come in;
			// calculateResults looks for the first one not visible.
			buttonRes01 = (AutoResizeButtonText) layout.findViewById(R.id.ButtonRes01);
			buttonRes01.setTypeface(tf);
			buttonRes01.setTextColor(Color.WHITE);
			buttonRes01.setClickable(true);
			buttonRes01.setOnClickListener(gameButtonlistener);
			buttonRes01.setVisibility(Button.INVISIBLE);
			buttonRes02 = (AutoResizeButtonText) layout.findViewById(R.id.ButtonRes02);
			buttonRes02.setTypeface(tf);
			buttonRes02.setTextColor(Color.WHITE);
			buttonRes02.setClickable(true);
			buttonRes02.setOnClickListener(gameButtonlistener);
			buttonRes02.setVisibility(Button.INVISIBLE);
			buttonRes03 = (AutoResizeButtonText) layout.findViewById(R.id.ButtonRes03);
			buttonRes03.setTypeface(tf);
			buttonRes03.setTextColor(Color.WHITE);
			buttonRes03.setClickable(true);
			buttonRes03.setOnClickListener(gameButtonlistener);
			buttonRes03.setVisibility(Button.INVISIBLE);
			buttonRes04 = (AutoResizeButtonText) layout.findViewById(R.id.ButtonRes04);
			buttonRes04.setTypeface(tf);
			buttonRes04.setTextColor(Color.WHITE);
			buttonRes04.setClickable(true);
			buttonRes04.setOnClickListener(gameButtonlistener);
			buttonRes04.setVisibility(Button.INVISIBLE);
			buttonRes05 = (AutoResizeButtonText) layout.findViewById(R.id.ButtonRes05);
			buttonRes05.setTypeface(tf);
			buttonRes05.setTextColor(Color.WHITE);
			buttonRes05.setClickable(true);
			buttonRes05.setOnClickListener(gameButtonlistener);
			buttonRes05.setVisibility(Button.INVISIBLE);
			buttonRes06 = (AutoResizeButtonText) layout.findViewById(R.id.ButtonRes06);
			buttonRes06.setTypeface(tf);
			buttonRes06.setTextColor(Color.WHITE);
			buttonRes06.setClickable(true);
			buttonRes06.setOnClickListener(gameButtonlistener);
			buttonRes06.setVisibility(Button.INVISIBLE);

			// Clean up the game board
			cleanBoard();

			// Reduce the available time with each level, down to a minimum
			countTime -= ((level - 1) * 2000);
			// Every level past the first removes two seconds, with a twenty second floor: default
			// mode at level 11 gives 60000 - 20000 = 40000 ms, while hard mode at level 12 gives
			// 18000, which is raised to 20000.
			if (countTime < 1000 * 20) {
				countTime = 1000 * 20;
			}

			// Set the completion time
			completeTime = 0;

			// Initialize the countdown sequence
			gameTimer = new GameTimer(this, pwGame, textTime, countTime, 1000);
			// The timer is given the game popup and the time label, and startPausePopup, the pause
			// buttons and calculateResults all read or drive it afterwards.
			gameTimer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener for every board control, dispatching on view id. Any view not matched by an
	 * earlier branch, meaning the number tiles and the result tiles, falls to the last branch and
	 * is treated as a value to place in an operand slot.
	 */
	private OnClickListener	gameButtonlistener	= new OnClickListener() {
												@Override
												public void onClick(View v) {

													// The eraser plays its sound if enabled and then
													// resets the whole board through cleanBoardComplete,
													// history included.
													if (v.getId() == R.id.EraserButton) {

														// Erase board and
														// empty the list
														// contents
														if (app.isSoundstatus()) {
															SoundPlayer
																	.playSound(
																			OhNoMathsActivity.this,
																			R.raw.eraser);
														}
														cleanBoardComplete();

													} else if (v.getId() == R.id.TimeButton) {

														// Check if current user
														// has a extra time token
														if (um.getExtraTime() > 0) {
															// Increase extra
															// time
															gameTimer
																	.increaseCountDownTimer(10 * 1000);

															// Decrement the
															// number of extra
															// time tokens and
															// deactivate the
															// extra time
															// button
															decreaseExtraTime();
														}

													} else if (v.getId() == R.id.ButtonL) {

														// Tapping the left slot does nothing unless it holds
														// a tile reference, so an empty slot stays as it is.
														if (buttonLRef != null) {

															// Play sound if
															// button contained
															// text
															if (buttonL.getText()
																	.length() > 0) {
																// Play sound if
																// allowed
																if (app.isSoundstatus()) {
																	SoundPlayer
																			.playSound(
																					OhNoMathsActivity.this,
																					R.raw.singleerase);
																}
															}

															// Make button clickable and visible again
															buttonLRef
																	.setClickable(true);
															// Gives the source tile back to the player by making
															// it clickable and white again, which undoes the
															// grey set when it was placed.
															buttonLRef
																	.setTextColor(Color.WHITE);
															// Erase the label
															buttonL.setText("");
															// Marks the left slot free, so the next number tile
															// goes here before the right slot.
															firNumEmpty = true;

															// Erase reference
															buttonLRef = null;
														}

													} else if (v.getId() == R.id.ButtonR) {

														// Mirrors the left slot: only a filled right slot
														// with a known source tile is cleared and its tile
														// restored.
														if (buttonRRef != null) {

															// Play sound if button contained text
															if (buttonR.getText()
																	.length() > 0) {
																// Play sound if allowed
																if (app.isSoundstatus()) {
																	SoundPlayer
																			.playSound(
																					OhNoMathsActivity.this,
																					R.raw.singleerase);
																}
															}

															// Make button
															// clickable and
															// visible again
															buttonRRef
																	.setClickable(true);
															buttonRRef
																	.setTextColor(Color.WHITE);
															// Erase the label
															buttonR.setText("");
															secNumEmpty = true;

															// Erase reference
															buttonRRef = null;

														}
													}

													else if (v.getId() == R.id.ButtonS) {

														// Clearing the sign text alone is enough to block
														// evaluation, because calculateResults requires all
														// three slot texts to be non-empty.
														if (buttonS.getText()
																.length() > 0) {
															// Play sound if allowed
															if (app.isSoundstatus()) {
																SoundPlayer
																		.playSound(
																				OhNoMathsActivity.this,
																				R.raw.singleerase);
															}
														}
														// Erase the label
														buttonS.setText("");

													}

													else if (v.getId() == R.id.targetText) {
														// Pause the game
														startPausePopup();
														// The overlay is shown before the timer is paused;
														// the continue button later calls start on the same
														// timer.
														gameTimer.pause();
													}

													// Add sign setting routines
													else if (v.getId() == R.id.ButtonAdd) {

														// Play sound if allowed
														if (app.isSoundstatus()) {
															SoundPlayer
																	.playSound(
																			OhNoMathsActivity.this,
																			R.raw.strokechalk);
														}

														// Each operator tile overwrites any sign already
														// chosen, so the last tapped operator is the one
														// used.
														signEmpty = false;
														buttonS.setText("+");
														buttonS.setTextColor(Color.BLUE);
													} else if (v.getId() == R.id.ButtonMinus) {

														// Play sound if allowed
														if (app.isSoundstatus()) {
															SoundPlayer
																	.playSound(
																			OhNoMathsActivity.this,
																			R.raw.strokechalk);
														}

														signEmpty = false;
														buttonS.setText("-");
														buttonS.setTextColor(Color.GREEN);
													} else if (v.getId() == R.id.ButtonMul) {

														// Play sound if allowed
														if (app.isSoundstatus()) {
															SoundPlayer
																	.playSound(
																			OhNoMathsActivity.this,
																			R.raw.strokechalk);
														}

														signEmpty = false;
														buttonS.setText("x");
														buttonS.setTextColor(Color.RED);
													} else if (v.getId() == R.id.ButtonEqual) {
														// Equals does nothing visible unless both operands
														// and a sign are present, which calculateResults
														// checks.
														calculateResults();
													} else {

														// Play sound if allowed
														if (app.isSoundstatus()) {
															// Number and result tiles play the chalk sound even
															// when both slots are full, and in that case the tap
															// changes nothing else.
															SoundPlayer
																	.playSound(
																			OhNoMathsActivity.this,
																			R.raw.strokechalk);
														}

														// Put the number into the
														// first free operand
														if (firNumEmpty
																|| secNumEmpty) {

															((Button) v)
																	.setTextColor(Color.DKGRAY);
															((Button) v)
																	.setClickable(false);

															// The left slot is always filled before the right:
															// with both free, the first tap goes left and the
															// second goes right.
															if (firNumEmpty) {
																buttonLRef = ((Button) v);
																firNumEmpty = false;
																buttonL.setText(((Button) v)
																		.getText());
															} else if (secNumEmpty) {
																buttonRRef = ((Button) v);
																secNumEmpty = false;
																buttonR.setText(((Button) v)
																		.getText());
															}
														}
													}
												}

											};

	/**
	 * Set by startGame and used by the pause flow, the extra-time button and calculateResults for
	 * time left and scoring.
	 */
	GameTimer						gameTimer						= null;
	/**
	 * True while the matching slot is free; the number branch reads these two to choose a slot,
	 * and cleanBoard sets all three back to true.
	 */
	boolean							firNumEmpty						= true;
	boolean							secNumEmpty						= true;
	boolean							signEmpty						= true;

	/**
	 * Visibility follows the stored token count; the null check covers calls made before any board
	 * has been built.
	 */
	private void manageExtraTime() {
		if (timeButton != null) {
			if (um.getExtraTime() <= 0) {
				timeButton.setVisibility(Button.INVISIBLE);
			} else {
				timeButton.setVisibility(Button.VISIBLE);
			}
		}
	}

	/**
	 * Saves one more token, so the count is at least one and manageExtraTime shows the button; the
	 * explicit show below then applies again.
	 */
	private void increaseExtraTime() {
		um.saveExtraTime(um.getExtraTime() + 1);
		manageExtraTime();

		if (timeButton != null) {
			timeButton.setVisibility(Button.VISIBLE);
		}
	}

	/**
	 * Spends a token after the board listener has added ten seconds to the timer. The explicit
	 * hide after manageExtraTime wins, so the button stays hidden for the rest of this board even
	 * with tokens left, until a fast hit or the next board shows it again.
	 */
	private void decreaseExtraTime() {
		um.saveExtraTime(um.getExtraTime() - 1);
		manageExtraTime();

		if (timeButton != null) {
			timeButton.setVisibility(Button.INVISIBLE);
		}
	}

	/**
	 * Evaluates left, sign and right from the slot texts. On a hit it scores and starts the
	 * level-up screen; on a miss it stores the result in a result tile. Either way the entry is
	 * added to history and the slots are emptied.
	 */
	void calculateResults() {

		// Get current values from buttons
		String firNum = buttonL.getText().toString();
		String secNum = buttonR.getText().toString();
		String sign = buttonS.getText().toString();

		// Compute results only if none of the values are missing
		if (firNum.length() > 0 && secNum.length() > 0 && sign.length() > 0) {

			// Play sound if allowed
			if (app.isSoundstatus()) {
				SoundPlayer.playSound(OhNoMathsActivity.this,
						R.raw.strokechalk);
			}
			try {

				// Declare temporary result holder and compute result based on
				// sign
				int result = 0;
				// The sign slot only ever holds "+", "-" or "x" from the operator tiles, so these
				// checks pick exactly one branch.
				if (sign.contains("+")) {
					result = Integer.parseInt(firNum)
							+ Integer.parseInt(secNum);
				} else if (sign.contains("-")) {
					// Subtraction can go negative, for example 3 - 7 gives -4; that text can be
					// reused as an operand later, since parseInt reads the leading minus.
					result = Integer.parseInt(firNum)
							- Integer.parseInt(secNum);
				} else if (sign.contains("x")) {
					result = Integer.parseInt(firNum)
							* Integer.parseInt(secNum);
				}

				// Update list of inputs to indicate user updates
				listAdapter.add(firNum + sign + secNum + "="
						+ Integer.toString(result));
				// Selecting at the item count, just past the newest row, scrolls the history list
				// so the latest entry comes into view.
				history.setSelection(listAdapter.items.size());

				// Assess results if result is the same as target number
				if (Integer.parseInt(targetText.getText().toString()) == result) {

					// Seconds used so far: with 60000 ms in the timer and currentTime at 53,
					// completeTime is 60 - 53 = 7.
					completeTime = (int) (gameTimer.millisInFuture / 1000) - gameTimer.currentTime;

					// Welldone extra time if completed quickly
					if (completeTime < 10) {
						// A hit in under ten seconds, like the 7 above, earns one extra-time
						// token.
						increaseExtraTime();
					}

					// Update score and    credit values
					score += (level * 2) * gameTimer.currentTime;
					// Score grows by twice the level times the current time: at level 3 with
					// currentTime 40 that adds 240, and credits grow by the level, here 3, before
					// level is incremented.
					um.saveCredit(um.getCredit() + level);

					// Increment level
					level++;

					// Clean board and proceed
					cleanBoard();

					// Show level up screen
					Intent levelup = new Intent(this, LevelUpActivity.class);
					// The level-up result comes back through onActivityResult, which shows the
					// countdown and then builds a new board at the raised level.
					startActivityForResult(levelup, LEVEL_UP_REQUEST_CODE);

					// Cancel current timer
					gameTimer.manualFinish();

				} else {
					// Display results buttons
					if (buttonRes01.getVisibility() != Button.VISIBLE) {
						// The first hidden result tile gets the value; once all six are visible, a
						// miss is only recorded in the history list.
						buttonRes01.setText(Integer.toString(result));
						buttonRes01.setVisibility(Button.VISIBLE);
					} else if (buttonRes02.getVisibility() != Button.VISIBLE) {
						buttonRes02.setText(Integer.toString(result));
						buttonRes02.setVisibility(Button.VISIBLE);
					} else if (buttonRes03.getVisibility() != Button.VISIBLE) {
						buttonRes03.setText(Integer.toString(result));
						buttonRes03.setVisibility(Button.VISIBLE);
					} else if (buttonRes04.getVisibility() != Button.VISIBLE) {
						buttonRes04.setText(Integer.toString(result));
						buttonRes04.setVisibility(Button.VISIBLE);
					} else if (buttonRes05.getVisibility() != Button.VISIBLE) {
						buttonRes05.setText(Integer.toString(result));
						buttonRes05.setVisibility(Button.VISIBLE);
					} else if (buttonRes06.getVisibility() != Button.VISIBLE) {
						buttonRes06.setText(Integer.toString(result));
						buttonRes06.setVisibility(Button.VISIBLE);
					}

					// Clean boards
					cleanBoard();
				}

			} catch (NumberFormatException e) {
				// Cant format results so cancel calculation
			}
		}
	}

	/**
	 * Clears only the operand slots, their tile references, the sign and the empty flags. Used
	 * number tiles stay greyed, and result tiles stay as they are.
	 */
	void cleanBoard() {

		// Called after every evaluation, on quit and from cleanBoardComplete, so the slots are
		// always empty when a new expression starts.
		buttonL.setText("");
		buttonR.setText("");
		buttonS.setText("");
		buttonLRef = null;
		buttonRRef = null;

		firNumEmpty = true;
		secNumEmpty = true;
		signEmpty = true;
	}

	/**
	 * Full reset used by the eraser: clears history and slots, then returns all number tiles to
	 * usable white and hides and resets all result tiles.
	 */
	void cleanBoardComplete() {

		listAdapter.clear();

		cleanBoard();

		// Reset buttons
		button01.setClickable(true);
		// Removing the background drawable leaves the tiles without a background image after an
		// erase.
		button01.setBackgroundDrawable(null);
		button01.setTextColor(Color.WHITE);
		button02.setClickable(true);
		button02.setBackgroundDrawable(null);
		button02.setTextColor(Color.WHITE);
		button03.setClickable(true);
		button03.setBackgroundDrawable(null);
		button03.setTextColor(Color.WHITE);
		button04.setClickable(true);
		button04.setBackgroundDrawable(null);
		button04.setTextColor(Color.WHITE);
		button05.setClickable(true);
		button05.setBackgroundDrawable(null);
		button05.setTextColor(Color.WHITE);
		button06.setClickable(true);
		button06.setBackgroundDrawable(null);
		button06.setTextColor(Color.WHITE);
		button07.setClickable(true);
		button07.setBackgroundDrawable(null);
		button07.setTextColor(Color.WHITE);
		button08.setClickable(true);
		button08.setBackgroundDrawable(null);
		button08.setTextColor(Color.WHITE);

		// Hiding the result tiles again lets calculateResults fill them from the first one on the
		// next miss.
		buttonRes01.setVisibility(Button.INVISIBLE);
		buttonRes01.setClickable(true);
		buttonRes01.setBackgroundDrawable(null);
		buttonRes01.setTextColor(Color.WHITE);
		buttonRes02.setVisibility(Button.INVISIBLE);
		buttonRes02.setClickable(true);
		buttonRes02.setBackgroundDrawable(null);
		buttonRes02.setTextColor(Color.WHITE);
		buttonRes03.setVisibility(Button.INVISIBLE);
		buttonRes03.setClickable(true);
		buttonRes03.setBackgroundDrawable(null);
		buttonRes03.setTextColor(Color.WHITE);
		buttonRes04.setVisibility(Button.INVISIBLE);
		buttonRes04.setClickable(true);
		buttonRes04.setBackgroundDrawable(null);
		buttonRes04.setTextColor(Color.WHITE);
		buttonRes05.setVisibility(Button.INVISIBLE);
		buttonRes05.setClickable(true);
		buttonRes05.setBackgroundDrawable(null);
		buttonRes05.setTextColor(Color.WHITE);
		buttonRes06.setVisibility(Button.INVISIBLE);
		buttonRes06.setClickable(true);
		buttonRes06.setBackgroundDrawable(null);
		buttonRes06.setTextColor(Color.WHITE);
	}

	// Code to refresh lbel on return to screen if necessary
	@Override
	public void onResume() {
		// Refreshes the credit and token labels whenever the menu returns, since a won round or
		// another screen may have changed the stored values.
		super.onResume();

		// Set current credit amount
		textCredit.setText(Integer.toString(um.getCredit()));

		// Set current extra time amount
		textExtraTime.setText(Integer.toString(um.getExtraTime()));
	}

	// Code to destroy advertising if necessary
	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy, and only if onCreate got far enough to
		// create it.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	// Show an interstitial ad when leaving the application
	@Override
	public void onBackPressed() {
		// Back shows an interstitial ad and then finishes the activity directly, without calling
		// the superclass handler.
		AppBrain.getAds().showInterstitial(OhNoMathsActivity.this);
		finish();
	}

	/**
	 * Drives the game loop: level-up leads to countdown, and countdown leads to startGame. Neither
	 * branch checks resultCode, so closing either screen in any way moves the loop forward.
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LEVEL_UP_REQUEST_CODE) {

			// Show the countdown screen
			Intent intentCountdown = new Intent(OhNoMathsActivity.this,
					StartCountdownActivity.class);
			startActivityForResult(intentCountdown, COUNT_DOWN_REQUEST_CODE);

			// Closes the level-up screen if it is still open now that the countdown has been
			// launched.
			finishActivity(LEVEL_UP_REQUEST_CODE);

		} else if (requestCode == COUNT_DOWN_REQUEST_CODE) {

			// The board is built only after the countdown screen has returned, so the timer starts
			// once the player is back on this activity.
			startGame();

			finishActivity(COUNT_DOWN_REQUEST_CODE);
		}
	}
}
