package com.oh.no.maths;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {

	
	public static final int CHALK = R.raw.strokechalk;
	public static final int ERASE = R.raw.eraser;
	public static final int FAIL = R.raw.sadtrombone;
	public static final int CLAP = R.raw.clapping;
	public static final int BEEP = R.raw.beep;
	public static final int SINGLEERASE = R.raw.singleerase;

	/**
	 * At most 2 sounds play at once. Starting a third stops one of them.
	 */
	private static SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	private static HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>(6);

	/**
	 * Keys are raw resource ids and values are pool sample ids. This must run before playSound.
	 */
	public static void initSounds(Context context) {
		soundPoolMap.put(CHALK, soundPool.load(context, CHALK, 1));
		soundPoolMap.put(ERASE, soundPool.load(context, ERASE, 2));
		soundPoolMap.put(FAIL, soundPool.load(context, FAIL, 3));
		soundPoolMap.put(CLAP, soundPool.load(context, CLAP, 4));
		soundPoolMap.put(BEEP, soundPool.load(context, BEEP, 5));
		soundPoolMap.put(SINGLEERASE, soundPool.load(context, SINGLEERASE, 6));
	}

	public static void playSound(Context context, int soundID) {
		// Both fields are assigned when the class loads, so this check does not replace calling
		// initSounds first. An unknown soundID yields null, and unboxing it throws.
		if (soundPool == null || soundPoolMap == null) {
			initSounds(context);
		}
		float volume = 1f;// whatever in the range = 0.0 to 1.0
		// play sound with same right and left volume, with a priority of 1,
		// zero repeats (i.e play once), and a playback rate of 1f
		soundPool.play(soundPoolMap.get(soundID), volume, volume, 1, 0, 1f);
	}

}
