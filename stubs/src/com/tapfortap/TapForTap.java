package com.tapfortap;

import android.content.Context;

/**
 * Stand-in for the TapForTap ad service, which cannot be had here. It does nothing.
 */
public class TapForTap {

	public static void initialize(Context context, String apiKey) {
	}
}
