package com.oh.no.maths;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Credits screen: the app's version, the credits and the copyright, in the shared font. The
 * main-menu label closes it.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting them after content
		// has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		TextView version = (TextView) findViewById(R.id.TVVersion);
		version.setTypeface(tf);
		try {
			// creditsversion is a format string taking the version name; with a version name of
			// 1.0 it reads "Version 1.0", as the credits test expects.
			version.setText(getString(R.string.creditsversion,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup uses the app's own package name, but its exception is checked; this
			// fallback still fills the format, with an empty version.
			version.setText(getString(R.string.creditsversion, ""));
		}
		((TextView) findViewById(R.id.TVBody)).setTypeface(tf);
		((TextView) findViewById(R.id.TVCopyright)).setTypeface(tf);

		TextView menu = (TextView) findViewById(R.id.MainMenuCreditsTextView);
		menu.setTypeface(tf);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
