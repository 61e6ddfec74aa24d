package com.appbrain;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the AppBrain ad service, which cannot be had here. It shows no interstitial.
 */
public class AppBrain {

	private static final AppBrain ADS = new AppBrain();

	public static void init(Context context) {
	}

	public static AppBrain getAds() {
		return ADS;
	}

	public boolean showInterstitial(Activity activity) {
		return false;
	}
}
