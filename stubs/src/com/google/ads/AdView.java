package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad network's banner view, which cannot be had here. It is an empty view: it
 * loads nothing and shows nothing.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
